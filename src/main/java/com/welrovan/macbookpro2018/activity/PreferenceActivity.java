/*
 * Shows the launcher's settings screen and keeps each row's displayed value in step with stored
 * preferences. onCreate fills the label arrays, binds the views and loads the theme list. onResume
 * then reads the stored settings through PreferenceUtil into index fields and their TextViews. A
 * row click goes through onClick to a show…Dialog method. Most of these look up the stored value
 * in a parallel values array to find the preselected position, fall back to position 0, and open
 * SingleSelectActivity with the labels and a listener object built in the constructor. Other rows
 * open separate activities, send a restart broadcast, open the store page or check for updates.
 */
package com.welrovan.macbookpro2018.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.istore.aids.HIV.iAdmobSDK;
import com.welrovan.macbookpro2018.model.AppLoader;
import com.welrovan.macbookpro2018.model.EffectType;
import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.model.ThemeInfo;
import com.welrovan.macbookpro2018.model.ThemeManager;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.DeviceUtils;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.welrovan.macbookpro2018.utils.Statistics;
import com.welrovan.macbookpro2018.utils.UpdateChecker;
import com.welrovan.macbookpro2018.utils.UpdateListener;
import com.welrovan.macbookpro2018.view.GuidingOverlay;
import com.syrorel.ilauncher.AnalyticsHelper;
import com.saaddev.ilauncher.macbook.pro2018.R;

import java.util.ArrayList;

