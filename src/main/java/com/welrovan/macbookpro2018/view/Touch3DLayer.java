/*
 * Overlays a full-size layer that shows a themed popup menu of shortcuts beside a touched launcher
 * item. showLayer copies the item, then resetState drops any old popup, loads the title and
 * shortcuts, and posts message 1 to handler. buildPopup lays out the popup and starts its opening
 * animation. hideLayer stores a callback and plays the reverse animation under
 * HideLayerAnimationListener. A background image sits under all children, and dispatchDraw paints
 * the touched item's icon above them while itemCellVisible is set; showLayer and hideLayer do
 * nothing while inAnimate is true.
 */
package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.macbookpro2018.model.ThemeManager;
import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.Statistics;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.syrorel.ilauncher.AppShortcut;
import com.syrorel.ilauncher.MenuItemFactory;
import com.saaddev.ilauncher.macbook.pro2018.R;

import java.util.ArrayList;

public class Touch3DLayer extends RelativeLayout {
    
    final private String itemType = "package";
    
    int mode = 0;
    /**
     * A raw list of AppShortcut objects; resetState replaces it with MenuItemFactory's list, and
     * buildPopup casts each entry back.
     */
    private ArrayList shortcuts = new ArrayList();
    private String title = null;
    ItemContainer workspace;
    /**
     * currentItem is a new cell made from the touched one and drives positions, title and the
     * drawn icon; selectedItem is the touched cell itself, used to build the shortcut list.
     */
    private ItemCell currentItem;
    private ItemCell selectedItem;
    private boolean showTitle = true;
    private boolean useLargeIcons = false;

    /**
     * Title and item separators appear only when the theme's divider flag equals this value.
     */
    private final int dividerMode = 1;
    private final int modeIcon = 2;
    private final int modeLabel = 3;
    

    LinearLayout popupLayout;
    ImageView backgroundImage;
    /**
     * When true, showLayer and hideLayer return immediately.
     */
    boolean inAnimate;

    private final int maxShortcuts = 20;

    LayerCallback hideCallback;

    private DrawFilter drawFilter;
    /**
     * When set, dispatchDraw paints the touched item's icon over the layer.
     */
    private boolean itemCellVisible;
    
    Handler handler = new Touch3DAlphaHandler(this);

    public Touch3DLayer(Context context) {
        super(context);
    }

    public Touch3DLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Touch3DLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // popup == 0 grows the popup out of the touched item, otherwise shrinks it back into it
    private AnimationSet createMoveAnimation(float fromXDelta, float fromYDelta, int popup) {
        AnimationSet animationSet = new AnimationSet(true);

        Animation scale;
        if (popup == 0) {
            scale = new ScaleAnimation(0, 1, 0, 1);
        } else {
            scale = new ScaleAnimation(1, 0, 1, 0);
        }
        scale.setDuration(200);
        animationSet.addAnimation(scale);
        animationSet.setFillAfter(true);

        float toXDelta = currentItem.getTouchBounds().left + LayoutMetrics.getIconWidth() / 2;
        float toYDelta = currentItem.getTouchBounds().top + LayoutMetrics.getIconHeight() / 2;
        toXDelta -= fromXDelta;
        toYDelta -= fromYDelta;

        Animation translate;
        if (popup == 0) {
            translate = new TranslateAnimation(toXDelta, 0, toYDelta, 0);
        } else {
            translate = new TranslateAnimation(0, toXDelta, 0, toYDelta);
        }
        translate.setDuration(200);
        animationSet.addAnimation(translate);

        return animationSet;
    }

    private void addBackgroundImage() {
        // Inserted at index 0 so it is drawn beneath the popup, and stretched with FIT_XY over the
        // whole layer.
        backgroundImage = new ImageView(getContext());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(backgroundImage, 0, lp);
    }

    /**
     * Drops the previous popup and its animation, makes the background transparent and reloads the
     * title, title flag and shortcuts. It reads both currentItem and selectedItem, so they must be
     * set first.
     */
    private void resetState() {
        Log.e("Touch3DLayer", "showTouch");
        if (popupLayout != null) {
            popupLayout.clearAnimation();
            removeView(popupLayout);
        }
        backgroundImage.setAlpha(0.0F);
        mode = 0;
        shortcuts.clear();
        title = currentItem.getAppInfo().title;

        useLargeIcons = false;

        if (ThemeManager.getInstance().getTouchPanelTitle() == 1) {
            showTitle = true;
        } else {
            showTitle = false;
        }

        shortcuts = MenuItemFactory.buildMenuItems(getContext(), selectedItem);
        // Message 1 is posted only after the shortcuts and flags are in place.
        handler.sendEmptyMessage(1);
    }

