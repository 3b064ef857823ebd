/*
 * Integer resource id constants for named dimensions. The ids fill the range 2131492864 to
 * 2131492952 with no gaps. Members are declared alphabetically, while related names share a
 * consecutive block of values. Within a block the ids follow a fixed order, not the alphabetical
 * declaration order. Code that reads these compares or passes the raw numbers, so each value must
 * stay exactly as declared.
 */
package com.ixnevan.remotecontrollib;

/**
 * Every member is a compile-time constant that Java copies into the classes that read it, so any
 * change here needs those classes rebuilt.
 */
public final class DimenResources {
    /**
     * The actionbar entries hold the lowest block, 2131492864 to 2131492872.
     * actionbar_compat_height comes first, and actionbar_title_margin_left_without_icon is last.
     */
    public static final int actionbar_compat_button_home_width = 2131492866;
    public static final int actionbar_compat_button_width = 2131492865;
    public static final int actionbar_compat_dropdown_width = 2131492868;
    public static final int actionbar_compat_height = 2131492864;
    public static final int actionbar_compat_overflow_menu_width = 2131492867;
    public static final int actionbar_compat_overflow_width = 2131492869;
    public static final int actionbar_compat_title_margin_left = 2131492870;
    public static final int actionbar_title_margin_left = 2131492871;
    public static final int actionbar_title_margin_left_without_icon = 2131492872;
    public static final int checkbox_layout_margin_right = 2131492895;
    public static final int checkbox_padding_left = 2131492893;
    public static final int checkbox_padding_left_with_text = 2131492894;
    /**
     * The connect_ names other than the filetransfer ones fill 2131492922 to 2131492934.
     * connect_edittext_width comes first, and connect_buttons_maxwidth takes the last id of the
     * block.
     */
    public static final int connect_button_margin_top = 2131492927;
    public static final int connect_buttons_maxwidth = 2131492934;
    public static final int connect_edittext_margin_top = 2131492923;
    public static final int connect_edittext_width = 2131492922;
    public static final int connect_logo_height = 2131492929;
    public static final int connect_logo_label_height = 2131492931;
    public static final int connect_logo_label_width = 2131492930;
    public static final int connect_logo_width = 2131492928;
    public static final int connect_margin_left_items = 2131492933;
    public static final int connect_noteleft_width = 2131492926;
    public static final int connect_notetop_margin_top = 2131492925;
    public static final int connect_notetop_width = 2131492924;
    public static final int connect_testconnection_button_margin_top = 2131492932;
    public static final int details_desc_fontsize = 2131492944;
    public static final int details_element_width = 2131492940;
    public static final int details_margin_between_items = 2131492943;
    public static final int details_margin_left = 2131492941;
    public static final int details_margin_top = 2131492942;
    /**
     * The filetransfer_clip size pair has the two highest ids, width 2131492951 and height
     * 2131492952. The offset and dropdown entries sit much lower, at 2131492914 to 2131492918.
     */
    public static final int filetransfer_clip_dropdown_width = 2131492918;
    public static final int filetransfer_clip_height = 2131492952;
    public static final int filetransfer_clip_offset_right_x = 2131492914;
    public static final int filetransfer_clip_offset_right_x2 = 2131492915;
    public static final int filetransfer_clip_offset_y = 2131492916;
    public static final int filetransfer_clip_width = 2131492951;
    public static final int filetransfer_connect_edittext_width = 2131492920;
    public static final int filetransfer_connect_navi_width = 2131492917;
    /**
     * Each margin set has ids in left, right, top, bottom order, unlike the declaration order.
     * Here left is 2131492900, right 2131492901, top 2131492902 and bottom 2131492903. The same
     * pattern holds for the partner_list, group_list, list and options_list margins.
     */
    public static final int filetransfer_list_margin_bottom = 2131492903;
    public static final int filetransfer_list_margin_left = 2131492900;
    public static final int filetransfer_list_margin_right = 2131492901;
    public static final int filetransfer_list_margin_top = 2131492902;
    public static final int filetransfer_pllogin_edittext_width = 2131492919;
    public static final int filetransfer_pllogin_item_distance = 2131492921;
    public static final int group_list_margin_bottom = 2131492911;
    public static final int group_list_margin_left = 2131492908;
    public static final int group_list_margin_right = 2131492909;
    public static final int group_list_margin_top = 2131492910;
    public static final int help_activity_margin = 2131492946;
    public static final int help_activity_padding = 2131492945;
    public static final int help_checkbox_margin_top = 2131492950;
    public static final int help_item_height = 2131492948;
    public static final int help_item_padding_bottom = 2131492949;
    public static final int help_item_width = 2131492947;
    /**
     * key_height 2131492886 is one below key_width 2131492887. That is the reverse of the
     * width-before-height order used by the help_item and connect_logo entries.
     */
    public static final int key_height = 2131492886;
    public static final int key_width = 2131492887;
    public static final int keyboard_toolbar_key_margin = 2131492889;
    public static final int list_margin_bottom = 2131492899;
    public static final int list_margin_left = 2131492896;
    public static final int list_margin_right = 2131492897;
    public static final int list_margin_top = 2131492898;
    public static final int login_buttons_maxwidth = 2131492939;
    public static final int login_edittext_width = 2131492935;
    public static final int login_info_top_maxwidth = 2131492937;
    public static final int login_item_distance = 2131492938;
    public static final int login_register_button_distance = 2131492936;
    public static final int navi_button_width = 2131492913;
    public static final int navi_options_padding_right = 2131492912;
    /**
     * The options_list block has the four margins at 2131492880 to 2131492883, then padding left
     * at 2131492884 and padding right at 2131492885.
     */
    public static final int options_list_margin_bottom = 2131492883;
    public static final int options_list_margin_left = 2131492880;
    public static final int options_list_margin_right = 2131492881;
    public static final int options_list_margin_top = 2131492882;
    public static final int options_list_padding_left = 2131492884;
    public static final int options_list_padding_right = 2131492885;
    public static final int partner_list_margin_bottom = 2131492907;
    public static final int partner_list_margin_left = 2131492904;
    public static final int partner_list_margin_right = 2131492905;
    public static final int partner_list_margin_top = 2131492906;
    public static final int pl_item_text_size = 2131492888;
    public static final int size_main_toolbar_imagebutton_height = 2131492891;
    public static final int size_main_toolbar_imagebutton_width = 2131492890;
    public static final int style_navigation_fontsize = 2131492879;
    public static final int style_textAppearance_medium = 2131492873;
    public static final int style_textAppearance_small = 2131492874;
    /**
     * Padding for this style runs in a different order from the margin sets: left 2131492875, top
     * 2131492876, right 2131492877 and bottom 2131492878.
     */
    public static final int style_tvconnectbuttonblue_padding_bottom = 2131492878;
    public static final int style_tvconnectbuttonblue_padding_left = 2131492875;
    public static final int style_tvconnectbuttonblue_padding_right = 2131492877;
    public static final int style_tvconnectbuttonblue_padding_top = 2131492876;
    public static final int tvdialog_button_margin = 2131492892;
}