public class PreferenceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Entry 0 is AppConfig.edition and entries 1..n are the theme names in iconStyles order, so
     * dialog position p stands for iconStyles.get(p - 1). Position 0 stands for the edition entry.
     */
    String[] iconStyleNames;
    ArrayList<ThemeInfo> iconStyles;
    int textColorIndex;
    String selectedIconStyleId;
    TextView textColorValue;
    TextView themeValue;
    int iconSizeIndex;
    TextView iconSizeValue;
    int textSizeIndex;
    TextView textSizeValue;
    CheckBox setHomeCheckBox;
    /**
     * Cleared while loadSetHomeState calls setChecked itself and set again afterwards. This lets
     * setHomeCheckedListener tell programmatic changes from user taps.
     */
    boolean handleSetHomeChange;
    /**
     * Parallel to SIZE_LABELS: both have seven entries, and position k of one matches position k
     * of the other. The icon size and text size dialogs both use these arrays.
     */
    int[] SIZE_VALUES = new int[] {LayoutMetrics.scale70,
                                   LayoutMetrics.scale80,
                                   LayoutMetrics.scale90,
                                   LayoutMetrics.scale100,
                                   LayoutMetrics.scale110,
                                   LayoutMetrics.scale120,
                                   LayoutMetrics.scale130};
    String[] SIZE_LABELS = new String[] {"XXS", "XS", "S", "M", "L", "XL", "XXL"};
    View iconStyleRow;
    TextView adSettingsValue;
    int adSettingsIndex;
    /**
     * Its length of 2 sizes AD_SETTING_LABELS and AD_SETTING_SUMMARIES. The constructor fills it
     * with 0 and 1, so each stored value equals its dialog position.
     */
    int[] AD_SETTING_VALUES = new int[2];
    String[] AD_SETTING_LABELS = new String[AD_SETTING_VALUES.length];
    String[] AD_SETTING_SUMMARIES = new String[AD_SETTING_VALUES.length];
    /**
     * TEXT_COLOR_DARK and TEXT_COLOR_LIGHT are declared further down, but as static fields they
     * are set when the class loads, before any instance initializer runs. So this array really
     * holds 0 and 1.
     */
    int[] TEXT_COLOR_VALUES = new int[] {TEXT_COLOR_DARK, TEXT_COLOR_LIGHT};
    String[] TEXT_COLOR_LABELS = new String[TEXT_COLOR_VALUES.length];
    /**
     * ON is 0 and OFF is 1, which equals their positions in TOUCH_3D_HINT_VALUES. That is why
     * loadTouch3dHint can index TOUCH_3D_HINT_LABELS with the stored value directly.
     */
    public static int TOUCH_3D_HINT_ON = 0;
    public static int TOUCH_3D_HINT_OFF = 1;
    int[] TOUCH_3D_HINT_VALUES = new int[] {TOUCH_3D_HINT_ON, TOUCH_3D_HINT_OFF};
    String[] TOUCH_3D_HINT_LABELS = new String[TOUCH_3D_HINT_VALUES.length];
    public static int TEXT_COLOR_DARK = 0;
    public static int TEXT_COLOR_LIGHT = 1;
    /**
     * Allowed rows per page, parallel to PAGE_APP_ROW_LABELS. A stored value outside {4, 5, 6} is
     * shown as stored, but the dialog then preselects "4".
     */
    int[] PAGE_APP_ROW_VALUES = new int[] {4, 5, 6};
    String[] PAGE_APP_ROW_LABELS = new String[] {"4",
                                                 "5",
                                                 "6"};
    /**
     * Shared by both the page column dialog and the dock column dialog. Each dialog searches it
     * with its own stored count.
     */
    int[] APP_COLUMN_VALUES = new int[] {4, 5};
    String[] APP_COLUMN_LABELS = new String[] {"4",
                                               "5"};
    int pageAppRows;
    int pageAppColumns;
    int dockAppColumns;
    /**
     * Static and filled by the static block at the end of the class. Its values 0..5 are the same
     * numbers loadSmartBoost switches on.
     */
    public static int[] SMART_BOOST_TYPES;
    Handler handler;
    CompoundButton.OnCheckedChangeListener setHomeCheckedListener;
    UpdateListener updateCallback;
    OnItemSelectedListener pageAppRowListener;
    OnItemSelectedListener pageAppColumnListener;
    OnItemSelectedListener dockAppColumnListener;
    TextView pageAppRowValue;
    TextView pageAppColumnValue;
    TextView dockAppColumnValue;
    /**
     * Static, so every instance shares one array. Its six slots stay null until onCreate fills
     * them with strings from the current context.
     */
    public static String[] SMART_BOOST_LABELS;
    int smartBoostType;
    TextView smartBoostValue;
    OnItemSelectedListener smartBoostListener;
    OnItemSelectedListener textColorListener;
    OnItemSelectedListener iconStyleListener;
    OnItemSelectedListener iconSizeListener;
    int effectsIndex;
    OnItemSelectedListener effectsListener;
    TextView effectsValue;
    int touch3dHintIndex;
    OnItemSelectedListener touch3dHintListener;
    OnItemSelectedListener adSettingsListener;
    OnItemSelectedListener textSizeListener;
    TextView touch3dHintValue;

    /**
     * Field initializers have already run by the time this body executes, so AD_SETTING_VALUES
     * exists here. Each listener gets this activity so its callbacks can reach the fields above.
     */
    public PreferenceActivity() {
        AD_SETTING_VALUES[0] = 0;
        AD_SETTING_VALUES[1] = 1;
        handler = new Handler();
        setHomeCheckedListener = new SetHomeCheckedListener( this );
        updateCallback = new UpdateCheckListener( this );
        pageAppRowListener = new RowSelectListener( this );
        pageAppColumnListener = new ColumnSelectListener( this );
        dockAppColumnListener = new DockColumnSelectListener( this );
        smartBoostListener = new SmartBoostSelectListener( this );
        textColorListener = new TextColorSelectListener( this );
        iconStyleListener = new IconStyleSelectListener( this );
        iconSizeListener = new IconSizeSelectListener( this );
        effectsListener = new EffectSelectListener( this );
        touch3dHintListener = new Touch3dHintSelectListener( this );
        adSettingsListener = new AdSettingSelectListener( this );
        textSizeListener = new TextSizeSelectListener( this );
    }

    /**
     * Builds the subtitle by joining the label string with the hint text wrapped in double quotes.
     * touch3dHintIndex is passed as the preselected position without a search, which works because
     * hint values equal their positions.
     */
    private void showTouch3dHintDialog() {
        Statistics.recordEvent( "3D_TOUCH_HINT" );
        final String subtitle = getString( R.string.touch3d_hint_label ) +
                         "\"" +
                         getString( R.string.change_app_position_hint ) +
                         "\"";
        SingleSelectActivity.start( this, getString( R.string.touch3d_hint ),
                subtitle, TOUCH_3D_HINT_LABELS, touch3dHintIndex,
                touch3dHintListener );
    }

    private void showAdSettingsDialog() {
        // Linear search for the stored value. For example, a stored 1 stops the loop at i = 1. A
        // stored 7 runs i up to 2, which equals the length, so the next check resets it to the
        // first entry.
        int i = 0;
        for ( ; i < AD_SETTING_VALUES.length; ++i ) {
            if ( adSettingsIndex == AD_SETTING_VALUES[i] ) break;
        }
        if ( i == AD_SETTING_VALUES.length ) {
            i = 0;
        }
        // The position found above is preselected, with one summary per label. The second summary
        // is null, set in onCreate.
        SingleSelectActivity.startWithSubtitles( this,
                getString( com.istore.aids.R.dimen.abc_text_size_large_material ), null,
                AD_SETTING_LABELS, AD_SETTING_SUMMARIES, i,
                adSettingsListener );
    }

    private void showTextSizeDialog() {
        // Looks up textSizeIndex in SIZE_VALUES, not in SIZE_LABELS, to find the preselected
        // position. A value not found selects the first size, "XXS".
        int i = 0;
        for ( ; i < SIZE_VALUES.length; ++i ) {
            if ( textSizeIndex == SIZE_VALUES[i] ) break;
        }
        if ( i == SIZE_VALUES.length ) {
            i = 0;
        }
        SingleSelectActivity.start( this, getString( com.istore.aids.R.dimen.abc_progress_bar_height_material ),
                null, SIZE_LABELS, i, textSizeListener );
    }

    private void initViews() {
        // Every clickable row routes to onClick on this activity, which dispatches on the view id.
        // The ids registered here must match the branches there.
        View v = findViewById( R.id.back_btn );
        v.setOnClickListener( this );
        iconStyleRow = findViewById( R.id.icon_style_row );
        iconStyleRow.setOnClickListener( this );
        findViewById( R.id.smart_boost ).setOnClickListener( this );
        findViewById( R.id.hidden_apps ).setOnClickListener( this );
        findViewById( R.id.touch3d_hint ).setOnClickListener( this );
        findViewById( R.id.effects ).setOnClickListener( this );
        findViewById( R.id.page_app_row ).setOnClickListener( this );
        findViewById( R.id.page_app_column ).setOnClickListener( this );
        findViewById( R.id.dock_app_column ).setOnClickListener( this );
        findViewById( R.id.wallpaper ).setOnClickListener( this );
        findViewById( R.id.icon_size ).setOnClickListener( this );
        findViewById( R.id.text_size ).setOnClickListener( this );
        findViewById( R.id.text_color ).setOnClickListener( this );
        findViewById( R.id.reboot_launcher ).setOnClickListener( this );
        findViewById( R.id.rate_us ).setOnClickListener( this );
        findViewById( R.id.check_update ).setOnClickListener( this );
        findViewById( R.id.ad_settings ).setOnClickListener( this );
        // The checkbox gets its own listener. loadSetHomeState guards it with handleSetHomeChange.
        setHomeCheckBox = (CheckBox)findViewById( R.id.set_home_checkbox );
        setHomeCheckBox.setOnCheckedChangeListener( setHomeCheckedListener );
        findViewById( R.id.notification_setting ).setOnClickListener( this );
        // The version text is set once here and not refreshed in onResume.
        TextView current_version = (TextView)findViewById( R.id.current_version );
        current_version.setText( DeviceUtils.getVersionName( this ) );
        // These TextViews are kept in fields because the load… methods in onResume write into them
        // each time the screen resumes.
        textColorValue = ( (TextView)findViewById( R.id.text_color_value ) );
        effectsValue = (TextView)findViewById( R.id.effects_value );
        themeValue = (TextView)findViewById( R.id.theme_value );
        iconSizeValue = ( (TextView)findViewById( R.id.icon_size_value ) );
        textSizeValue = ( (TextView)findViewById( R.id.text_size_value ) );
        smartBoostValue = (TextView)findViewById( R.id.smart_boost_type );
        adSettingsValue = (TextView)findViewById( R.id.current_ad_settings );
        pageAppRowValue = (TextView)findViewById( R.id.page_app_row_value );
        pageAppColumnValue = (TextView)findViewById( R.id.page_app_column_value );
        dockAppColumnValue = (TextView)findViewById( R.id.dock_app_column_value );
        touch3dHintValue = (TextView)findViewById( R.id.touch3d_hint_value );
    }

    private void loadEffectsSetting() {
        // The stored effect number defaults to 0. EffectType.nameOf turns it into the label text,
        // and the same number later becomes the dialog selection.
        effectsIndex = PreferenceUtil.getInt2( this, AppConfig.effectsKey, 0 );
        effectsValue.setText( EffectType.nameOf( effectsIndex ) );
    }

    private void loadTouch3dHint() {
        // The stored value is used directly as the label index. A value other than 0 or 1 would
        // fall outside TOUCH_3D_HINT_LABELS.
        touch3dHintIndex = PreferenceUtil.getInt2( this,
                AppConfig.touch3dHintKey, 0 );
        touch3dHintValue.setText( TOUCH_3D_HINT_LABELS[touch3dHintIndex] );
    }

    private void loadPageAppRow() {
        // Falls back to LayoutMetrics.defaultPageRow when nothing is stored. The number is shown
        // as plain text, so any stored count displays even if the dialog cannot preselect it.
        pageAppRows = PreferenceUtil.getInt2( this,
                AppConfig.pageAppRowKey, LayoutMetrics.defaultPageRow );
        pageAppRowValue.setText( String.valueOf( pageAppRows ) );
    }

    private void loadPageAppColumn() {
        // Same pattern as the row count, with LayoutMetrics.defaultPageColumn as the fallback.
        pageAppColumns = PreferenceUtil.getInt2( this,
                AppConfig.pageAppColumnKey, LayoutMetrics.defaultPageColumn );
        pageAppColumnValue.setText( String.valueOf( pageAppColumns ) );
    }

    private void loadDockAppColumn() {
        // The dock count has its own key and default, but its dialog shares APP_COLUMN_VALUES with
        // the page column count.
        dockAppColumns = PreferenceUtil.getInt2( this,
                AppConfig.dockAppColumnKey, LayoutMetrics.defaultDockColumn );
        dockAppColumnValue.setText( String.valueOf( dockAppColumns ) );
    }

    private void loadTextColor() {
        // Defaults to dark. A stored value other than 0 or 1 matches neither branch, so the
        // TextView keeps whatever text it had.
        textColorIndex = PreferenceUtil.getInt2( this,
                AppConfig.textColorKey, TEXT_COLOR_DARK );
        if ( textColorIndex == TEXT_COLOR_DARK ) {
            textColorValue.setText( com.istore.aids.R.dimen.abc_disabled_alpha_material_dark );
        } else if ( textColorIndex == TEXT_COLOR_LIGHT ) {
            textColorValue.setText( com.istore.aids.R.dimen.abc_disabled_alpha_material_light );
        }
    }

    private void loadIconStyles() {
        // Runs only from onCreate, so the theme list and the names array stay fixed while this
        // activity lives, even across resumes.
        iconStyles = ThemeManager.getInstance().getThemeList();
        if ( iconStyles == null || iconStyles.size() == 0 ) {
            // With no themes the whole row is hidden, so showIconStyleDialog cannot be reached
            // from it. In that case iconStyleNames is never built.
            iconStyleRow.setVisibility( View.GONE );
        } else {
            iconStyleRow.setVisibility( View.VISIBLE );
            // One slot larger than the list, because slot 0 holds AppConfig.edition. With 3 themes
            // the array has 4 names, and theme i lands at i + 1.
            iconStyleNames = new String[iconStyles.size() + 1];
            iconStyleNames[0] = AppConfig.edition;
            for ( int i = 0; i < iconStyles.size(); ++i ) {
                ThemeInfo theme = iconStyles.get( i );
                iconStyleNames[i + 1] = theme.name;
            }
        }
    }

    /**
     * Does nothing when there are no themes, so selectedIconStyleId stays null.
     * showIconStyleDialog relies on that before it walks iconStyles.
     */
    private void loadSelectedIconStyle() {
        if ( iconStyles == null || iconStyles.size() == 0 ) {
        } else {
            selectedIconStyleId = PreferenceUtil.getString2( this,
                    AppConfig.currentThemeKey, null );
            // A stored id that matches no theme leaves themeValue unchanged. A missing id (null)
            // shows the edition name from slot 0.
            if ( selectedIconStyleId != null ) {
                for ( int i = 0; i < iconStyles.size(); ++i ) {
                    ThemeInfo theme = iconStyles.get( i );
                    if ( selectedIconStyleId.equals( theme.themeId ) ) {
                        themeValue.setText( theme.name );
                        return;
                    }
                }
            } else {
                themeValue.setText( iconStyleNames[0] );
            }
        }
    }

    private void loadAdSettings() {
        // Defaults to 0. Values other than 0 and 1 leave the current text in place, like
        // loadTextColor.
        adSettingsIndex = PreferenceUtil.getInt2( this, AppConfig.adDisplayKey,
                0 );
        if ( adSettingsIndex == 0 ) {
            adSettingsValue.setText( com.istore.aids.R.dimen.abc_text_size_medium_material );
        } else if ( adSettingsIndex == 1 ) {
            adSettingsValue.setText( com.istore.aids.R.dimen.abc_text_size_menu_material );
        }
    }

    private void loadSmartBoost() {
        // The cases 0 to 5 use the same string resources that onCreate puts in SMART_BOOST_LABELS,
        // so the row text matches the dialog's entry. Any other stored value falls through to
        // default and leaves the text unchanged.
        smartBoostType = PreferenceUtil.getInt2( this,
                AppConfig.smartBoostKey, 0 );
        switch ( smartBoostType ) {
        case (0):
            smartBoostValue.setText( com.istore.aids.R.dimen.highlight_alpha_material_light );
            break;
        case (1):
            smartBoostValue.setText( com.istore.aids.R.dimen.hint_alpha_material_dark );
            break;
        case (2):
            smartBoostValue.setText( com.istore.aids.R.dimen.hint_alpha_material_light );
            break;
        case (3):
            smartBoostValue.setText( com.istore.aids.R.dimen.hint_pressed_alpha_material_dark );
            break;
        case (4):
            smartBoostValue.setText( com.istore.aids.R.dimen.hint_pressed_alpha_material_light );
            break;
        case (5):
            smartBoostValue.setText( com.istore.aids.R.dimen.item_touch_helper_max_drag_scroll_per_frame );
            break;
        default:
            break;
        }
    }

    private void loadIconSize() {
        // The stored value, defaulting to LayoutMetrics.scale100, serves directly as the index
        // into SIZE_LABELS. It must therefore lie within 0 to 6.
        iconSizeIndex = PreferenceUtil.getInt2( this, AppConfig.iconSizeKey,
                LayoutMetrics.scale100 );
        iconSizeValue.setText( SIZE_LABELS[iconSizeIndex] );
    }

    private void loadTextSize() {
        // Same rule as loadIconSize: the stored label size indexes SIZE_LABELS directly and must
        // lie within 0 to 6.
        textSizeIndex = PreferenceUtil.getInt2( this, AppConfig.labelSizeKey,
                LayoutMetrics.scale100 );
        textSizeValue.setText( SIZE_LABELS[textSizeIndex] );
    }

    private void loadSetHomeState() {
        // Without home chooser support the whole set-home frame is hidden, and the flag and
        // checkbox are left untouched.
        if ( !hasHomeResolver() ) {
            findViewById( R.id.set_home_frame ).setVisibility( View.GONE );
            return;
        }
        boolean isCurrent = true;
        handleSetHomeChange = false;
        // If getLauncherPackageName returns null, equals is false, so this app is treated as not
        // the current home app.
        String launcher = DeviceUtils.getLauncherPackageName( this );
        if ( getPackageName().equals( launcher ) == false ) {
            isCurrent = false;
        }
        // When this app is already the home app, the box is checked and the frame is hidden.
        // Otherwise the frame is shown with the box cleared.
        if ( isCurrent ) {
            setHomeCheckBox.setChecked( true );
            findViewById( R.id.set_home_frame ).setVisibility( View.GONE );
        } else {
            findViewById( R.id.set_home_frame ).setVisibility( View.VISIBLE );
            setHomeCheckBox.setChecked( false );
        }
        // Turned back on only after both setChecked calls, so neither call is taken as a user
        // change.
        handleSetHomeChange = true;
    }

    private void hideNotificationSettingOnOldOs() {
        // On API levels below 18 the notification settings row is hidden. It is re-checked on
        // every resume, but the result cannot change while the app runs.
        if ( android.os.Build.VERSION.SDK_INT < 18 ) {
            findViewById( R.id.notification_setting ).setVisibility( View.GONE );
        }
    }

    private boolean hasHomeResolver() {
        return DeviceUtils.isHomeChooserSupported();
    }

    /**
     * Opens the system chooser for the home category, with the guide over it: tap this app, then
     * "Always". On versions below 21, when DeviceUtils reports no chooser support,
     * ResolverActivity is also started.
     */
    static void openHomeChooser( Activity activity ) {
        // NEW_TASK is set because the caller passes in an Activity, and the chooser opens as its
        // own task. The component is fixed to the platform's ResolverActivity.
        Intent intent = new Intent( Intent.ACTION_MAIN );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.addCategory( Intent.CATEGORY_HOME );
        intent.setComponent( new ComponentName( "android", "com.android.internal.app.ResolverActivity" ) );
        activity.startActivity( intent );
        // Worked example: on a 1080x1920 screen with a row height of 200, the numbers passed are
        // 0, 1280, 540, 200 after the app name and 540, 1720, 540, 200 after the "always" string.
        int w = LayoutMetrics.getScreenWidth();
        int h = LayoutMetrics.getScreenHeight();
        int row = LayoutMetrics.getRowHeight();
        GuidingOverlay.show( activity.getString( R.string.app_name ), 0, h * 2 / 3, w / 2, row,
                activity.getString( R.string.always ), w / 2, h - row, w / 2, row );
        // Both conditions must hold: an API level below 21 and no chooser support reported by
        // DeviceUtils. Only then is this app's own ResolverActivity started as well.
        if ( android.os.Build.VERSION.SDK_INT < 21 && DeviceUtils.isHomeChooserSupported() == false ) {
            Intent intent1 = new Intent( activity, ResolverActivity.class );
            activity.startActivity( intent1 );
        }
    }

    private void rateApp() {
        Statistics.recordEvent( "SETTING_RATE" );
        // If the package in AppConfig.googlePlayPackage is installed, a market: URI is opened and
        // pinned to that package. Otherwise the https store page is opened with whatever handles
        // it.
        if ( AppLoader.getInstance().hasPackage( AppConfig.googlePlayPackage ) ) {
            Uri uri = Uri.parse( "market://details?id=" + getPackageName() );
            Intent intent = new Intent( Intent.ACTION_VIEW, uri );
            intent.setPackage( AppConfig.googlePlayPackage );
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            startActivity( intent );
        } else {
            Uri uri = Uri.parse( "https://play.google.com/store/apps/details?id=" +
                                 getPackageName() );
            Intent intent = new Intent( Intent.ACTION_VIEW, uri );
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            startActivity( intent );
        }
    }

    private void showPageAppRowDialog() {
        // Finds the stored row count in PAGE_APP_ROW_VALUES. For example, 6 gives sel = 2, while 7
        // runs to 3, the length, and falls back to 0, which is "4".
        int sel = 0;
        for ( ; sel < PAGE_APP_ROW_VALUES.length; ++sel ) {
            if ( pageAppRows == PAGE_APP_ROW_VALUES[sel] ) break;
        }
        if ( sel == PAGE_APP_ROW_VALUES.length ) {
            sel = 0;
        }
        Statistics.recordEvent( "SETTING_PAGE_APP_ROW" );
        SingleSelectActivity.start( this,
                getString( com.istore.aids.R.dimen.abc_text_size_small_material ), null, PAGE_APP_ROW_LABELS, sel,
                pageAppRowListener );
    }

    private void showPageAppColumnDialog() {
        // Finds the stored page column count among {4, 5}. For example, 5 gives sel = 1, and any
        // other value gives 0.
        int sel = 0;
        for ( ; sel < APP_COLUMN_VALUES.length; ++sel ) {
            if ( pageAppColumns == APP_COLUMN_VALUES[sel] ) break;
        }
        if ( sel == APP_COLUMN_VALUES.length ) {
            sel = 0;
        }
        Statistics.recordEvent( "SETTING_PAGE_APP_COLUMN" );
        SingleSelectActivity.start( this,
                getString( com.istore.aids.R.dimen.abc_text_size_subhead_material ), null,
                APP_COLUMN_LABELS, sel, pageAppColumnListener );
    }

    private void showDockAppColumnDialog() {
        // Same search as the page column dialog, but over dockAppColumns, with the result reported
        // to the dock listener.
        int sel = 0;
        for ( ; sel < APP_COLUMN_VALUES.length; ++sel ) {
            if ( dockAppColumns == APP_COLUMN_VALUES[sel] ) break;
        }
        if ( sel == APP_COLUMN_VALUES.length ) {
            sel = 0;
        }
        Statistics.recordEvent( "SETTING_DOCK_APP_COLUMN" );
        SingleSelectActivity.start( this,
                getString( com.istore.aids.R.dimen.abc_text_size_title_material ), null,
                APP_COLUMN_LABELS, sel, dockAppColumnListener );
    }

    private void showSmartBoostDialog() {
        // Finds smartBoostType among 0..5, so for those values sel equals the stored type.
        // Anything else preselects type 0.
        int sel = 0;
        for ( ; sel < SMART_BOOST_TYPES.length; ++sel ) {
            if ( smartBoostType == SMART_BOOST_TYPES[sel] ) break;
        }
        if ( sel == SMART_BOOST_TYPES.length ) {
            sel = 0;
        }
        Statistics.recordEvent( "SETTING_SMART_BOOST" );
        // The summary string appears as the dialog's subtitle, under the title.
        final String summary = getString( com.istore.aids.R.dimen.item_touch_helper_swipe_escape_max_velocity );
        SingleSelectActivity.start( this,
                getString( com.istore.aids.R.dimen.highlight_alpha_material_dark ), summary,
                SMART_BOOST_LABELS, sel, smartBoostListener );
    }

    private void showTextColorDialog() {
        int index = 0;
        // Finds the stored colour among dark (0) and light (1). Any other value preselects dark.
        for ( ; index < TEXT_COLOR_VALUES.length; ++index ) {
            if ( textColorIndex == TEXT_COLOR_VALUES[index] )
                break;
        }
        if ( index == TEXT_COLOR_VALUES.length ) {
            index = 0;
        }
        Statistics.recordEvent( "SETTING_TEXT_COLOR" );
        SingleSelectActivity.start( this,
                getString( com.istore.aids.R.dimen.abc_dialog_title_divider_material ), null,
                TEXT_COLOR_LABELS, index, textColorListener );
    }

    private void showIconStyleDialog() {
        int sel = 0;
        // Stays at 0, the edition entry, when no theme id is stored or the id matches no theme. A
        // match at list index i selects i + 1 because of the extra slot at the front of
        // iconStyleNames.
        if ( selectedIconStyleId != null ) {
            for ( int i = 0; i < iconStyles.size(); ++i ) {
                ThemeInfo theme = iconStyles.get( i );
                if ( theme.themeId.equals( selectedIconStyleId ) ) {
                    sel = i + 1;
                    break;
                }
            }
        }
        SingleSelectActivity.start( this, getString( com.istore.aids.R.dimen.abc_floating_window_z ),
                null, iconStyleNames, sel, iconStyleListener );
    }

    private void showIconSizeDialog() {
        // Same search as the text size dialog, but over iconSizeIndex and reported to
        // iconSizeListener.
        int index = 0;
        for ( ; index < SIZE_VALUES.length; ++index ) {
            if ( iconSizeIndex == SIZE_VALUES[index] )
                break;
        }
        if ( index == SIZE_VALUES.length ) {
            index = 0;
        }
        SingleSelectActivity.start( this, getString( com.istore.aids.R.dimen.abc_panel_menu_list_width ),
                null, SIZE_LABELS, index, iconSizeListener );
    }

    private void showEffectsDialog() {
        // effectsIndex is passed as the selection without a search. The dialog therefore assumes
        // the stored effect number is a valid position in EffectType.getEffectNames().
        SingleSelectActivity.startWithSubtitles( this, getString( com.istore.aids.R.dimen.notification_action_icon_size ),
                null, EffectType.getEffectNames(), EffectType.getSummaries(), effectsIndex, effectsListener );
    }

    @Override
    public void onClick(View view) {
        // Runs on every click handled here, including the back button, before the id is examined.
        iAdmobSDK.loadAndShowInterstitialAd("ca-app-pub-0000000000000000/0000000000", this);
        // Each branch logs its own event name, then opens a dialog or an activity. The wallpaper,
        // hidden apps and notification branches also set a slide-in-from-right transition.
        int id = view.getId();
        if ( id == R.id.icon_style_row ) {
            Statistics.recordEvent( "SETTING_ICON_STYLE" );
            showIconStyleDialog();
        } else if ( id == R.id.wallpaper ) {
            Statistics.recordEvent( "WALLPAPER_CLICK" );
            startActivity( new Intent( this, WallpaperSettingActivity.class ) );
            overridePendingTransition( R.anim.slide_in_right,
                    R.anim.slide_out_left );
        } else if ( id == R.id.page_app_row ) {
            Statistics.recordEvent( "SETTING_PAGE_APP_ROW" );
            showPageAppRowDialog();
        } else if ( id == R.id.page_app_column ) {
            Statistics.recordEvent( "SETTING_PAGE_APP_COLUMN" );
            showPageAppColumnDialog();
        } else if ( id == R.id.dock_app_column ) {
            Statistics.recordEvent( "SETTING_DOCK_APP_COLUMN" );
            showDockAppColumnDialog();
        } else if ( id == R.id.icon_size ) {
            Statistics.recordEvent( "SETTING_ICON_SIZE" );
            showIconSizeDialog();
        } else if ( id == R.id.text_size ) {
            Statistics.recordEvent( "SETTING_TEXT_SIZE" );
            showTextSizeDialog();
        } else if ( id == R.id.text_color ) {
            Statistics.recordEvent( "SETTING_TEXT_COLOR" );
            showTextColorDialog();
        } else if ( id == R.id.rate_us ) {
            Statistics.recordEvent( "SETTING_RATE" );
            rateApp();
        } else if ( id == R.id.check_update ) {
            Statistics.recordEvent( "SETTING_CHECK_UPDATE" );
            UpdateChecker.getInstance().checkUpdate( this, updateCallback );
        } else if ( id == R.id.reboot_launcher ) {
            Statistics.recordEvent( "SETTING_RESTART_LAUNCHER" );
            // Sends Launcher.resetAction as a broadcast and closes the settings screen right away,
            // without waiting for any response.
            sendBroadcast( new Intent( Launcher.resetAction ) );
            finish();
        } else if ( id == R.id.smart_boost ) {
            Statistics.recordEvent( "SETTING_SMART_BOOST" );
            showSmartBoostDialog();
        } else if ( id == R.id.hidden_apps ) {
            Statistics.recordEvent( "SETTING_HIDDEN_APPS" );
            startActivity( new Intent( this, HiddenAppsActivity.class ) );
            overridePendingTransition( R.anim.slide_in_right,
                    R.anim.slide_out_left );
        } else if ( id == R.id.back_btn ) {
            finish();
        } else if ( id == R.id.ad_settings ) {
            Statistics.recordEvent( "SETTING_AD" );
            showAdSettingsDialog();
        } else if ( id == R.id.effects ) {
            Statistics.recordEvent( "SETTING_EFFECTS" );
            showEffectsDialog();
        } else if ( id == R.id.touch3d_hint ) {
            Statistics.recordEvent( "3D_TOUCH_HINT" );
            showTouch3dHintDialog();
        } else if ( id == R.id.notification_setting ) {
            Statistics.recordEvent( "SETTING_NOTIFICATION" );
            startActivity( new Intent( this, NotificationSettingActivity.class ) );
            overridePendingTransition( R.anim.slide_in_right,
                    R.anim.slide_out_left );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // FEATURE_NO_TITLE must be requested before setContentView. The window rejects feature
        // requests once content has been added.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( R.layout.preference_activity );
        // The label arrays are filled before initViews and before onResume runs. loadTouch3dHint
        // indexes TOUCH_3D_HINT_LABELS, and every dialog reads these arrays.
        TEXT_COLOR_LABELS[0] = getString( com.istore.aids.R.dimen.abc_disabled_alpha_material_dark );
        TEXT_COLOR_LABELS[1] = getString( com.istore.aids.R.dimen.abc_disabled_alpha_material_light );
        TOUCH_3D_HINT_LABELS[0] = getString( R.string.touch3d_hint_on );
        TOUCH_3D_HINT_LABELS[1] = getString( R.string.touch3d_hint_off );
        SMART_BOOST_LABELS[0] = getString( com.istore.aids.R.dimen.highlight_alpha_material_light );
        SMART_BOOST_LABELS[1] = getString( com.istore.aids.R.dimen.hint_alpha_material_dark );
        SMART_BOOST_LABELS[2] = getString( com.istore.aids.R.dimen.hint_alpha_material_light );
        SMART_BOOST_LABELS[3] = getString( com.istore.aids.R.dimen.hint_pressed_alpha_material_dark );
        SMART_BOOST_LABELS[4] = getString( com.istore.aids.R.dimen.hint_pressed_alpha_material_light );
        SMART_BOOST_LABELS[5] = getString( com.istore.aids.R.dimen.item_touch_helper_max_drag_scroll_per_frame );
        AD_SETTING_LABELS[0] = getString( com.istore.aids.R.dimen.abc_text_size_medium_material );
        AD_SETTING_LABELS[1] = getString( com.istore.aids.R.dimen.abc_text_size_menu_material );
        AD_SETTING_SUMMARIES[0] = getString( com.istore.aids.R.dimen.abc_text_size_menu_header_material );
        // The second ad option is given no summary, so only the first shows one in the dialog.
        AD_SETTING_SUMMARIES[1] = null;
        initViews();
        // Runs after initViews because it sets the visibility of iconStyleRow, which initViews
        // looks up.
        loadIconStyles();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with AnalyticsHelper.onResume in onResume, so each visible period is reported as
        // started and stopped.
        AnalyticsHelper.onPause( this );
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.onResume( this );
        // Removes any guide overlay left from openHomeChooser once the user comes back to this
        // screen.
        GuidingOverlay.hide();
        // Runs before the other loaders. It is independent of them, but it sets
        // handleSetHomeChange before any user interaction.
        loadSetHomeState();
        // The remaining loaders each read one key and write one TextView. Reloading them on every
        // resume shows values stored while another activity was on top.
        hideNotificationSettingOnOldOs();
        loadTextColor();
        loadSelectedIconStyle();
        loadIconSize();
        loadTextSize();
        loadSmartBoost();
        loadAdSettings();
        loadPageAppRow();
        loadPageAppColumn();
        loadDockAppColumn();
        loadEffectsSetting();
        loadTouch3dHint();
    }

    static {
        // The types equal their positions 0..5, and the labels array gets the same length.
        // onCreate later writes exactly six labels into it.
        SMART_BOOST_TYPES = new int[] { 0, 1, 2, 3, 4, 5 };
        SMART_BOOST_LABELS = new String[SMART_BOOST_TYPES.length];
    }
}
