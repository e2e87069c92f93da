/*
 * Maps each array resource name to an int identifier; the 31 values run consecutively from
 * 2131165184 to 2131165214 in the order written. Being compile-time constants, they are inlined
 * into the classes that read them, so a changed value reaches only recompiled callers.
 */
package com.weldator.iosapp.lockscreen;

public final class R$array {
	/**
	 * The identifier only names the array; its items come from a resources lookup keyed by this
	 * int, and the int itself holds none of them.
	 */
	public static final int all_edit_effect = 2131165184;
	public static final int all_icon_size = 2131165185;
	public static final int all_ios7_model = 2131165186;
	public static final int all_notice_color = 2131165187;
	public static final int all_page_turning_animation = 2131165188;
	public static final int all_page_turning_animation_icons = 2131165189;
	public static final int all_scene_mode = 2131165190;
	public static final int all_title_color = 2131165191;
	/**
	 * entryValues_edit_effect is 2131165192, eight above all_edit_effect, because values follow
	 * the order of the file, not any pairing between lists.
	 */
	public static final int entryValues_edit_effect = 2131165192;
	public static final int entryValues_page_anim = 2131165193;
	public static final int entryValues_scene_mode = 2131165194;
	public static final int euphoria_speed_list = 2131165195;
	public static final int euphoria_speed_list_value = 2131165196;
	public static final int euphoria_style_list = 2131165197;
	public static final int euphoria_style_list_value = 2131165198;
	public static final int gesture_setting_effect = 2131165199;
	public static final int gesture_setting_menu = 2131165200;
	public static final int gesture_setting_tablet_effect = 2131165201;
	public static final int local_other_array = 2131165202;
	public static final int local_tools_array = 2131165203;
	public static final int local_wallpapers_array = 2131165204;
	public static final int options_change_wallpaper = 2131165205;
	public static final int preset_wallpapers_array = 2131165206;
	public static final int preview_mode_other = 2131165207;
	public static final int preview_mode_other_title = 2131165208;
	public static final int preview_mode_them_title = 2131165209;
	public static final int preview_mode_tool = 2131165210;
	public static final int preview_mode_tool_title = 2131165211;
	public static final int show_livepapers = 2131165212;
	public static final int solarwind_style_list = 2131165213;
	/**
	 * Highest value: 2131165214 - 2131165184 = 30, so this is the 31st and last entry.
	 */
	public static final int solarwind_style_list_value = 2131165214;
}
