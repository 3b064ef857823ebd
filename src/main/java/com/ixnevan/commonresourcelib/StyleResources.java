/*
 * Holds five int constants. Four are blank finals assigned in the static initializer, so only
 * actionbarCompatProgressIndicatorStyle is a compile-time constant usable as a switch case label.
 */
package com.ixnevan.commonresourcelib;

public final class StyleResources {

    public static final int actionbarCompatItemHomeStyle;
    public static final int actionbarCompatItemStyle;
    public static final int actionbarCompatTitleRemoteStyle;
    public static final int actionbarCompatTitleStyle;

    public static final int actionbarCompatProgressIndicatorStyle = 2130771972;

    static {
        actionbarCompatItemHomeStyle = 2130771971;
        actionbarCompatItemStyle = 2130771969;
        actionbarCompatTitleRemoteStyle = 2130771970;
        actionbarCompatTitleStyle = 2130771968;
    }
}
