package com.weldator.iosapp.kulauncher;

/**
 * Animation resource IDs, each packed as 0xPPTTEEEE: package byte 0x7f, type byte 0x04, then the
 * entry index. For example, 2130968576 is 0x7f040000, which is entry 0. These are compile-time
 * constants, so any class that reads them copies the numbers in. After a resource change, those
 * classes must be rebuilt against the regenerated values, or they will load the wrong animation.
 */
public final class R$anim
{
	public static final int alpha_in = 2130968576;
	public static final int fade_scale_in = 2130968577;
	public static final int fade_scale_out = 2130968578;
	public static final int folder_title_fade_in = 2130968579;
	public static final int folder_title_fade_out = 2130968580;
	public static final int gridview_enter_anim = 2130968581;
	public static final int grow_from_top = 2130968582;
	public static final int icon_expand = 2130968583;
	public static final int interpolator_cycle = 2130968584;
	public static final int ku_menu_enter = 2130968585;
	public static final int ku_menu_exit = 2130968586;
	public static final int ku_recommend_alpha = 2130968587;
	public static final int ku_recommend_scale = 2130968588;
	public static final int ku_view_fade_in = 2130968589;
	public static final int ku_view_fade_out = 2130968590;
	public static final int ku_view_rotate_back = 2130968591;
	public static final int ku_view_rotate_normal = 2130968592;
	public static final int lockscreen_menu_enter = 2130968593;
	public static final int lockscreen_menu_exit = 2130968594;
	public static final int menu_enter = 2130968595;
	public static final int menu_exit = 2130968596;
	public static final int menu_item_enter = 2130968597;
	public static final int myprogressdialog_animation = 2130968598;
	public static final int rotate = 2130968599;
	public static final int rotate_shrink = 2130968600;
	public static final int shake_x = 2130968601;
	public static final int slide_in_from_left_to_right = 2130968602;
	public static final int slide_in_from_right_to_left = 2130968603;
	public static final int slide_out_from_left_to_right = 2130968604;
	public static final int slide_out_from_right_to_left = 2130968605;
	public static final int spread_out = 2130968606;
	public static final int toggle_tray = 2130968607;
	public static final int translate_form_right = 2130968608;
	public static final int translate_from_top = 2130968609;
	public static final int translate_from_top_for_gesture_point = 2130968610;
	public static final int translate_to_down = 2130968611;
	public static final int translate_to_down_for_edge = 2130968612;
	public static final int translate_to_left = 2130968613;
	public static final int translate_to_top = 2130968614;
	public static final int translate_to_top_for_gesture_point = 2130968615;
	public static final int umeng_fb_slide_in_from_left = 2130968616;
	public static final int umeng_fb_slide_in_from_right = 2130968617;
	public static final int umeng_fb_slide_out_from_left = 2130968618;
	/**
	 * This is the last entry, index 43 (2130968619 minus 2130968576). The entries run from 0 with
	 * no gaps.
	 */
	public static final int umeng_fb_slide_out_from_right = 2130968619;
}
