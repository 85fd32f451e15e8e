/*
 * Shows a search page that switches between a grid of recently used apps and a list of apps
 * matching the typed text, with a web search bar and an ad view. onFinishInflate looks up and
 * wires the child views once. After that, the visibility of searchContent serves as the mode flag
 * that reload, onPageShow and onPageHide read to choose between rebuilding the results list and
 * rebuilding the recent grid. Result rows, their buttons and recent icons carry their AppInfo as a
 * view tag, so the shared click listeners can tell which app was touched. getInSearchPage and
 * onPageHide post message codes to a handler built with this page, and the ad is shown only when
 * shouldShowAd allows it.
 */
package com.welrovan.macbookpro2018.view;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.saaddev.ilauncher.macbook.pro2018.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchPage extends LinearLayout implements View.OnClickListener{
    private static String LOG_TAG = "SearchPage";

    EditText searchText;
    private View searchContent;
    private GridLayout recentAppGrid;
    private LinearLayout appList;
    
    private TextView webSearchText;
    View clearButton;
    private OuterView adView;
    
    /**
     * Message codes posted to handler: MSG_SHOW_SEARCH (2) from getInSearchPage, and
     * MSG_HIDE_DELAY (25) from onPageHide when results were on screen.
     */
    int MSG_SHOW_SEARCH = 2;
    int MSG_HIDE_DELAY = 25;
    /**
     * The handler, watcher and listeners are created with a reference to this page during
     * construction, before any child view has been looked up.
     */
    Handler handler = new SearchClearHandler(this);
    
    TextWatcher textWatcher = new SearchTextWatcher(this);
    
    private boolean initialized;
    
    View.OnClickListener recentAppClickListener = new RecentAppClickListener(this);
    
    View.OnClickListener appClickListener = new UninstallClickListener(this);
    
    View.OnClickListener pinClickListener = new PinClickListener(this);
    
    View.OnClickListener itemClickListener = new LaunchClickListener(this);
    
    public SearchPage(Context context) {
        super(context);
    }
    
    public SearchPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * A true argument hides the recent-apps label and grid frame, and false shows them. The same
     * flag goes to setAdVisible, so the ad is hidden together with the recent section and may
     * reappear with it.
     */
    private void setRecentAppsVisible(boolean hidden){
    	if (hidden){
    		findViewById(R.id.recent_app_label).setVisibility(View.GONE);
    		findViewById(R.id.recent_app_grid_frame).setVisibility(View.GONE);
    	}else{
    		findViewById(R.id.recent_app_label).setVisibility(View.VISIBLE);
    		findViewById(R.id.recent_app_grid_frame).setVisibility(View.VISIBLE);
    	}
    	setAdVisible(hidden);
    }

    /**
     * True always hides the ad. False shows it only when shouldShowAd returns true, and otherwise
     * leaves its current visibility unchanged.
     */
    private void setAdVisible(boolean hidden) {
        if (hidden){
            adView.setVisibility(View.GONE);
        }else{
        	if (shouldShowAd()){
                adView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Runs once from onFinishInflate, when the children exist; every other method assumes the
     * fields set here are filled. IME_ACTION_DONE makes the keyboard offer a Done action.
     */
    private void initViews(){
        searchText = (EditText) findViewById(R.id.search_text);
        searchText.addTextChangedListener(textWatcher);
        searchText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        
        searchContent = findViewById(R.id.search_content);
        webSearchText = (TextView) findViewById(R.id.web_search_text);
        recentAppGrid = (GridLayout) findViewById(R.id.recent_app_grid);
        appList = (LinearLayout) findViewById(R.id.app_list);
        
        clearButton = findViewById(R.id.btn_clear);
        // This page's own onClick serves both the clear button and the web search bar, told apart
        // by view id.
        clearButton.setOnClickListener(this);
        findViewById(R.id.web_search_bar).setOnClickListener(this);
        
        adView = (OuterView) findViewById(R.id.adOuterView);
        afterInitViews();
        
        initialized = true;
    }
    
    private void afterInitViews() {
        
    }

    /**
     * Enters recent-apps mode. The results become INVISIBLE rather than GONE, which is the value
     * onPageShow tests for, and then the recent section is revealed and rebuilt.
     */
    final void hideSearchContent(){
        searchContent.setVisibility(View.INVISIBLE);
        setRecentAppsVisible(false);
        updateRecentApps();
    }
    
    /**
     * Enters results mode: the search content shows, while the recent section and the ad are
     * hidden.
     */
    final void showSearchContent(){
        searchContent.setVisibility(View.VISIBLE);
        setRecentAppsVisible(true);
    }
    
    /**
     * Copies the typed text into the web search bar label; onClick sends that label's text as the
     * query, so the query is only as current as the last call here.
     */
    final void updateWebSearchText(){
        webSearchText.setText(searchText.getText().toString());
    }
    
    /**
     * Rebuilds the recent grid from scratch. It passes 4 as the limit to AppDataLoader.queryRecent
     * and keeps only entries AppLoader can resolve by package and activity name. When none remain
     * it hides the section and the ad; otherwise each app gets an inflated cell whose icon is
     * tagged for recentAppClickListener.
     */
    private void updateRecentApps(){
        recentAppGrid.removeAllViews();
        
        List<com.welrovan.macbookpro2018.model.AppDataLoader> list = com.welrovan.macbookpro2018.model.AppDataLoader.queryRecent(getContext(), 4);
        // A null or empty history hides the recent section and returns before any cell is built.
        if(list==null || list.size()==0){
            setRecentAppsVisible(true);
            return;
        }
        
        List<com.welrovan.macbookpro2018.model.AppInfo> recentAppList = new ArrayList<com.welrovan.macbookpro2018.model.AppInfo>();
        com.welrovan.macbookpro2018.model.AppInfo appInfo;
        for (int i=0; i<list.size(); i++){
            com.welrovan.macbookpro2018.model.AppDataLoader item = list.get(i);
            // findApp returns null for entries it cannot resolve, and those are skipped.
            appInfo = com.welrovan.macbookpro2018.model.AppLoader.getInstance().findApp(item.packageName, item.activityName);
            if (appInfo != null) {
                recentAppList.add(appInfo);
            }
        }
        if (recentAppList.size() == 0){
            setRecentAppsVisible(true);
            return;
        }else{
            setRecentAppsVisible(false);
        }
        
        // Each cell gets an equal share of the grid's current pixel width; for example, a 1000 px
        // grid with 4 columns gives 250 px cells.
        int gragGridColItemWidth = recentAppGrid.getWidth() / recentAppGrid.getColumnCount();
        
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for(int i=0; i<recentAppList.size(); i++){
        	appInfo = recentAppList.get(i);
        	View item = inflater.inflate(com.istore.aids.R.mipmap.ic_launcher, null);
            SafeImageView appIcon = (SafeImageView) item.findViewById(com.istore.aids.R.bool.abc_action_bar_embed_tabs);
            TextView appLabel = (TextView) item.findViewById(com.istore.aids.R.bool.abc_allow_stacked_button_bar);
            
            // Icon lookup falls back in three steps: the bitmap held on AppInfo, then
            // AppInfo.loadIcon, then AppLoader.getAppIcon.
            Bitmap bmpIcon = appInfo.icon;
            if (bmpIcon == null){
            	Log.e(LOG_TAG, "updateRecentlyUsedApps  get stored icon");
                bmpIcon =  com.welrovan.macbookpro2018.model.AppInfo.loadIcon(getContext(), appInfo);
            }
            if (bmpIcon == null){
            	Log.e(LOG_TAG, "updateRecentlyUsedApps  generate new icon");
                bmpIcon = com.welrovan.macbookpro2018.model.AppLoader.getInstance().getAppIcon(appInfo);
            }
            appIcon.setImageBitmap(bmpIcon);                
            appLabel.setText(appInfo.title);
            appIcon.setTag(appInfo);
            appIcon.setOnClickListener(recentAppClickListener);
            ViewGroup.LayoutParams params = appIcon.getLayoutParams();
            // Width and height are written into the params object the icon already holds, so they
            // take effect at the next layout pass.
            params.width = LayoutMetrics.getIconWidth();
            params.height = LayoutMetrics.getIconHeight();

            // The cell width is the column share and the height wraps icon and label, with a 10 px
            // gap below each cell.
            GridLayout.LayoutParams gridLp=new GridLayout.LayoutParams(new ViewGroup.LayoutParams(gragGridColItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridLp.bottomMargin = 10;
            recentAppGrid.addView(item, gridLp);
        }
    }

    /**
     * Rebuilds the result rows for the current text. A null search result returns early and leaves
     * the label and frame as they were. An empty result hides them, and otherwise each match
     * becomes a row with uninstall and pin buttons tagged with its AppInfo.
     */
    final void updateAppList(){
        Log.d("_iLog:", "SearchPage");
        appList.removeAllViews();
        List<com.welrovan.macbookpro2018.model.AppInfo> apps = com.welrovan.macbookpro2018.model.AppLoader.getInstance().searchApps(searchText.getText().toString());
        if (apps == null){
            return;
        }
        if (apps.size() == 0){
            findViewById(R.id.app_search_label).setVisibility(View.INVISIBLE);
            findViewById(R.id.app_grid_frame).setVisibility(View.INVISIBLE);
        }else{
            findViewById(R.id.app_search_label).setVisibility(View.VISIBLE);
            findViewById(R.id.app_grid_frame).setVisibility(View.VISIBLE);

            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i=0; i<apps.size(); i++){
                com.welrovan.macbookpro2018.model.AppInfo appInfo = apps.get(i);
                View item = inflater.inflate(R.layout.app_list_item, null);
                SafeImageView appIcon = (SafeImageView) item.findViewById(com.istore.aids.R.bool.abc_action_bar_embed_tabs);
                TextView appLabel = (TextView) item.findViewById(com.istore.aids.R.bool.abc_allow_stacked_button_bar);
                
                View uninstall = item.findViewById(com.istore.aids.R.bool.abc_config_actionMenuItemAllCaps);
                uninstall.setOnClickListener(appClickListener);
                uninstall.setTag(appInfo);
                
                View pin = item.findViewById(com.istore.aids.R.bool.abc_config_closeDialogWhenTouchOutside);
                pin.setOnClickListener(pinClickListener);
                pin.setTag(appInfo);
                
                // Boost and home-setting entries hide both buttons as INVISIBLE, so their space is
                // kept. System apps (isSystem == 1) lose only the uninstall button, set to GONE.
                if (appInfo.type == com.welrovan.macbookpro2018.model.AppInfo.TYPE_BOOST || appInfo.type == com.welrovan.macbookpro2018.model.AppInfo.TYPE_HOME_SETTING){
                    uninstall.setVisibility(View.INVISIBLE);
                    pin.setVisibility(View.INVISIBLE);
                }else if (appInfo.isSystem == 1){
                    uninstall.setVisibility(View.GONE);
                }
                
                Bitmap bmpIcon = appInfo.icon;
                if (bmpIcon == null){
                	Log.e(LOG_TAG, "updateRecentlyUsedApps  get stored icon");
                    bmpIcon =  com.welrovan.macbookpro2018.model.AppInfo.loadIcon(getContext(), appInfo);
                }
                if (bmpIcon == null){
                	Log.e(LOG_TAG, "updateRecentlyUsedApps  generate new icon");
                    bmpIcon = com.welrovan.macbookpro2018.model.AppLoader.getInstance().getAppIcon(appInfo);
                }
                appIcon.setImageBitmap(bmpIcon);                
                appLabel.setText(appInfo.title);
                // The whole row is tagged too, so itemClickListener can tell which app to act on.
                item.setTag(appInfo);
                item.setOnClickListener(itemClickListener);
                ViewGroup.LayoutParams params = appIcon.getLayoutParams();
                params.width = LayoutMetrics.getIconWidth();
                params.height = LayoutMetrics.getIconHeight();
                
                // separator line between consecutive items
                if (appList.getChildCount() > 0){
                    // The child-count check puts the 1 px grey line before every row but the
                    // first; three matches give row, line, row, line, row.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    View line = new View(getContext());
                    line.setBackgroundColor(Color.rgb(150, 150, 150));
                    appList.addView(line, params1);
                }
                // Rows fill the width, with a 10 px margin above and below.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.topMargin = 10;
                params2.bottomMargin = 10;
                appList.addView(item, params2);
            }
        }        
    }
    
    /**
     * Asks PackageManager for a default activity handling ACTION_WEB_SEARCH. resolveActivity
     * returns null when there is none, and onClick then falls back to ACTION_SEARCH.
     */
    private boolean hasWebSearchActivity() {
        
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        ResolveInfo info = getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        
        if (info == null) {
            return false;
        }
            
        
        return true;
    }
    
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed only while the input method is active, using this page's window
        // token.
        if (imm.isActive()){
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
    
    // the ad stays hidden when it was last clicked today and the stored counter is zero
    private boolean shouldShowAd() {
        // Starts as true. With a stored day equal to today's yyyy-MM-dd string in the default time
        // zone, a counter of 0 makes it false, while a count of 1 or yesterday's date keeps it
        // true. With no stored day the counter is never read.
        boolean retVal = true;
        long nowInMillis = System.currentTimeMillis();
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");    
        String todayStr = sdf.format(new Date(nowInMillis));
        String lastClickDay = com.welrovan.macbookpro2018.model.PreferenceUtil.getString2(getContext(), "ad_banner_last_click_time", null);
        if (lastClickDay != null){
            int clickCount = com.welrovan.macbookpro2018.model.PreferenceUtil.getInt2(getContext(), com.welrovan.macbookpro2018.utils.Constants.KEY_AD_CLICK_COUNT, 0);
            if (todayStr.equals(lastClickDay) && clickCount==0){
                retVal = false;
            }
        }
        return retVal;
    }
    /**
     * Rebuilds the view on screen: the results for the typed text, or the recent apps.
     */
    public void reload() {
        // Results mode is recognised by searchContent being VISIBLE; any other value rebuilds the
        // recent grid instead.
        if (searchContent.getVisibility() == View.VISIBLE) {
            updateAppList();
        } else {
            updateRecentApps();
        }
    }

    
    public void onPageCreate() {
        Log.e(LOG_TAG, "onPageCreate");
    }

    public void onPageHide() {
        // Leaving while results are shown posts MSG_HIDE_DELAY and returns to recent-apps mode at
        // once, so the next show starts there. Unlike setAdVisible, this method hides the ad
        // outright when shouldShowAd is false.
        if (searchContent.getVisibility() == View.VISIBLE) { 
            handler.sendEmptyMessage(MSG_HIDE_DELAY);      
            hideSearchContent();
        }
        if(shouldShowAd()){
            adView.setVisibility(View.VISIBLE);
        }else{
            adView.setVisibility(View.GONE);
        }
    }

    public void onPageShow() {
        // The grid is refreshed only in recent-apps mode; the comparison matches the INVISIBLE
        // value that hideSearchContent sets.
        if (searchContent.getVisibility() == View.INVISIBLE){
            updateRecentApps();
        }
    }

    public void onPagePause() {
        Log.e(LOG_TAG, "onPagePause");
    }

    public void onPageResume() {
        Log.e(LOG_TAG, "onPageResume");
    }

    public void onPageDestroy() {
        Log.e(LOG_TAG, "onPageDestroy");
    }
       
    /**
     * This only posts MSG_SHOW_SEARCH to handler and changes no view itself.
     */
    public void getInSearchPage() {
        handler.sendEmptyMessage(MSG_SHOW_SEARCH);
    }

    @Override
    public void onClick(View view) {
        int itemId = view.getId();
        // Records the event, then uses ACTION_WEB_SEARCH when an activity resolves for it and
        // ACTION_SEARCH otherwise. The web search bar label's text goes along as
        // SearchManager.QUERY.
        if (itemId==R.id.web_search_bar){
            com.welrovan.macbookpro2018.utils.Statistics.recordEvent("GOOGLE_SEARCH");
            Intent intent = new Intent();
            if(hasWebSearchActivity()) {
                intent.setAction(Intent.ACTION_WEB_SEARCH);
            } else {
                intent.setAction(Intent.ACTION_SEARCH);
            }
            intent.putExtra(SearchManager.QUERY, webSearchText.getText().toString());
            getContext().startActivity(intent);
        }else if (itemId==R.id.btn_clear){
            // Closes the keyboard first, then empties the field; setText also notifies
            // textWatcher.
            hideKeyboard();
            searchText.setText("");
        }
    }
    
    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();
        // Children exist only after inflation completes, so the view lookups happen here rather
        // than in the constructors.
        initViews();
    }
}
