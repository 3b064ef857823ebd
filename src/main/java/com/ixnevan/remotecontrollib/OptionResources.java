/*
 * Four integer resource id constants for option entries, 2131165184 to 2131165187, with logLevel
 * holding the highest id.
 */
package com.ixnevan.remotecontrollib;

public final class OptionResources {
    public static final int logLevel = 2131165187;
    public static final int options_InputMethod = 2131165185;
    public static final int options_PreferredResolution = 2131165186;
    public static final int options_QualitySettings = 2131165184;
}
