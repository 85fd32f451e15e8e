/*
 * Maps package names to a category label string. loadDefaults resolves one string resource per
 * category group and stores that label for every package name in the group's lists, in a shared
 * static map. lookup then builds a new AppCategory for a known package and returns null for an
 * unknown one. The labels are read through LaucherApplication.getInstance(), so registration has
 * to run after the application's onCreate.
 */
package com.welrovan.macbookpro2018.model;

import android.content.Context;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.app.LaucherApplication;

import java.util.HashMap;

public class AppCategory {
	private static String DB_NAME = "appcat.db";
	private static String TABLE_NAME = "t_app_category";
	public int categoryId;
	public String label;
	public String key;
	/**
	 * Static map from package name to label String, shared by all callers. Only registerLabels
	 * writes to it, and nothing clears it, so registering again overwrites the same keys.
	 */
	private static HashMap labelMap = new HashMap();


	


	/**
	 * Same result as lookup: a new object for a registered package, or null.
	 */
	static public AppCategory get(String key){
		return lookup(key);
	}

	/**
	 * All lists in a group share one resource id, so for example every package in the four
	 * category1 lists gets the same label. If a package name appears in two groups, the later
	 * registerLabels call wins, because put replaces the earlier value.
	 */
	public static void loadDefaults() {
		registerLabels(CategoryPackages.category1List1, R.dimen.abc_action_bar_overflow_padding_end_material);
		registerLabels(CategoryPackages.category1List2, R.dimen.abc_action_bar_overflow_padding_end_material);
		registerLabels(CategoryPackages.category1List3, R.dimen.abc_action_bar_overflow_padding_end_material);
		registerLabels(CategoryPackages.category1List4, R.dimen.abc_action_bar_overflow_padding_end_material);
		registerLabels(CategoryPackages.category2List1, R.dimen.abc_action_bar_overflow_padding_start_material);
		registerLabels(CategoryPackages.category2List2, R.dimen.abc_action_bar_overflow_padding_start_material);
		registerLabels(CategoryPackages.category2List3, R.dimen.abc_action_bar_overflow_padding_start_material);
		registerLabels(CategoryPackages.category2List4, R.dimen.abc_action_bar_overflow_padding_start_material);
		registerLabels(CategoryPackages.category3List1, R.dimen.abc_action_bar_stacked_max_height);
		registerLabels(CategoryPackages.category3List2, R.dimen.abc_action_bar_stacked_max_height);
		registerLabels(CategoryPackages.category3List3, R.dimen.abc_action_bar_stacked_max_height);
		registerLabels(CategoryPackages.category3List4, R.dimen.abc_action_bar_stacked_max_height);
		registerLabels(CategoryPackages.category4List1, R.dimen.abc_action_bar_stacked_tab_max_width);
		registerLabels(CategoryPackages.category4List2, R.dimen.abc_action_bar_stacked_tab_max_width);
		registerLabels(CategoryPackages.category4List3, R.dimen.abc_action_bar_stacked_tab_max_width);
		registerLabels(CategoryPackages.category5List1, R.dimen.abc_action_bar_subtitle_bottom_margin_material);
		registerLabels(CategoryPackages.category5List2, R.dimen.abc_action_bar_subtitle_bottom_margin_material);
		registerLabels(CategoryPackages.category5List3, R.dimen.abc_action_bar_subtitle_bottom_margin_material);
		registerLabels(CategoryPackages.category6List1, R.dimen.abc_action_bar_subtitle_top_margin_material);
		registerLabels(CategoryPackages.category6List2, R.dimen.abc_action_bar_subtitle_top_margin_material);
		registerLabels(CategoryPackages.category6List3, R.dimen.abc_action_bar_subtitle_top_margin_material);
		registerLabels(CategoryPackages.category7List1, R.dimen.abc_action_button_min_height_material);
		registerLabels(CategoryPackages.category7List2, R.dimen.abc_action_button_min_height_material);
		registerLabels(CategoryPackages.category7List3, R.dimen.abc_action_button_min_height_material);
		registerLabels(CategoryPackages.category7List4, R.dimen.abc_action_button_min_height_material);
		registerLabels(CategoryPackages.category8List1, R.dimen.abc_action_button_min_width_material);
		registerLabels(CategoryPackages.category8List2, R.dimen.abc_action_button_min_width_material);
		registerLabels(CategoryPackages.category9List1, R.dimen.abc_action_bar_icon_vertical_padding_material);
		registerLabels(CategoryPackages.category9List2, R.dimen.abc_action_bar_icon_vertical_padding_material);
		registerLabels(CategoryPackages.category10List1, R.dimen.abc_action_button_min_width_overflow_material);
		registerLabels(CategoryPackages.category10List2, R.dimen.abc_action_button_min_width_overflow_material);
	}


	/**
	 * Runs loadDefaults. The labels come from the application instance's resources, so this must
	 * be called after LaucherApplication.onCreate.
	 */
	public static void initialize(Context context) {
		loadDefaults();
	}

	/**
	 * The label is resolved once and then stored under each key. An empty array adds nothing, and
	 * a null array throws at keys.length.
	 */
	public static void registerLabels(String[] keys, int resId){
		String label = LaucherApplication.getInstance().getResources().getString(resId);
		for(int i = 0; i < keys.length; ++i){
			labelMap.put(keys[i], label);
		}
	}

	/**
	 * Builds a fresh object on every hit, so callers never share an instance. categoryId is set to
	 * 1 whichever group the label came from, and key echoes the queried package name.
	 */
	public static AppCategory lookup(String pkgName){
		String label = (String)labelMap.get(pkgName);
		if(label == null){
			return null;
		}
		AppCategory cat = new AppCategory();
		cat.categoryId = 1;
		cat.label = label;
		cat.key = pkgName;
		return cat;
	}
	
	
}
