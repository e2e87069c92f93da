/*
 * Gives each custom attribute name an int identifier. The 56 values fill the block 2130771968 to
 * 2130772023 with no gaps or repeats. Unlike the other resource classes here, the fields are
 * listed by name and not by value, so a field's position says nothing about its number. As
 * compile-time constants, the values are inlined into any class that reads them.
 */
package com.weldator.iosapp.lockscreen;

public final class R$attr {
	public static final int adapterViewBackground = 2130772000;
	public static final int aspect = 2130771999;
	public static final int bar_sides_textColor = 2130771992;
	public static final int bar_sides_textSize = 2130771993;
	/**
	 * centered holds the lowest value, 2130771968, even though it is not the first field.
	 */
	public static final int centered = 2130771968;
	public static final int clipPadding = 2130772004;
	public static final int fadeDelay = 2130772016;
	public static final int fadeLength = 2130772017;
	public static final int fades = 2130772015;
	public static final int fillColor = 2130771977;
	public static final int footerColor = 2130772005;
	public static final int footerIndicatorHeight = 2130772008;
	public static final int footerIndicatorStyle = 2130772007;
	public static final int footerIndicatorUnderlinePadding = 2130772009;
	public static final int footerLineHeight = 2130772006;
	public static final int footerPadding = 2130772010;
	public static final int gapWidth = 2130771998;
	public static final int headerBackground = 2130772001;
	public static final int headerTextColor = 2130772002;
	public static final int left_side_text = 2130771990;
	public static final int linePosition = 2130772011;
	public static final int lineWidth = 2130771997;
	/**
	 * The four margin attributes take consecutive values 2130771969 to 2130771972, directly after
	 * centered and ahead of most fields listed before them.
	 */
	public static final int marginBottom = 2130771969;
	public static final int marginLeft = 2130771970;
	public static final int marginRight = 2130771971;
	public static final int marginTop = 2130771972;
	public static final int pageColor = 2130771978;
	public static final int prime_visible = 2130771984;
	public static final int pullMode = 2130772003;
	public static final int radius = 2130771979;
	public static final int right_side_text = 2130771991;
	public static final int second_newtag_visible = 2130771988;
	public static final int second_sub_title = 2130771987;
	public static final int second_switch_visible = 2130771989;
	public static final int second_text = 2130771986;
	public static final int selectedBold = 2130772012;
	public static final int selectedColor = 2130771973;
	public static final int snap = 2130771980;
	public static final int src = 2130771982;
	public static final int stackOrientation = 2130771974;
	public static final int strokeColor = 2130771981;
	public static final int strokeWidth = 2130771975;
	public static final int sub_title = 2130771983;
	public static final int switch_visible = 2130771985;
	public static final int titlePadding = 2130772013;
	public static final int title_text = 2130771994;
	public static final int title_textColor = 2130771995;
	public static final int title_textSize = 2130771996;
	public static final int topPadding = 2130772014;
	public static final int unselectedColor = 2130771976;
	public static final int vpiCirclePageIndicatorStyle = 2130772018;
	public static final int vpiIconPageIndicatorStyle = 2130772019;
	public static final int vpiLinePageIndicatorStyle = 2130772020;
	/**
	 * Tab and title styles are out of numeric order: vpiTabPageIndicatorStyle is 2130772022 while
	 * vpiTitlePageIndicatorStyle, listed after it, is 2130772021.
	 */
	public static final int vpiTabPageIndicatorStyle = 2130772022;
	public static final int vpiTitlePageIndicatorStyle = 2130772021;
	/**
	 * Highest value: 2130772023 - 2130771968 = 55, which together with the 56 fields shows the
	 * block is full.
	 */
	public static final int vpiUnderlinePageIndicatorStyle = 2130772023;
}
