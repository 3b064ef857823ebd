/*
 * Holds four int constants; only logLevel is assigned in the static initializer, so unlike the
 * others it is not a compile-time constant.
 */
package com.ixnevan.commonresourcelib;

public final class OptionResources {
    public static final int options_InputMethod = 2131165185;
    public static final int options_PreferredResolution = 2131165186;
    public static final int options_QualitySettings = 2131165184;

    public static final int logLevel;

    static {
        logLevel = 2131165187;
    }
}