    /**
     * Does nothing while inAnimate is true, and stores the callback but starts nothing when no
     * popup exists. Otherwise the popup shrinks back toward the icon centre from its current
     * margins.
     */
    public void hideLayer(LayerCallback callback) {
        Log.e("Touch3DLayer", "hideLayer");
        if (inAnimate) {
            Log.e("Touch3DLayer", "hideLayer  mInAnimate=true");
            return;
        }
        hideCallback = callback;
        if (popupLayout != null) {
            LayoutParams lps = (LayoutParams) popupLayout.getLayoutParams();
            AnimationSet translateAnimation = createMoveAnimation(lps.leftMargin, lps.topMargin, 1);
            translateAnimation.setAnimationListener(new HideLayerAnimationListener(this));
            popupLayout.startAnimation(translateAnimation);
            Log.e("Touch3DLayer", "hideLayer   set mInAnimate=true");
        }
    }

    /**
     * The cell is copied before resetState, which takes the title from the copy. The layer then
     * turns visible with the icon overlay on, and the position hint toast shows on every call
     * while KEY_POSITION_HINT is still 0.
     */
    public void showLayer(ItemCell item) {
        Log.e("Touch3DLayer", "showLayer");
        if (inAnimate) {
            Log.e("Touch3DLayer", "showLayer  mInAnimate=true");
            return;
        }
        selectedItem = item;
        currentItem = new ItemCell(item);
        backgroundImage.setAlpha(0.0F);
        mode = 0;
        resetState();
        setVisibility(View.VISIBLE);
        Log.e("Touch3DLayer", "showLayer   set mInAnimate=true");
        setItemCellVisibility(true);

        int isShowHint = PreferenceUtil.getInt2(getContext(),com.welrovan.macbookpro2018.utils.Constants.KEY_POSITION_HINT, 0);
        if (isShowHint == 0) {
            Toast.makeText(getContext(), R.string.change_app_position_hint, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isInAnimate() {
        return inAnimate;
    }

    /**
     * Creates a vertical popup from theme settings and the current shortcuts, places it beside the
     * touched item, adds it to the layer and starts the opening animation. Theme colour strings go
     * through Color.parseColor, which throws IllegalArgumentException on a string it cannot parse.
     */
    public void buildPopup() {
        Statistics.recordEvent("3D_TOUCH_SHOW");
        popupLayout = new LinearLayout(getContext());
        popupLayout.setOrientation(LinearLayout.VERTICAL);

        int isHaveHeadDiv = ThemeManager.getInstance().getTouchPanelHaveTitleDiv();
        int isHaveItemDiv = ThemeManager.getInstance().getTouchPanelHaveItemDiv();
        String color = ThemeManager.getInstance().getTouchPanelDivColor();
        String backgroundColor = null;
        String textColor = null;
        
        // Large-icon mode switches to the weather colour pair and also doubles the shortcut icon
        // size further down.
        if(useLargeIcons)
        {
            backgroundColor = ThemeManager.getInstance().getTouchPanelWeatherColor();
            textColor = ThemeManager.getInstance().getTouchPanelWeatherFontColor(); 
        }
        else
        {
            backgroundColor = ThemeManager.getInstance().getTouchPanelColor();
            textColor = ThemeManager.getInstance().getTouchPanelFontColor();
        }
        
        // The corner radius is scaled from a 1080 px reference width: a theme value of 30 on a 720
        // px screen gives 30 * 720 / 1080 = 20 px. Multiplying before dividing keeps integer
        // precision.
        int radius = (ThemeManager.getInstance().getTouchPanelCorner()) * LayoutMetrics.getScreenWidth() / 1080;
        float[] outerR = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };

        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(Color.parseColor(backgroundColor));
        popupLayout.setBackgroundDrawable(drawable);

        LayoutParams lp = new LayoutParams(LayoutMetrics.getWideWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Items in the left half start the popup at their left edge, extending right. Others align
        // its right edge near the icon's right edge: left 800, icon 120, popup 500 and gap 40 give
        // 800 + 120 - 500 + 20 = 440.
        if (currentItem.getTouchBounds().left < LayoutMetrics.getScreenWidth() / 2) {
            lp.leftMargin = currentItem.getTouchBounds().left + LayoutMetrics.getColumnGap() / 2;
        } else {
            lp.leftMargin = currentItem.getTouchBounds().left + LayoutMetrics.getIconWidth() - LayoutMetrics.getWideWidth() + LayoutMetrics.getColumnGap() / 2;
        }

        // items in the upper half open the popup below them, the others above them
        if (currentItem.getTouchBounds().top < LayoutMetrics.getScreenHeight() / 2 - LayoutMetrics.getIconHeight() / 2) {
            lp.topMargin = currentItem.getTouchBounds().bottom - LayoutMetrics.getThinHeight();
        } else {
            // The popup ends at the item's top, with one banner-height row per shortcut plus the
            // title row. For example, top 1500, banner 100, three shortcuts and a title give 1500
            // - 400 = 1100; the 1 px dividers are not counted.
            if (showTitle)
                lp.topMargin = currentItem.getTouchBounds().top - LayoutMetrics.getBannerHeight() * (shortcuts.size() + 1);
            else
                lp.topMargin = currentItem.getTouchBounds().top - LayoutMetrics.getBannerHeight() * shortcuts.size();
        }
        popupLayout.setLayoutParams(lp);

        // The title row is one banner tall, holding the app title on a single line, ellipsized at
        // the end and centred vertically.
        if (showTitle) {
            RelativeLayout itemHead = new RelativeLayout(getContext());
            LinearLayout.LayoutParams headParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutMetrics.getBannerHeight());
            itemHead.setLayoutParams(headParam);
            TextView textView = new TextView(getContext());
            textView.setText(title);
            textView.setTextColor(Color.parseColor(textColor));


            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine(true);

            LayoutParams lp_t = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // headParam is already attached to itemHead, so this left margin still applies at the
            // next layout.
            headParam.setMargins(LayoutMetrics.getBannerHeight() / 5, 0, 0, 0);

            lp_t.addRule(RelativeLayout.CENTER_VERTICAL);
            textView.setLayoutParams(lp_t);
            itemHead.addView(textView);
            popupLayout.addView(itemHead);

            View lineView = null;
            if (isHaveHeadDiv == dividerMode) {
                lineView = new View(getContext());
                lineView.setBackgroundColor(Color.parseColor(color));
                lineView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                popupLayout.addView(lineView);
            }

        }

        for (int i = 0; i < shortcuts.size(); i++) {
            LinearLayout layItem = new LinearLayout(getContext());
            layItem.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    LayoutMetrics.getBannerHeight());
            layItem.setLayoutParams(parentParam);

            ImageView itemIcon = new ImageView(getContext());

            // The shortcut's position value is used as the drawable resource id for the row icon.
            itemIcon.setImageResource(((AppShortcut) shortcuts.get(i)).position);

            int ivWidth = 0;

            // The icon side is a third of the row height, or two thirds with large icons; 100 px
            // rows give 33 or 66 px.
            if (useLargeIcons) {
                ivWidth = LayoutMetrics.getBannerHeight() * 2 / 3;
            } else {
                ivWidth = LayoutMetrics.getBannerHeight() * 1 / 3;
            }
            LinearLayout.LayoutParams ivParam = new LinearLayout.LayoutParams(ivWidth, ivWidth);

            ivParam.setMargins(LayoutMetrics.getBannerHeight() / 5, 0, 0, 0);
            ivParam.gravity = Gravity.CENTER_VERTICAL;
            itemIcon.setLayoutParams(ivParam);

            layItem.addView(itemIcon);

            TextView tvTiTle = new TextView(getContext());
            tvTiTle.setText(((AppShortcut) shortcuts.get(i)).title);
            tvTiTle.setTextColor(Color.parseColor(textColor));
            tvTiTle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvTiTle.setEllipsize(TextUtils.TruncateAt.END);
            tvTiTle.setSingleLine(true);

            LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tvParam.setMargins(LayoutMetrics.getBannerHeight() / 5, 0, 0, 0);

            tvParam.gravity = Gravity.CENTER_VERTICAL;
            // Weight 1 gives the label the row width left after the icon, so a long title is
            // ellipsized.
            tvParam.weight = 1;
            tvTiTle.setLayoutParams(tvParam);
            layItem.addView(tvTiTle);
            // Each row gets its own listener bound to its shortcut.
            layItem.setOnClickListener(new MenuItemClickListener(this, (AppShortcut) shortcuts.get(i)));
            popupLayout.addView(layItem);

            View lineView1 = null;
            // Dividers go only between rows, because i < size - 1 skips the line after the last
            // shortcut.
            if (isHaveItemDiv == dividerMode && i < shortcuts.size() - 1) {
                lineView1 = new View(getContext());
                lineView1.setBackgroundColor(Color.parseColor(color));
                lineView1.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                popupLayout.addView(lineView1);
            }

        }

        addView(popupLayout);
        // The animation is built from the popup's final margins, so it opens out of the icon
        // centre into its placed position.
        AnimationSet translateAnimation = createMoveAnimation(lp.leftMargin, lp.topMargin, 0);

        translateAnimation.setAnimationListener(new PopWindowAnimationListener(this));
        popupLayout.startAnimation(translateAnimation);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The filter is created once and turns on anti-aliasing and bitmap filtering for
        // everything this layer draws.
        if (drawFilter == null) {
            drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        canvas.setDrawFilter(drawFilter);
        super.dispatchDraw(canvas);
        // Drawn after the children, so the icon sits above the background and popup; drawIconOnly
        // receives a copy of the cell bounds.
        if (itemCellVisible) {
            Rect bounds = new Rect(currentItem.getCellBounds());
            currentItem.drawIconOnly(canvas, bounds, true);
        }
    }

    public ItemContainer getWorkspace() {
        return workspace;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Adding it after inflation at index 0 puts it below every inflated child.
        addBackgroundImage();
    }

    public void setBackgroundImage(Drawable d) {
        Log.e("Touch3DLayer", "setBackgroundImage");
        // backgroundImage exists only after onFinishInflate, so this must not be called earlier.
        backgroundImage.setImageDrawable(d);
    }

    public void setItemCellVisibility(boolean b) {
        itemCellVisible = b;
    }

    public void setWorkspace(ItemContainer workspace) {
        this.workspace = workspace;
    }
}
