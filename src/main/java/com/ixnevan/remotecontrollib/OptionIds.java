/*
 * Gives five named int constants and no behavior; the values are consecutive, 2131034112 to
 * 2131034116.
 */
package com.ixnevan.remotecontrollib;

public final class OptionIds {
    public static final int keyboard = 2131034112;
    public static final int options_market = 2131034113;
    public static final int options_market_tablet = 2131034114;
    public static final int options_web = 2131034115;
    public static final int options_web_tablet = 2131034116;
}
