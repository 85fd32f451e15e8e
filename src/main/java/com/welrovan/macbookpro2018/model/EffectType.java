/*
 * Defines the integer ids, display names and icon resources for a set of effects offered in a
 * picker. getEffect reads the chosen id from preferences through PreferenceUtil.getInt2 with
 * AppConfig.effectsKey, and falls back to EFFECT_NONE. reloadNames replaces the built-in names
 * with strings from the application's resources. The application's onCreate calls it, so names
 * read afterwards come from resources.
 */
package com.welrovan.macbookpro2018.model;

import android.content.Context;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.app.LaucherApplication;
import com.welrovan.macbookpro2018.utils.AppConfig;

public class EffectType {
	public static int EFFECT_NONE = 0;
	public static int EFFECT_ROTATE = 1;
	public static int EFFECT_SCALE = 2;
	public static int EFFECT_WINDMILL = 3;
	public static int EFFECT_PUSH = 4;
	public static int EFFECT_CUBE = 5;
	/**
	 * EFFECT_NAMES holds 6 entries, indexes 0 to 5, so this id has no slot of its own; nameOf(6)
	 * hits the bound check and returns NAME_DEFAULT.
	 */
	public static int EFFECT_DEFAULT = 6;
	
	public static String NAME_DEFAULT = "default";
	public static String NAME_ROTATE = "rotate";
	public static String NAME_SCALE = "scale";
	public static String NAME_WINDMILL = "windmill";
	public static String NAME_PUSH = "push";
	public static String NAME_CUBE = "cube";
	
	/**
	 * Six entries, the same count as EFFECT_NAMES.
	 */
	private static int[] ICON_RES_IDS = new int[] {
		R.drawable.abc_ratingbar_material,
		R.drawable.abc_scrubber_control_off_mtrl_alpha,
		R.drawable.abc_scrubber_control_to_pressed_mtrl_000,
		R.drawable.abc_scrubber_control_to_pressed_mtrl_005,
		R.drawable.abc_ratingbar_small_material,
		R.drawable.abc_ratingbar_indicator_material
	};

	private static String[] EFFECT_NAMES = new String[]{
		NAME_DEFAULT,
		NAME_ROTATE,
		NAME_SCALE,
		NAME_WINDMILL,
		NAME_PUSH,
		NAME_CUBE
	};

		
	public static int getEffect(Context context){
		return PreferenceUtil.getInt2(context, AppConfig.effectsKey, EFFECT_NONE);
	}
	
	/**
	 * Any id at or above the array length maps to NAME_DEFAULT. A negative id throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String nameOf(int id){
		return id >= EFFECT_NAMES.length ? NAME_DEFAULT : EFFECT_NAMES[id];
	}

	/**
	 * Rewrites both the static name fields and the shared array in place. Because getEffectNames
	 * returns that same array, a caller already holding it sees the new names. Indexing by the id
	 * constants keeps the array order tied to the ids: slot 0 (EFFECT_NONE) holds the default
	 * name.
	 */
	public static void reloadNames(){
		Context context = LaucherApplication.getInstance();
		NAME_DEFAULT = context.getString(R.dimen.notification_action_text_size);
		NAME_ROTATE = context.getString(R.dimen.notification_big_circle_margin);
		NAME_SCALE = context.getString(R.dimen.notification_large_icon_height);
		NAME_WINDMILL = context.getString(R.dimen.notification_large_icon_width);
		NAME_PUSH = context.getString(R.dimen.notification_right_icon_size);
		NAME_CUBE = context.getString(R.dimen.notification_small_icon_background_padding);

		EFFECT_NAMES[EFFECT_NONE] = NAME_DEFAULT;
		EFFECT_NAMES[EFFECT_ROTATE] = NAME_ROTATE;
		EFFECT_NAMES[EFFECT_SCALE] = NAME_SCALE;
		EFFECT_NAMES[EFFECT_WINDMILL] = NAME_WINDMILL;
		EFFECT_NAMES[EFFECT_PUSH] = NAME_PUSH;
		EFFECT_NAMES[EFFECT_CUBE] = NAME_CUBE;
	}
	
	public static int[] getIconResIds(){
		return ICON_RES_IDS;
	}
	
	/**
	 * Returns the internal array itself, so a write by a caller changes the names for everyone.
	 */
	public static String[] getEffectNames(){
		return EFFECT_NAMES;
	}

	/**
	 * Subtitles for the effect picker, parallel to getEffectNames; the effects have none, and the
	 * picker leaves out null entries.
	 */
	public static String[] getSummaries(){
		return new String[EFFECT_NAMES.length];
	}
}
