/*
 * Integer resource id constants for named colors. The ids fill the range 2131230720 to 2131230772
 * with no gaps. They are declared in alphabetical order, with capitalized names first, which is
 * not the order of their values.
 */
package com.ixnevan.remotecontrollib;

/**
 * Compile-time constants are copied into the code that reads them, so after an id changes, every
 * class that reads it must be rebuilt.
 */
public final class ColorResources {
    /**
     * BrightTextColor, DarkTextColor, GreyTextColor and ButtonBackgroundColor hold the four lowest
     * ids, 2131230720 to 2131230723, even though ButtonLightBlue is declared between them.
     */
    public static final int BrightTextColor = 2131230720;
    public static final int ButtonBackgroundColor = 2131230723;
    public static final int ButtonLightBlue = 2131230740;
    public static final int DarkTextColor = 2131230721;
    public static final int GreyTextColor = 2131230722;
    public static final int OptionsBackgroundBottom = 2131230742;
    public static final int OptionsBackgroundTop = 2131230741;
    public static final int actionbar_title_color = 2131230736;
    public static final int backgroundBar = 2131230726;
    public static final int backgroundPreferenceCategory = 2131230724;
    public static final int backgroundSpecialKeyboard = 2131230725;
    public static final int clipTextColor = 2131230747;
    public static final int clipTextColorPressed = 2131230748;
    public static final int colorButtonDark = 2131230743;
    /**
     * Each start and end pair sits on neighbouring ids, with the start one lower:
     * colorButtonSlectionStart is 2131230732 and End is 2131230733. colorTabSlectionStart and End
     * are 2131230734 and 2131230735, and OptionsBackgroundTop and Bottom are 2131230741 and
     * 2131230742.
     */
    public static final int colorButtonSlectionEnd = 2131230733;
    public static final int colorButtonSlectionStart = 2131230732;
    public static final int colorPartnerlistOffline = 2131230745;
    public static final int colorPartnerlistOnline = 2131230744;
    public static final int colorTabSlectionEnd = 2131230735;
    public static final int colorTabSlectionStart = 2131230734;
    public static final int colorTextBlue = 2131230746;
    public static final int colorTextBright = 2131230727;
    public static final int colorTextBrightGrey = 2131230731;
    public static final int colorTextDark = 2131230728;
    public static final int colorTextGrey = 2131230729;
    public static final int colorTextGreyBright = 2131230730;
    /**
     * The color_ entries take the block 2131230749 to 2131230768. Plain names come before
     * d-prefixed ones, for example color_red 2131230753 and color_dred 2131230757.
     */
    public static final int color_black = 2131230749;
    public static final int color_blue = 2131230756;
    public static final int color_cyan = 2131230763;
    public static final int color_dblue = 2131230760;
    public static final int color_dcyan = 2131230767;
    public static final int color_dgray = 2131230750;
    public static final int color_dgreen = 2131230759;
    public static final int color_dorange = 2131230766;
    public static final int color_dpink = 2131230765;
    public static final int color_dpurple = 2131230768;
    public static final int color_dred = 2131230757;
    public static final int color_dyellow = 2131230758;
    public static final int color_green = 2131230755;
    public static final int color_lgray = 2131230751;
    public static final int color_orange = 2131230762;
    public static final int color_pink = 2131230761;
    public static final int color_purple = 2131230764;
    public static final int color_red = 2131230753;
    public static final int color_white = 2131230752;
    public static final int color_yellow = 2131230754;
    public static final int highlight = 2131230739;
    public static final int lightGrey = 2131230738;
    public static final int options_listview_divider = 2131230772;
    public static final int transparent = 2131230737;
    /**
     * The three tvdialog ids are 2131230769 to 2131230771, and options_listview_divider takes the
     * highest id, 2131230772.
     */
    public static final int tvdialog_border_color = 2131230771;
    public static final int tvdialog_second_color = 2131230770;
    public static final int tvdialog_text_color = 2131230769;
}
