/*
 * Shows an open folder as a centred panel of 3 by 3 pages with an editable title, and keeps the
 * FolderInfo model in step with what the pages hold. setFolderInfo places saved items on their
 * recorded pages and routes unplaced ones through addAppToFolder, which fills the last page and
 * appends a new one when that page is full. syncFolderInfo goes the other way, rebuilding the
 * title, item list and icon from the views. The child views exist only after onFinishInflate and
 * the panel and title bounds only after onSizeChanged; several members use them without null
 * checks, while setShakingMode, setWorkspace and setFolderInfo check first. openFolder and
 * closeFolder animate the panel between icon size at a target point and full size, and shaking
 * mode toggles title editing.
 */
package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.FolderInfo;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.saaddev.ilauncher.macbook.pro2018.R;

import java.util.ArrayList;
import java.util.Iterator;

public class FolderLayer extends FrameLayout {

    private final int maxCols;
    private final int maxRows;
    PageContainer pageContainer;
    EditText nameEditor;
    Scroller scroller;
    PageIndicator pageIndicator;
    View clearButton;
    View titleFrame;
    /**
     * Panel and title rectangles in this layer's coordinates, recomputed by layoutViews on every
     * size change.
     */
    RectF folderBounds;
    RectF titleBounds;
    /**
     * Reused between setBlurBg calls once allocated.
     */
    Bitmap blurBitmap;
    Handler handler;
    FolderInfo folderInfo;
    ItemContainer workspace;
    private int animDuration = 400;
    private int margin = 10;
    private static final Interpolator sInterpolator = new EaseOutQuintInterpolator2();
    private boolean folderOpen;
    /**
     * Vertical shift that getVacantRect subtracts; set through setTopOffset.
     */
    private int topOffset;
    /**
     * Edit-mode flag; inflateContent reads it to set the initial state of the clear button and
     * title editor.
     */
    boolean shaking;

    public FolderLayer(Context context) {
        super(context);
        maxCols = 4;
        maxRows = 5;
        handler = new FolderLayerHandler(this);
        initScroller();
    }

