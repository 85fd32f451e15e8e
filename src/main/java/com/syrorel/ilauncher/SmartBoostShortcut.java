/*
 * Opens a single-choice picker for the smart boost setting with the current choice preselected,
 * and lets SmartBoostListener save the user's pick. The labels are built in the same order as
 * PreferenceActivity.SMART_BOOST_TYPES, so label i describes type SMART_BOOST_TYPES[i]. The
 * listener maps the chosen index back through that same array.
 */
package com.syrorel.ilauncher;

import android.content.Context;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.activity.OnItemSelectedListener;
import com.welrovan.macbookpro2018.activity.PreferenceActivity;
import com.welrovan.macbookpro2018.activity.SingleSelectActivity;
import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.Statistics;
import com.welrovan.macbookpro2018.view.ItemCell;

public class SmartBoostShortcut extends AppShortcut
{
    /**
     * Created once per shortcut with this shortcut as owner, and handed to the picker each time it
     * opens.
     */
    OnItemSelectedListener listener = new SmartBoostListener(this);

    public SmartBoostShortcut(Context context, ItemCell item, int position, String title, String phoneNumber)
    {
        super(context, item, position, title, phoneNumber);
    }

    private void showSmartBoostPicker()
    {
        // Sized from the types array but filled at six fixed slots, so the array must hold at
        // least six types; any slots past six would stay null.
        String[] smartTexts = new String[PreferenceActivity.SMART_BOOST_TYPES.length];
        smartTexts[0] = context.getString(R.dimen.highlight_alpha_material_light);
        smartTexts[1] = context.getString(R.dimen.hint_alpha_material_dark);
        smartTexts[2] = context.getString(R.dimen.hint_alpha_material_light);
        smartTexts[3] = context.getString(R.dimen.hint_pressed_alpha_material_dark);
        smartTexts[4] = context.getString(R.dimen.hint_pressed_alpha_material_light);
        smartTexts[5] = context.getString(R.dimen.item_touch_helper_max_drag_scroll_per_frame);
        int defaultValue = 0;
        // 0 is passed as the fallback when no value has been stored.
        int type = PreferenceUtil.getInt2(context, AppConfig.smartBoostKey, 0);
        // Finds the index whose type equals the stored value. A stored type equal to
        // SMART_BOOST_TYPES[3] preselects row 3; a value found in no slot leaves row 0 selected.
        for (int i = 0; i < PreferenceActivity.SMART_BOOST_TYPES.length; ++i)
        {
            if (type == PreferenceActivity.SMART_BOOST_TYPES[i])
            {
                defaultValue = i;
                break;
            }
        }
        // Recorded before the picker starts, so it counts every opening, whether or not a choice
        // is made.
        Statistics.recordEvent("SETTING_SMART_BOOST");
        SingleSelectActivity.startWithoutTransition(context,
                context.getString(R.dimen.highlight_alpha_material_dark),
                context.getString(R.dimen.item_touch_helper_swipe_escape_max_velocity), smartTexts, defaultValue, listener);
    }
    @Override
    public void performAction()
    {
        super.performAction();
        showSmartBoostPicker();
    }
}
