/*
 * Names ten integer resources by int identifier, numbered consecutively from 2131492864 to
 * 2131492873; each is a lookup key and not the integer itself, so gridview_columns here is not a
 * column count.
 */
package com.weldator.iosapp.lockscreen;

public final class R$integer {
	public static final int default_circle_indicator_orientation = 2131492864;
	public static final int default_lockscreen = 2131492865;
	public static final int default_title_indicator_footer_indicator_style = 2131492866;
	public static final int default_title_indicator_line_position = 2131492867;
	public static final int default_underline_indicator_fade_delay = 2131492868;
	public static final int default_underline_indicator_fade_length = 2131492869;
	public static final int dialog_width_major = 2131492870;
	public static final int folder_open_title_fade_in_duration = 2131492871;
	public static final int folder_open_title_fade_in_start_offset = 2131492872;
	/**
	 * Highest value, at offset 9 from the first.
	 */
	public static final int gridview_columns = 2131492873;
}
