/*
 * Gives 52 named int constants and no behavior. The values are distinct and together fill one
 * unbroken run of consecutive integers, from 2131361792 to 2131361843.
 */
package com.ixnevan.remotecontrollib;

/**
 * Every member is a public static final int set from a literal, so each is a compile-time constant
 * copied into the classes that read it; a changed value reaches them only when they are compiled
 * again.
 */
public final class StyleIds {
    /**
     * Declaration order does not follow value order: this name is 2131361820, while the next one,
     * ActionBarCompatHomeItem, is 2131361827.
     */
    public static final int ActionBarCompat = 2131361820;
    public static final int ActionBarCompatHomeItem = 2131361827;
    public static final int ActionBarCompatItem = 2131361826;
    public static final int ActionBarCompatItemBase = 2131361821;
    public static final int ActionBarCompatProgressIndicator = 2131361822;
    public static final int ActionBarCompatRemoteTitle = 2131361825;
    public static final int ActionBarCompatTitle = 2131361824;
    public static final int ActionBarCompatTitleBase = 2131361823;
    /**
     * Names joined by underscores take consecutive values in step with their nesting, 2131361829
     * to 2131361831 for this group; the Clip and DropDownList groups below do the same, together
     * covering 2131361814 to 2131361819.
     */
    public static final int ActionBarCompat_DropDown = 2131361829;
    public static final int ActionBarCompat_DropDown_Animations = 2131361830;
    public static final int ActionBarCompat_DropDown_Animations_Fade = 2131361831;
    public static final int AppTheme = 2131361795;
    public static final int AppThemeFullscreen = 2131361796;
    /**
     * Clip, Clip_Animation and Clip_Animation_FadeMedium are 2131361814, 2131361815 and
     * 2131361816, one step apart in nesting order.
     */
    public static final int Clip = 2131361814;
    public static final int Clip_Animation = 2131361815;
    public static final int Clip_Animation_FadeMedium = 2131361816;
    public static final int DropDownList = 2131361817;
    public static final int DropDownList_Animations = 2131361818;
    public static final int DropDownList_Animations_SlideDown = 2131361819;
    public static final int ShowHelpTheme = 2131361794;
    public static final int TVAutoCompleteTextView = 2131361799;
    public static final int TVButton = 2131361802;
    public static final int TVButtonBlue = 2131361807;
    public static final int TVButtonMeeting = 2131361803;
    public static final int TVButtonShadow = 2131361804;
    public static final int TVCheckbox = 2131361798;
    public static final int TVConnectButton = 2131361808;
    public static final int TVConnectButtonBlue = 2131361809;
    public static final int TVDialogButtonStyle = 2131361793;
    /**
     * Similar names can have values far apart: TVDialogButtonStyle is 2131361793, while this one
     * is 2131361839.
     */
    public static final int TVDialogButtonStyleProgressFT = 2131361839;
    /**
     * The lowest value in the class.
     */
    public static final int TVDialogTextViewStyle = 2131361792;
    public static final int TVEditText = 2131361800;
    public static final int TVHorizontalProgress = 2131361813;
    public static final int TVImageButton = 2131361805;
    public static final int TVImageButtonMeeting = 2131361806;
    public static final int TVNavigationButton = 2131361840;
    public static final int TVNote = 2131361810;
    public static final int TVNoteRightSmall = 2131361811;
    public static final int TVNoteTop = 2131361812;
    public static final int TVSpinner = 2131361801;
    public static final int TVTextView = 2131361797;
    public static final int TeamViewerPreferenceTheme = 2131361832;
    public static final int Theme_Transparent = 2131361828;
    public static final int listSeparatorTextViewStyle = 2131361833;
    public static final int listViewStyle = 2131361834;
    public static final int main_toolbar_text_caption_Style = 2131361836;
    public static final int preferenceStyle = 2131361837;
    public static final int styleHelpItemBackground = 2131361841;
    public static final int styleHelpItemTextView = 2131361842;
    /**
     * The highest value in the class.
     */
    public static final int styleHelpTitleTextView = 2131361843;
    public static final int tabHostStyle = 2131361835;
    public static final int tvTextStyle = 2131361838;
}
