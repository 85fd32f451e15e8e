/*
 * Lets the user reshape or replace one launcher icon. start() leaves the cell in the static
 * selectedItem before launching, and onCreate reads it back, keeps the app's icon in sourceBitmap,
 * wires three shape slots with the first selected, and composes resultBitmap by stretching the
 * source to icon size and masking it with the selected slot's mask. Tapping the preview opens a
 * chooser dialog; an image returned through onActivityResult is decoded, scaled and composed into
 * the same resultBitmap. The apply button writes resultBitmap onto the cell and its AppInfo and
 * saves it.
 */
package com.welrovan.macbookpro2018.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.AppLoader;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.welrovan.macbookpro2018.utils.Statistics;
import com.welrovan.macbookpro2018.view.ItemCell;
import com.syrorel.ilauncher.DrawableLoader;

import java.io.IOException;
import java.io.InputStream;

public class EditIconActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static hand-off from start() to onCreate; being static, it outlives this activity and keeps
     * the last cell passed in.
     */
    static ItemCell selectedItem;
    private final static String TAG = EditIconActivity.class.getSimpleName();
    View.OnClickListener shapeClickListener = new EditIconItemClickListener(this);

    /**
     * 选择照片点击事件
     */
    View.OnClickListener localPicListener = new LocalPicListener(this);

    ImageView iconPreview;
    /**
     * Filled in bindViews with slots indexed 0 to 2, matching the index that selectShape receives.
     */
    private IconSlot[] shapeOptions = new IconSlot[3];
    /**
     * The slot whose mask composeIcon applies; it must be set before composeIcon runs, which
     * bindViews does by choosing slot 0.
     */
    private IconSlot selectedShape;
    /**
     * The unmasked art: the app icon at first, then the picked image once scaleToIconSize has
     * resized it.
     */
    Bitmap sourceBitmap;
    /**
     * The masked output shown in the preview and saved on apply; onActivityResult redraws into
     * this same bitmap rather than replacing it.
     */
    Bitmap resultBitmap;
    // 提示用户的Dialog  ,选择图片路径或者使用原图标的Dialog
    Dialog chooserDialog;


    /**
     * 将图片缩放至图标尺寸
     * @param source 源图
     * @param result 输出图（未使用，总是新建）
     * @return 缩放后的图
     */
    private Bitmap scaleToIconSize(Bitmap source, Bitmap result) {
        if (source == null) {
            return null;
        }
        int width = LayoutMetrics.getIconWidth();//获取图标设置的宽
        int height =LayoutMetrics.getIconHeight();//获取图标设置的高
        // The size comes only from LayoutMetrics, so aspect ratio is not kept: with a 96x96 icon
        // size, a 512x256 photo is stretched to 96x96.
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        Paint paint = new Paint();
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        Rect src = new Rect(0, 0, source.getWidth(), source.getHeight());
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(source, src, dst, paint);
        return result;
    }


    /**
     *  创建该页面的时候，根据不同的图标创建不同的页面
     * @param context 上下文对象
     * @param item 传递进来的ItemCell
     */
    public static void start(Context context, ItemCell item) {
        selectedItem = item;
        Intent i = new Intent(context, EditIconActivity.class);
        context.startActivity(i);
    }


    // 选择图标形状
    final void selectShape(int index) {
    	Statistics.recordEvent("UMEVENT_CHANGE_APP_ICON_SHAPE");
    	if(index == 0){
    		Statistics.recordEvent("UMEVENT_CHANGE_APP_ICON_SHAPE1");
    	}else if(index == 1){
    		Statistics.recordEvent("UMEVENT_CHANGE_APP_ICON_SHAPE2");
    	}else if(index == 2){
    		Statistics.recordEvent("UMEVENT_CHANGE_APP_ICON_SHAPE3");
    	}
        // Resetting only when the index differs means tapping the already selected slot just
        // reapplies the selected image.
        if (selectedShape != null && selectedShape.index != index) {
            selectedShape.imageView.setImageResource(R.drawable.abc_scrubber_track_mtrl_alpha);
        }
        selectedShape = shapeOptions[index];
        selectedShape.imageView.setImageResource(R.drawable.abc_popup_background_mtrl_mult);
    }

    /**
     * 加载图标
     */
    private Bitmap loadItemIcon() {
        // Prefers the icon already held on the AppInfo and asks AppLoader only when that is null;
        // the result can still be null, which loadSourceBitmap treats as nothing to edit.
        Bitmap itemIcon = selectedItem.getAppInfo().icon;
        if (itemIcon == null) {
            itemIcon = AppLoader.getInstance().getAppIcon(selectedItem.getAppInfo());
        }
        return itemIcon;
    }


    /**
     *  合成图片
     * @param source 源图
     * @param result 输出图
     * @return 合成后的图
     */
    final Bitmap composeIcon(Bitmap source, Bitmap result) {
        if (source == null) {
            return null;
        }
        // The selected slot's mask; the cast below assumes the loaded drawable is a BitmapDrawable.
        Drawable maskDrawable = DrawableLoader.loadDrawable(getResources(), selectedShape.maskResId, null);
        BitmapDrawable maskBitmapDrawable = (BitmapDrawable) maskDrawable;
        Bitmap maskIcon = maskBitmapDrawable.getBitmap();

        int width = LayoutMetrics.getIconWidth();
        int height = LayoutMetrics.getIconHeight();
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        // Clearing matters when result is reused, as in onActivityResult: otherwise the previous
        // picture would show through transparent parts of the new source.
        canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        Paint paint = new Paint();
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        Rect src = new Rect(0, 0, source.getWidth(), source.getHeight());
        Rect dst = new Rect(0, 0, width, height);
        // The source has to be drawn before the mask, since DST_IN acts only on pixels already on
        // the canvas.
        canvas.drawBitmap(source, src, dst, paint);
        if (maskIcon != null) {
            paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
            canvas.drawBitmap(maskIcon, new Rect(0, 0, maskIcon.getWidth(), maskIcon.getHeight()), dst, paint);
        }
        return result;
    }

    private void loadSourceBitmap() {
        Bitmap appIcon = loadItemIcon();
        // With no icon there is nothing to compose, so the activity finishes and sourceBitmap
        // stays as it was.
        if (appIcon == null) {
            EditIconActivity.this.finish();
            return;
        }
        sourceBitmap = Bitmap.createBitmap(appIcon);
    }

    private void bindViews() {
        findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.back_btn).setOnClickListener(this);
        findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.apply_btn).setOnClickListener(this);
        // The preview gets its click listener only when an icon was loaded, so without one the
        // chooser cannot be opened from it.
        iconPreview = (ImageView) findViewById(R.bool.abc_action_bar_embed_tabs);
        Bitmap appIcon = loadItemIcon();
        if (appIcon != null) {
            iconPreview.setImageBitmap(appIcon);
            iconPreview.setOnClickListener(this);
        }
        TextView appName = (TextView) findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.app_name);
        appName.setText(selectedItem.getAppInfo().title);
        shapeOptions[0] = new IconSlot(this, findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.shape_1), (ImageView) findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.shape_1_checkbox), R.drawable.common_google_signin_btn_icon_dark_normal, 0);
        // Each slot is stored as its view's tag, so the one shared shapeClickListener receives a
        // view that carries its slot.
        shapeOptions[0].view.setTag(shapeOptions[0]);
        shapeOptions[0].view.setOnClickListener(shapeClickListener);
        // Slot 0 is the default; onCreate depends on this when it calls composeIcon right after
        // bindViews.
        selectedShape = shapeOptions[0];
        shapeOptions[1] = new IconSlot(this, findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.shape_2), (ImageView) findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.shape_2_checkbox), R.drawable.common_google_signin_btn_icon_dark_normal_background, 1);
        shapeOptions[1].view.setTag(shapeOptions[1]);
        shapeOptions[1].view.setOnClickListener(shapeClickListener);
        shapeOptions[2] = new IconSlot(this, findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.shape_3), (ImageView) findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.shape_3_checkbox), R.drawable.common_google_signin_btn_icon_disabled, 2);
        shapeOptions[2].view.setTag(shapeOptions[2]);
        shapeOptions[2].view.setOnClickListener(shapeClickListener);
    }


    View.OnClickListener originalIconListener = new OriginalIconListener(this);

    /**
     * Builds the chooser from a layout whose two entries are wired to originalIconListener and
     * localPicListener, and keeps it in chooserDialog; the negative button has no listener, so it
     * only dismisses.
     */
    private void showChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(com.saaddev.ilauncher.macbook.pro2018.R.layout.choose_image_dialog, null);

        View originalIcon = dialogView.findViewById(R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent);
        originalIcon.setOnClickListener(originalIconListener);
        View localPic = dialogView.findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.local_pic);
        localPic.setOnClickListener(localPicListener);
        builder.setView(dialogView);
        builder.setTitle(com.saaddev.ilauncher.macbook.pro2018.R.string.edit_icon_choose_pic);
        builder.setNegativeButton(getString(R.dimen.abc_text_size_title_material_toolbar), null);
        chooserDialog = builder.create();
        chooserDialog.show();
    }

    /**
     * Shown when a picked image cannot be opened or decoded; its single button only dismisses the
     * dialog.
     */
    private void showLoadError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

        builder.setMessage(com.saaddev.ilauncher.macbook.pro2018.R.string.edit_icon_cannot_load_image);
        builder.setNegativeButton(R.dimen.abc_dialog_fixed_height_minor, null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Uri originalUri = data.getData();
            Log.e(TAG, "onActivityResult  uri=" + originalUri.toString());
            ContentResolver resolver = getContentResolver();
            try {
                InputStream in = resolver.openInputStream(originalUri);
                // decodeStream returns null for data that is not a decodable image, which is
                // reported through showLoadError instead of being composed.
                Bitmap image = BitmapFactory.decodeStream(in);
                in.close();
                if (image == null) {
                    showLoadError();
                    return;
                }
                // 压缩图片素材
                sourceBitmap = scaleToIconSize(image, sourceBitmap);
                // 合成图片（绘制到已有的输出图中）
                composeIcon(sourceBitmap, resultBitmap);
                // 显示在对应的imageView中
                iconPreview.setImageBitmap(resultBitmap);
                iconPreview.invalidate();
            } catch (IOException e) {
                // openInputStream throws here for a uri it cannot open, which ends in the same
                // error dialog.
                Log.e(TAG, "onActivityResult  e=" + e.getMessage());
                showLoadError();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        final int vi = v.getId();
        if (vi == com.saaddev.ilauncher.macbook.pro2018.R.id.back_btn) {
            finish();
        } else if (vi == R.bool.abc_action_bar_embed_tabs) {
            showChooseDialog();
        } else if (vi == com.saaddev.ilauncher.macbook.pro2018.R.id.apply_btn) {
            // Saves the composed icon to the app model as well as the cell, then persists it with its
            // icon so it survives a restart.
            selectedItem.getAppInfo().icon = resultBitmap;
            selectedItem.setIcon(resultBitmap);
            selectedItem.refresh();
            AppInfo.saveWithIcon(this, selectedItem.getAppInfo());
            Statistics.recordEvent("3D_TOUCH_CHANG_APP_ICON_APPLY");
            finish();
        }
    }

    /**
     * The order matters: loadSourceBitmap fills sourceBitmap, bindViews selects slot 0, and only
     * then can composeIcon read the slot's mask; its return becomes resultBitmap because none
     * exists yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this sits between super and
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.saaddev.ilauncher.macbook.pro2018.R.layout.edit_icon_activity);
        // Recreated after the process was killed, the hand-off from start() is gone: nothing to edit.
        if (selectedItem == null) {
            finish();
            return;
        }
        loadSourceBitmap();
        bindViews();
        resultBitmap = composeIcon(sourceBitmap, resultBitmap);
    }

}
