/*
 * Assigns an int identifier to every color resource name. The entries from as_color_icon_text
 * through white count up by one from 2131361792 in the order written. The final thirteen are
 * numbered 2131361881 to 2131361893, but not in file order. Each identifier is a key for a
 * resource lookup and not an ARGB color, so passing one where a color value is expected gives a
 * wrong color instead of an error. All fields are compile-time constants, so their values are
 * inlined into readers.
 */
package com.weldator.iosapp.lockscreen;

public final class R$color {
	/**
	 * Start of the consecutive run; an entry's offset is its value minus 2131361792.
	 */
	public static final int as_color_icon_text = 2131361792;
	public static final int as_color_icon_text_pressed = 2131361793;
	public static final int as_color_icon_text_switch_selected = 2131361794;
	public static final int as_color_icon_text_switch_unselected = 2131361795;
	/**
	 * black is 2131361796, four above the start, as the fifth field.
	 */
	public static final int black = 2131361796;
	public static final int blue = 2131361797;
	public static final int button_normal = 2131361798;
	public static final int button_pressed = 2131361799;
	public static final int button_text_color = 2131361800;
	public static final int cancel_textcolor_pressed = 2131361801;
	public static final int cancel_textcolor_unpressed = 2131361802;
	public static final int check_update_textcolor = 2131361803;
	/**
	 * The config_ entries follow check_update_textcolor at 2131361804 to 2131361807, keeping the
	 * one-step numbering of the run.
	 */
	public static final int config_calendar_color_day = 2131361804;
	public static final int config_calendar_color_week = 2131361805;
	public static final int config_clock_minute_hour_hand_color = 2131361806;
	public static final int config_clock_second_hand_color = 2131361807;
	public static final int custom_dialog_title_textcolor = 2131361808;
	/**
	 * The default_ indicator colors occupy 2131361809 to 2131361817 in one unbroken stretch of
	 * nine.
	 */
	public static final int default_circle_indicator_fill_color = 2131361809;
	public static final int default_circle_indicator_page_color = 2131361810;
	public static final int default_circle_indicator_stroke_color = 2131361811;
	public static final int default_line_indicator_selected_color = 2131361812;
	public static final int default_line_indicator_unselected_color = 2131361813;
	public static final int default_title_indicator_footer_color = 2131361814;
	public static final int default_title_indicator_selected_color = 2131361815;
	public static final int default_title_indicator_text_color = 2131361816;
	public static final int default_underline_indicator_selected_color = 2131361817;
	public static final int delete_click = 2131361818;
	public static final int des_text_color = 2131361819;
	public static final int dialog_background = 2131361820;
	public static final int dialog_title_color = 2131361821;
	public static final int download_click = 2131361822;
	public static final int effect_summary_item_textcolor = 2131361823;
	public static final int five_color = 2131361824;
	public static final int four_color = 2131361825;
	public static final int fun_text_color = 2131361826;
	public static final int gray = 2131361827;
	public static final int guide_btn_start_pressed = 2131361828;
	/**
	 * Normal and pressed pairs such as these sit next to each other, so their values differ by
	 * exactly one: 2131361829 and 2131361830.
	 */
	public static final int ios7_btn_color_normal = 2131361829;
	public static final int ios7_btn_color_pressed = 2131361830;
	public static final int lockscreen_ampm_text_light = 2131361831;
	public static final int lockscreen_ampm_text_normal = 2131361832;
	public static final int lockscreen_gradient_end_bg = 2131361833;
	public static final int lockscreen_gradient_start_bg = 2131361834;
	public static final int lockscreen_ios7_btn_color_normal = 2131361835;
	public static final int lockscreen_ios7_btn_color_pressed = 2131361836;
	public static final int lockscreen_mysettings_group_title_color = 2131361837;
	public static final int lockscreen_mysettings_item_disable_textcolor = 2131361838;
	public static final int lockscreen_mysettings_item_normal_textcolor = 2131361839;
	public static final int mysettings_group_title_color = 2131361840;
	public static final int mysettings_item_disable_textcolor = 2131361841;
	public static final int mysettings_item_normal_textcolor = 2131361842;
	public static final int notification_font = 2131361843;
	public static final int notify_txt_off_color = 2131361844;
	public static final int notify_txt_on_color = 2131361845;
	public static final int one_color = 2131361846;
	public static final int password_hint = 2131361847;
	public static final int preview_mode_text_color_normal = 2131361848;
	public static final int pure_white = 2131361849;
	public static final int push_bg = 2131361850;
	public static final int search_bg_color = 2131361851;
	public static final int search_item_detail_color = 2131361852;
	public static final int search_item_pressed_detail_color = 2131361853;
	public static final int search_item_pressed_text_color = 2131361854;
	public static final int search_item_text_color = 2131361855;
	public static final int search_section_text_color = 2131361856;
	public static final int settings_blue = 2131361857;
	public static final int settings_blue_trans = 2131361858;
	public static final int store_price = 2131361859;
	public static final int switcher_bg_pressed = 2131361860;
	public static final int three_color = 2131361861;
	public static final int time_date_display = 2131361862;
	public static final int title_text_color = 2131361863;
	public static final int trans_color = 2131361864;
	public static final int transparent = 2131361865;
	public static final int transparent_background = 2131361866;
	public static final int two_color = 2131361867;
	/**
	 * The umeng_fb_ entries take 2131361868 to 2131361871 within the same sequence; the prefix
	 * does not change how they are numbered.
	 */
	public static final int umeng_fb_color_btn_normal = 2131361868;
	public static final int umeng_fb_color_btn_normal_send = 2131361869;
	public static final int umeng_fb_color_btn_pressed = 2131361870;
	public static final int umeng_fb_color_btn_pressed_send = 2131361871;
	public static final int vpi__background_holo_dark = 2131361872;
	public static final int vpi__background_holo_light = 2131361873;
	public static final int vpi__bright_foreground_disabled_holo_dark = 2131361874;
	public static final int vpi__bright_foreground_disabled_holo_light = 2131361875;
	public static final int vpi__bright_foreground_holo_dark = 2131361876;
	public static final int vpi__bright_foreground_holo_light = 2131361877;
	public static final int vpi__bright_foreground_inverse_holo_dark = 2131361878;
	public static final int vpi__bright_foreground_inverse_holo_light = 2131361879;
	/**
	 * Last of the ordered run: 2131361880 - 2131361792 = 88, so white is the 89th field.
	 */
	public static final int white = 2131361880;
	/**
	 * From here the values leave file order. This field is 2131361883, and the next two are
	 * 2131361882 and 2131361881, so no value can be inferred from its neighbour above.
	 */
	public static final int lockscreen_button_color = 2131361883;
	public static final int lockscreen_as_selector_color_icon = 2131361882;
	public static final int bright_text_dark_focused = 2131361881;
	/**
	 * After the three reversed entries, numbering resumes upward by one, from 2131361884 to
	 * 2131361893 at the end.
	 */
	public static final int lockscreen_mysettings_item_textcolor_selector = 2131361884;
	public static final int lockscreen_poassword_text_color = 2131361885;
	public static final int lockscreen_setting_item_button_text_color = 2131361886;
	public static final int lockscreen_week_text_color = 2131361887;
	public static final int menu_item_textcolor = 2131361888;
	public static final int mysettings_item_textcolor_selector = 2131361889;
	public static final int preview_mode_button_text_color = 2131361890;
	public static final int setting_blue_style = 2131361891;
	public static final int vpi__dark_theme = 2131361892;
	/**
	 * Highest color identifier; across all 102 fields, the values cover 2131361792 to 2131361893
	 * with no repeats.
	 */
	public static final int vpi__light_theme = 2131361893;
}
