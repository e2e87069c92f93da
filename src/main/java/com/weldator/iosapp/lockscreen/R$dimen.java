/*
 * Assigns an int identifier to each dimension resource name; the 95 values count up by one from
 * 2131427328 to 2131427422 in the order written. An identifier is only a key, and the size it
 * names is resolved at run time from the resources. Using the int directly as a pixel or text size
 * would yield a number above two billion. The fields are compile-time constants and are inlined
 * into classes that read them, so a changed value takes effect only where callers are recompiled.
 */
package com.weldator.iosapp.lockscreen;

public final class R$dimen {
	/**
	 * First and lowest value; subtract 2131427328 from any entry to get its zero-based position in
	 * the file.
	 */
	public static final int activity_horizontal_margin = 2131427328;
	public static final int activity_vertical_margin = 2131427329;
	public static final int all_tools_item_image_size = 2131427330;
	public static final int all_tools_item_txt_size = 2131427331;
	public static final int buttonbar_margin_bottom = 2131427332;
	public static final int choose_wp_local_btn_max_width = 2131427333;
	public static final int control_panel_content_width = 2131427334;
	public static final int control_panel_music_progress_width = 2131427335;
	public static final int custom_dialog_button_cancel_size = 2131427336;
	public static final int custom_dialog_text_size = 2131427337;
	public static final int custom_dialog_title_hight = 2131427338;
	/**
	 * The default_ indicator sizes run from 2131427339 to 2131427351, thirteen consecutive
	 * entries.
	 */
	public static final int default_circle_indicator_radius = 2131427339;
	public static final int default_circle_indicator_stroke_width = 2131427340;
	public static final int default_line_indicator_gap_width = 2131427341;
	public static final int default_line_indicator_line_width = 2131427342;
	public static final int default_line_indicator_stroke_width = 2131427343;
	public static final int default_title_indicator_clip_padding = 2131427344;
	public static final int default_title_indicator_footer_indicator_height = 2131427345;
	public static final int default_title_indicator_footer_indicator_underline_padding = 2131427346;
	public static final int default_title_indicator_footer_line_height = 2131427347;
	public static final int default_title_indicator_footer_padding = 2131427348;
	public static final int default_title_indicator_text_size = 2131427349;
	public static final int default_title_indicator_title_padding = 2131427350;
	public static final int default_title_indicator_top_padding = 2131427351;
	public static final int des_text_size = 2131427352;
	public static final int dialog_padding = 2131427353;
	public static final int dialog_title_height = 2131427354;
	public static final int dialog_title_textview_margintop = 2131427355;
	public static final int dimens_about_app_name_size = 2131427356;
	public static final int dimens_about_version_layout_marginbottom = 2131427357;
	public static final int dimens_effect_item_height = 2131427358;
	public static final int dimens_settings_item_height = 2131427359;
	/**
	 * The x_2 suffix does not change this int: it is 2131427360, one above
	 * dimens_settings_item_height, and it holds no computed size.
	 */
	public static final int dimens_settings_item_height_x_2 = 2131427360;
	public static final int folder_distance = 2131427361;
	public static final int folder_horizontal_margin = 2131427362;
	public static final int fun_text_size = 2131427363;
	/**
	 * gridview_item_height is 2131427364, offset 36, the 37th field.
	 */
	public static final int gridview_item_height = 2131427364;
	public static final int leftmenu_icon_w = 2131427365;
	public static final int lockscreen_album_icon_height = 2131427366;
	public static final int lockscreen_album_icon_merro_height = 2131427367;
	public static final int lockscreen_item_margin = 2131427368;
	public static final int lockscreen_password_btn_margin_bottom = 2131427369;
	public static final int lockscreen_password_btn_margin_right = 2131427370;
	public static final int lockscreen_password_btn_width = 2131427371;
	public static final int lockscreen_password_char_size = 2131427372;
	public static final int lockscreen_password_container_margin_top = 2131427373;
	public static final int lockscreen_password_num_size = 2131427374;
	public static final int music_name_margin_bottom = 2131427375;
	public static final int mysettings_item_margin = 2131427376;
	public static final int passwd_label_text_size = 2131427377;
	public static final int passwd_num_gap_horizontal = 2131427378;
	public static final int passwd_num_gap_vertical = 2131427379;
	public static final int passwd_num_input_gap_bottom = 2131427380;
	public static final int passwd_num_input_gap_horizontal = 2131427381;
	public static final int passwd_num_input_gap_top = 2131427382;
	/**
	 * The product_ entries take offsets 55 to 62 in one contiguous stretch.
	 */
	public static final int product_description_heading_bottom_margin = 2131427383;
	public static final int product_popup_container_padding = 2131427384;
	public static final int product_popup_dot_edge = 2131427385;
	public static final int product_popup_dot_margin = 2131427386;
	public static final int product_popup_outer_padding = 2131427387;
	public static final int product_popup_view_pager_lens_height = 2131427388;
	public static final int product_popup_view_pager_sticker_height = 2131427389;
	public static final int product_title_top_padding = 2131427390;
	public static final int recommend_app_item_icon_margintop = 2131427391;
	public static final int recommend_app_item_icon_size = 2131427392;
	public static final int recommend_app_item_recommend_paddingtop = 2131427393;
	public static final int recommend_app_item_text_margintop = 2131427394;
	public static final int recommend_app_item_text_size = 2131427395;
	public static final int recommend_bottom_morebtn_height = 2131427396;
	public static final int recommend_bottom_morebtn_marginbottom = 2131427397;
	public static final int recommend_bottom_morebtn_text_marginright = 2131427398;
	public static final int recommend_bottom_morebtn_textsize = 2131427399;
	public static final int recommend_bottom_morebtn_textview_marginleft = 2131427400;
	public static final int recommend_bottom_morebtn_width = 2131427401;
	/**
	 * recommend_gridview_culomnwidth is 2131427402, offset 74; it must be referenced by exactly
	 * this name.
	 */
	public static final int recommend_gridview_culomnwidth = 2131427402;
	public static final int recommend_gridview_paddingtop = 2131427403;
	public static final int recommend_gridview_verticalspace = 2131427404;
	public static final int recommend_middle_marginbottom = 2131427405;
	public static final int recommend_middle_margintop = 2131427406;
	/**
	 * The search_bar_ entries follow the last recommend_ entry at offsets 79 and 80, keeping the
	 * one-step numbering.
	 */
	public static final int search_bar_height = 2131427407;
	public static final int search_bar_margintop = 2131427408;
	public static final int settings_group_item_height = 2131427409;
	public static final int shortcut_dialog_bar_height = 2131427410;
	public static final int shortcut_dialog_bar_min_height = 2131427411;
	public static final int shortcut_dialog_button_height = 2131427412;
	public static final int shortcut_dialog_button_min_width = 2131427413;
	public static final int shortcut_dialog_button_textsize = 2131427414;
	public static final int shortcut_dialog_title_size = 2131427415;
	public static final int text_size = 2131427416;
	public static final int thumnail_default_height = 2131427417;
	public static final int thumnail_default_width = 2131427418;
	public static final int title_bar_height = 2131427419;
	public static final int title_bar_left_text_max_width = 2131427420;
	public static final int title_bar_title_text_max_width = 2131427421;
	/**
	 * Last entry: 2131427422 - 2131427328 = 94, so this is the 95th field and the highest value.
	 */
	public static final int unlock_font_size = 2131427422;
}
