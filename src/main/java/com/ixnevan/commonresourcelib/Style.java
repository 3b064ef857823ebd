/*
 * Holds 52 int constants in the run 0x7f0a0000 through 0x7f0a0033, with each value used once and
 * no gap. The values follow neither line order nor alphabetical order. They are compile-time
 * constants, so their users must be recompiled after a value changes.
 */
package com.ixnevan.commonresourcelib;

public final class Style {
	/**
	 * AppTheme starts at 0x7f0a0003 because the three lowest values belong to
	 * TVDialogTextViewStyle, TVDialogButtonStyle and ShowHelpTheme near the end of the class.
	 */
	public static final int AppTheme = 0x7f0a0003;
	public static final int AppThemeFullscreen = 0x7f0a0004;
	
	/**
	 * The ActionBarCompat values run in line order from 0x7f0a001c through 0x7f0a0027, including
	 * Theme_Transparent at 0x7f0a0024.
	 */
	public static final int ActionBarCompat = 0x7f0a001c;
	public static final int ActionBarCompatItemBase = 0x7f0a001d;
	public static final int ActionBarCompatProgressIndicator = 0x7f0a001e;
	public static final int ActionBarCompatTitleBase = 0x7f0a001f;
	public static final int ActionBarCompatTitle = 0x7f0a0020;
	public static final int ActionBarCompatRemoteTitle = 0x7f0a0021;
	public static final int ActionBarCompatItem = 0x7f0a0022;
	public static final int ActionBarCompatHomeItem = 0x7f0a0023;
	public static final int Theme_Transparent = 0x7f0a0024;
	public static final int ActionBarCompat_DropDown = 0x7f0a0025;
	public static final int ActionBarCompat_DropDown_Animations = 0x7f0a0026;
	public static final int ActionBarCompat_DropDown_Animations_Fade = 0x7f0a0027;
	
	/**
	 * The seven single-line constants from here to main_toolbar_text_caption_Style take 0x7f0a0028
	 * through 0x7f0a002e in mixed order; tvTextStyle, for example, has the highest, 0x7f0a002e.
	 */
	public static final int TeamViewerPreferenceTheme = 0x7f0a0028;
	
	public static final int tvTextStyle = 0x7f0a002e;
	
	public static final int preferenceStyle = 0x7f0a002d;
	
	public static final int tabHostStyle = 0x7f0a002b;
	
	public static final int listViewStyle = 0x7f0a002a;
	
	public static final int listSeparatorTextViewStyle = 0x7f0a0029;
	
	public static final int main_toolbar_text_caption_Style = 0x7f0a002c;
	
	public static final int TVDialogButtonStyleProgressFT = 0x7f0a002f;
	
	public static final int TVNavigationButton = 0x7f0a0030;
	
	/**
	 * This run, TVTextView through DropDownList_Animations_SlideDown, climbs by one per line from
	 * 0x7f0a0005 to 0x7f0a001b, directly below ActionBarCompat at 0x7f0a001c.
	 */
	public static final int TVTextView = 0x7f0a0005;
	public static final int TVCheckbox = 0x7f0a0006;
	public static final int TVAutoCompleteTextView = 0x7f0a0007;
	public static final int TVEditText = 0x7f0a0008;
	public static final int TVSpinner = 0x7f0a0009;
	public static final int TVButton = 0x7f0a000a;
	public static final int TVButtonMeeting = 0x7f0a000b;
	public static final int TVButtonShadow = 0x7f0a000c;
	public static final int TVImageButton = 0x7f0a000d;
	public static final int TVImageButtonMeeting = 0x7f0a000e;
	public static final int TVButtonBlue = 0x7f0a000f;
	public static final int TVConnectButton = 0x7f0a0010;
	public static final int TVConnectButtonBlue = 0x7f0a0011;
	public static final int TVNote = 0x7f0a0012;
	public static final int TVNoteRightSmall = 0x7f0a0013;
	public static final int TVNoteTop = 0x7f0a0014;
	public static final int TVHorizontalProgress = 0x7f0a0015;
	public static final int Clip = 0x7f0a0016;
	public static final int Clip_Animation = 0x7f0a0017;
	public static final int Clip_Animation_FadeMedium = 0x7f0a0018;
	public static final int DropDownList = 0x7f0a0019;
	public static final int DropDownList_Animations = 0x7f0a001a;
	public static final int DropDownList_Animations_SlideDown = 0x7f0a001b;
	
	/**
	 * These three take the lowest values, 0x7f0a0000 to 0x7f0a0002; TVDialogButtonStyle is
	 * declared first but holds 0x7f0a0001.
	 */
	public static final int TVDialogButtonStyle = 0x7f0a0001;
	public static final int TVDialogTextViewStyle = 0x7f0a0000;
	public static final int ShowHelpTheme = 0x7f0a0002;
	
	/**
	 * The help styles take the top three values, 0x7f0a0031 to 0x7f0a0033, after
	 * TVNavigationButton at 0x7f0a0030.
	 */
	public static final int styleHelpItemBackground = 0x7f0a0031;
	public static final int styleHelpItemTextView = 0x7f0a0032;
	
	public static final int styleHelpTitleTextView = 0x7f0a0033;
}