    public FolderLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxCols = 4;
        maxRows = 5;
        handler = new FolderLayerHandler(this);
        initScroller();
    }

    public FolderLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxCols = 4;
        maxRows = 5;
        handler = new FolderLayerHandler(this);
        initScroller();
    }

    /**
     * 获取指定页，不存在时创建到该页为止
     */
    private SlidePageView getOrCreatePage(int index) {
        // Pages are appended one by one from the current total up to index, each with a 3 by 3
        // grid, its own index and the workspace, and its cell rectangles are computed after it
        // joins the container. Example: with one page and index 3, pages 1, 2 and 3 are created
        // and page 3 is returned.
        int total = pageContainer.getTotalPages();
        if (index >= total) {
            for (int i = total; i <= index; i++) {
                SlidePageView page = new SlidePageView(getContext());
                page.setGrid(3, 3);
                page.setPageIndex(i);
                page.setWorkspace(workspace);
                pageContainer.addPage(page);
                page.computeCellRects();
            }
            return pageContainer.getPage(index);
        } else {
            return pageContainer.getPage(index);
        }
    }

    private void initScroller() {
        scroller = new Scroller(getContext(), sInterpolator);
    }

    private void inflateContent() {
        // Builds the folder content from the layout resource and wires up the title editor, clear
        // button, page container and indicator. folderInfo may still be null here, in which case
        // setFolderInfo fills the title later.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View container = inflater.inflate(R.layout.folder_layer, null);
        nameEditor = (EditText) container.findViewById(R.id.folder_name_editor);
        nameEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (folderInfo != null) {
            nameEditor.setText(folderInfo.title);
        }
        nameEditor.setOnEditorActionListener(new FolderEditorActionListener(this));
        clearButton = container.findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(new FolderClearTextListener(this));
        pageContainer = (PageContainer) container.findViewById(R.id.page_container);
        pageContainer.setNeedBg(true);
        pageContainer.setCellSize(3, 3);
        pageContainer.setWorkspace(workspace);
        pageIndicator = (PageIndicator) container.findViewById(R.id.page_indicator);
        pageContainer.setIndicator(pageIndicator);
        titleFrame = container.findViewById(R.id.title_frame);
        // Edit controls follow the shaking flag set before inflation; later changes go through
        // setShakingMode.
        if (shaking) {
            clearButton.setVisibility(View.VISIBLE);
            nameEditor.setEnabled(true);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
            nameEditor.setEnabled(false);
        }
        // The inflated tree fills this layer.
        this.addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden only when the input manager reports itself active.
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void layoutViews() {
        // Panel and title sizes come from LayoutMetrics; the panel is centred and padded at top
        // and bottom by the tab height.
        int panelW = LayoutMetrics.getPanelWidth();
        int panelH = LayoutMetrics.getPanelHeight();
        int titleW = LayoutMetrics.getListWidth();
        int titleH = LayoutMetrics.getListHeight();

        FrameLayout.LayoutParams params = (LayoutParams) pageContainer.getLayoutParams();
        params.width = panelW;
        params.height = panelH;
        params.gravity = Gravity.CENTER;
        pageContainer.setLayoutParams(params);
        int panelPadding = LayoutMetrics.getTabHeight();
        pageContainer.setPageInsets(0, panelPadding, 0, panelPadding);
        // Centred panel bounds: with a width of 1080 and panelW 960, the left edge is 540 - 480 =
        // 60.
        int spaceH = getWidth() / 2 - panelW / 2;
        int spaceV = getHeight() / 2 - panelH / 2;
        folderBounds = new RectF(spaceH, spaceV, spaceH + panelW, spaceV + panelH);

        LayoutParams params2 = (LayoutParams) titleFrame.getLayoutParams();
        params2.width = titleW;
        params2.height = titleH;
        // The height left after the panel and two title heights is split in four, and one quarter
        // goes above the title. Example: height 1200, panelH 800 and titleH 100 give a top margin
        // of 50.
        params2.topMargin = (getHeight() - panelH - titleH - titleH) / 4;
        titleFrame.setLayoutParams(params2);
        int left = getWidth() / 2 - titleW / 2;
        int top = params2.topMargin;
        titleBounds = new RectF(left, top, left + titleW, top + titleH);
    }

    //当文件夹关闭时该方法被调用
    public FolderInfo syncFolderInfo() {
        // The title and item order are read back from the views, so the model follows any
        // reordering done inside the folder. The focus page then drops its vacant slot without
        // scrolling, and the icon is redrawn from the updated model.
        folderInfo.title = new String(nameEditor.getText().toString());
        folderInfo.items = new ArrayList<AppInfo>();
        ArrayList<ItemCell> items = pageContainer.getItemList();
        for (int i = 0; i < items.size(); i++) {
            folderInfo.items.add(items.get(i).getAppInfo());
        }
        SlidePageView firstPage = pageContainer.getFocusPage();
        firstPage.resetVacantAndLayout(false);

        folderInfo.icon = createFolderBitmap();//生成文件夹图标
        return folderInfo;
    }

    //获取编辑的位置的ItemCell
    public ItemCell getItemAt(int posX, int posY, int x, int y) {
        // Only the second pair is shifted into the parent's coordinates by this layer's left and
        // top; posX and posY are passed as given.
        x = getLeft() + x;
        y = getTop() + y;
        return pageContainer.findItemAt(posX, posY, x, y);
    }

    public void addAppToFolder(AppInfo appInfo) {
        Log.e("FolderLayer", "addNewApp item=" + appInfo.title + ", folderid=" + folderInfo.folderId);
        // The app is tagged with this folder's id and its page and position are cleared, so
        // addShortcut picks a slot on the last page. If that page returns null, a new page at
        // index count is created and tried; earlier pages are not tried.
        appInfo.folderId = folderInfo.folderId;
        int count = pageContainer.getTotalPages();
        SlidePageView firstPage;
        if (count == 0) {
            firstPage = getOrCreatePage(0);
        } else {
            firstPage = pageContainer.getPage(count - 1);
        }
        appInfo.page = -1;
        appInfo.position = -1;
        if (firstPage.addShortcut(appInfo) == null) {
            firstPage = getOrCreatePage(count);
            firstPage.addShortcut(appInfo);
        }
        folderInfo.items.add(appInfo);
    }

    //创建文件夹时调用
    public void createFolderWith(ItemCell itemCell) {
        // Starts a one-item folder from a copy of the given cell, titled "New Folder" and keyed by
        // the current time in milliseconds; page and position are cleared so the item counts as
        // unplaced.
        FolderInfo folder = new FolderInfo();
        folder.title = "New Folder";
        folder.items = new ArrayList<AppInfo>();
        folder.folderId = System.currentTimeMillis();
        ItemCell cell = new ItemCell(itemCell);
        cell.appInfo.page = -1;
        cell.appInfo.position = -1;
        folder.items.add(cell.appInfo);
        folderInfo = folder;
        // setFolderInfo sends the unplaced item through addAppToFolder, which places it.
        setFolderInfo(folderInfo);
        getOrCreatePage(0);//初始化
    }

    public void hideTitle(boolean needAnim) {
        // Without needAnim nothing happens, and the title frame's visibility is left as it is.
        if (needAnim) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.folder_title_fade_out);
            titleFrame.startAnimation(anim);
        }
    }

    public void closeFolder(boolean needAnim, int targetX, int targetY) {
        Log.e("FolderLayer", "closeFolder  itemX=" + targetX + ", itemY=" + targetY);

        // The model is synced first, so the folder id is stamped on the current item list rather
        // than on the one from before editing.
        syncFolderInfo();
        int duration = animDuration;
        for (int i = 0; i < folderInfo.items.size(); i++) {
            AppInfo item = folderInfo.items.get(i);
            item.folderId = folderInfo.folderId;
        }
        pageIndicator.setVisibility(View.INVISIBLE);
        AnimationSet animSet = new AnimationSet(true);
        float w1 = LayoutMetrics.getIconWidth();
        float h1 = LayoutMetrics.getIconHeight();
        float w2 = LayoutMetrics.getPanelWidth();
        // The panel shrinks uniformly by icon width over panel width, for example 120 / 960 =
        // 0.125, about its top-left corner.
        float scaleX = w1 / w2;
        float scaleY = scaleX;
        Animation anim = new ScaleAnimation(1f, scaleX, 1f, scaleY);
        anim.setDuration(duration);
        animSet.addAnimation(anim);
        animSet.setFillAfter(true);

        float x1 = pageContainer.getLeft();
        float y1 = pageContainer.getTop();
        // The translation is relative to the container's own position, so the container's corner
        // ends at targetX, targetY; fillAfter keeps the shrunken state once the set finishes.
        float x2 = targetX - pageContainer.getLeft();
        float y2 = targetY - pageContainer.getTop();
        Animation anim2 = new TranslateAnimation(0, x2, 0, y2);
        anim2.setDuration(duration);
        animSet.addAnimation(anim2);
        pageContainer.startAnimation(animSet);
        // FolderRemoveViewsListener receives the set's callbacks, and the title fades out at the
        // same time.
        animSet.setAnimationListener(new FolderRemoveViewsListener(this));
        hideTitle(true);
    }


    public boolean isOutside(int x, int y) {
        // The comparisons are strict, so a point on the edge of either view counts as outside it;
        // the result is true only if the point misses both the panel and the title.
        boolean contentInside = x > pageContainer.getLeft() && x < pageContainer.getRight() && y > pageContainer.getTop() && y < pageContainer.getBottom();
        boolean titleInside = x > titleFrame.getLeft() && x < titleFrame.getRight() && y > titleFrame.getTop() && y < titleFrame.getBottom();
        return !contentInside && !titleInside;
    }

    public int findPositionAt(int posX, int posY, int x, int y) {
        int result = -1;
        x = getLeft() + x;
        y = getTop() + y;
        // posX and posY are tested against the panel inclusively, and -1 is returned for any point
        // outside it; x and y were shifted into parent coordinates before the lookup.
        if (posX < pageContainer.getLeft() || posX > pageContainer.getRight() || posY < pageContainer.getTop() || posY > pageContainer.getBottom()) {
            return result;
        } else {
            result = pageContainer.getFocusPageItemIndex(posX, posY, x, y);
        }
        return result;
    }

    public Bitmap createFolderBitmap() {
        return folderInfo.drawIcon(getContext());
    }

    public void showTitle(boolean needAnim) {
        if (needAnim) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.folder_title_fade_in);
            titleFrame.startAnimation(anim);
        }
    }

    public void openFolder(boolean needAnim, int targetX, int targetY) {
        Log.e("FolderLayer", "openFolder  itemX=" + targetX + ", itemY=" + targetY);
        // Reverses closeFolder: the panel grows from icon scale to full size while moving from the
        // target point back to its place. The indicator is hidden here, and
        // FolderShakeAnimationListener receives the set's callbacks.
        setVisibility(View.VISIBLE);
        pageIndicator.setVisibility(View.INVISIBLE);
        int duration = animDuration;
        AnimationSet animSet = new AnimationSet(true);
        float w1 = LayoutMetrics.getIconWidth();
        float h1 = LayoutMetrics.getIconHeight();
        float w2 = LayoutMetrics.getPanelWidth();
        float scaleX = w1 / w2;
        Animation anim = new ScaleAnimation(scaleX, 1f, scaleX, 1f);
        anim.setDuration(duration);
        animSet.addAnimation(anim);
        animSet.setFillAfter(true);

        float x1 = pageContainer.getLeft();
        float y1 = pageContainer.getTop();
        float x2 = targetX - x1;
        float y2 = targetY - y1;
        Animation anim2 = new TranslateAnimation(x2, 0, y2, 0);
        anim2.setDuration(duration);
        animSet.addAnimation(anim2);
        pageContainer.startAnimation(animSet);
        animSet.setAnimationListener(new FolderShakeAnimationListener(this));
        showTitle(true);
    }


    public boolean isFolderOpen() {
        return folderOpen;
    }

    /**
     * True while the panel's open or close animation runs.
     */
    public boolean isAnimating() {
        Animation anim = pageContainer.getAnimation();
        return anim != null && !anim.hasEnded();
    }

    public void refresh() {
        pageContainer.refreshIcons();
    }

    public boolean isAtCapacity() {
        return pageContainer.isFull();
    }

    public void releasePages() {
        pageContainer.clearPages();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }


    public ItemCell getFirstItem() {
        return pageContainer.getFirstItem();
    }

    public SlidePageView getFocusPage() {
        if (pageContainer == null) {
            return null;
        }
        return pageContainer.getFocusPage();
    }

    public FolderInfo getFolderInfo() {
        return folderInfo;
    }

    public int getFolderPostion() {
        return folderInfo.position;
    }

    public int getInsertablePosition() {
        return pageContainer.getInsertablePosition();
    }

    public int getItemCount() {
        return pageContainer.getItemCount();
    }

    public Rect getLastCellRect() {
        // Converts the container's last cell rectangle into the parent's coordinates by adding
        // this layer's left and top.
        Rect src = pageContainer.getLastCellRect();
        return new Rect(src.left + getLeft(), src.top + getTop(), src.right + getLeft(), src.bottom + getTop());
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar height dimension by name; the result is 0 when the
        // resource isn't found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public Rect getVacantRect() {
        // A null rectangle from the container is returned as is; otherwise it is shifted like in
        // getLastCellRect and raised by topOffset.
        Rect src = pageContainer.getVacantRect();
        if (src == null) {
            return null;
        }
        return new Rect(src.left + getLeft(), src.top + getTop() - topOffset, src.right + getLeft(), src.bottom + getTop() - topOffset);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are created here, so fields such as pageContainer and nameEditor are null
        // until inflation finishes.
        inflateContent();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // layoutViews needs this layer's width and height, which are known only from this point
        // on.
        layoutViews();
    }

    public void setBlurBg(Bitmap background) {
        // blurBitmap is allocated once, at the container's size on the first call.
        int bitmapW = pageContainer.getWidth();
        int bitmapH = pageContainer.getHeight();
        if (blurBitmap == null) {
            blurBitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
        }

        // Maps the container's bounds into the background's pixel space by the ratio of the
        // background size to this layer's size. Example: a 540 px wide background behind a 1080 px
        // wide layer, with the container's left at 60, gives a source left of 30.
        int left = pageContainer.getLeft() * background.getWidth() / getWidth();
        int top = (pageContainer.getTop() + 0) * background.getHeight() / getHeight();
        int right = pageContainer.getRight() * background.getWidth() / getWidth();
        int bottom = (pageContainer.getBottom() + 0) * background.getHeight() / getHeight();

        Canvas canvas = new Canvas(blurBitmap);
        // The bitmap is cleared first because it is reused across calls.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(background, new Rect(left, top, right, bottom), new Rect(0, 0, bitmapW, bitmapH), paint);

        // DST_IN keeps the copied background only where the rounded-rectangle mask is opaque,
        // which cuts the corners to the panel radius.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Bitmap roundRect = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
        Canvas roundCorner = new Canvas(roundRect);
        roundCorner.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        int radius = LayoutMetrics.getPanelCornerRadius();
        Paint transPaint = new Paint();
        transPaint.setColor(Color.WHITE);
        transPaint.setAntiAlias(true);
        roundCorner.drawRoundRect(new RectF(0, 0, bitmapW, bitmapH), radius, radius, transPaint);
        canvas.drawBitmap(roundRect, new Rect(0, 0, roundRect.getWidth(), roundRect.getHeight()),
                new Rect(0, 0, bitmapW, bitmapH), paint);
        pageContainer.setBlurBg(blurBitmap);
    }

    public void setFolderInfo(FolderInfo info) {

        // Items with a recorded page and position are placed there, creating pages as needed; the
        // rest are held back so they fill whatever room is left after all placed items.
        folderInfo = info;
        SlidePageView page;
        Iterator<AppInfo> iter;
        ArrayList<AppInfo> postItems = new ArrayList<AppInfo>();
        for (AppInfo item : folderInfo.items) {
            if (item.page < 0 || item.position < 0) {
                postItems.add(item);
            } else {
                page = getOrCreatePage(item.page);
                page.addShortcut(item);
            }
        }
        // addAppToFolder adds each one back to items, so it is held once.
        folderInfo.items.removeAll(postItems);
        iter = postItems.iterator();
        AppInfo item;
        while (iter.hasNext()) {
            item = iter.next();
            addAppToFolder(item);
        }
        // Pages are reset once every item is in, and the editor title is updated only if the
        // content is already inflated.
        pageContainer.resetPages();
        if (nameEditor != null) {
            nameEditor.setText(folderInfo.title);
        }
    }

    public void setShakingMode(boolean status) {
        // Each view is touched only if it exists, so this can run before inflation; inflateContent
        // then applies the stored flag.
        shaking = status;
        if (pageContainer != null) {
            pageContainer.setShakingMode(status);
        }
        if (shaking) {
            if (clearButton != null) {
                clearButton.setVisibility(View.VISIBLE);
            }
            if (nameEditor != null) {
                nameEditor.setEnabled(true);
            }
        } else {
            if (clearButton != null) {
                clearButton.setVisibility(View.INVISIBLE);
            }
            if (nameEditor != null) {
                nameEditor.setEnabled(false);
            }
        }
        // In shaking mode the title gets a drawable background; otherwise its background is set to
        // transparent.
        if (shaking) {
            if (titleFrame != null) {
                titleFrame.setBackgroundResource(com.istore.aids.R.drawable.abc_list_selector_disabled_holo_light);
            }
        } else {
            if (titleFrame != null) {
                titleFrame.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        invalidate();
    }

    public void setTopOffset(int offset) {
        topOffset = offset;
    }

    public void setWorkspace(ItemContainer workspace) {
        // Stored for pages that getOrCreatePage creates later, and passed on to the container when
        // it exists.
        this.workspace = workspace;
        if (pageContainer != null) {
            pageContainer.setWorkspace(workspace);
        }
    }
}
