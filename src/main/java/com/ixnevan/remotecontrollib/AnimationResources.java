/*
 * Integer resource id constants, one for each named animation. The values run in sequence from
 * 2130968576 to 2130968595, in the same alphabetical order as the names.
 */
package com.ixnevan.remotecontrollib;

/**
 * Every member is a compile-time constant, and Java copies such constants into the code that reads
 * them, so any class using a changed value must be recompiled.
 */
public final class AnimationResources {
    public static final int actionbar_dropdown_grow_from_top_to_bottom = 2130968576;
    public static final int actionbar_dropdown_shrink_from_bottom_to_top = 2130968577;
    public static final int fade_in = 2130968578;
    public static final int fade_in_slow = 2130968579;
    public static final int fade_out = 2130968580;
    public static final int fade_out_slow = 2130968581;
    public static final int fragment_slide_left_enter = 2130968582;
    public static final int fragment_slide_left_exit = 2130968583;
    public static final int fragment_slide_right_enter = 2130968584;
    public static final int fragment_slide_right_exit = 2130968585;
    public static final int list_slide_in = 2130968586;
    public static final int list_slide_out = 2130968587;
    public static final int shaking = 2130968588;
    public static final int slide_down = 2130968589;
    public static final int slide_down_slow = 2130968590;
    public static final int slide_extra_toolbar_down = 2130968591;
    public static final int slide_extra_toolbar_up = 2130968592;
    public static final int slide_toolbar_default_down = 2130968593;
    public static final int slide_toolbar_default_up = 2130968594;
    public static final int slide_up_slow = 2130968595;
}
