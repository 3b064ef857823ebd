/*
 * Five int constants, 0x7f050000 through 0x7f050004, numbered in the alphabetical order of their
 * names.
 */
package com.ixnevan.commonresourcelib;

public final class Xml {
	public static final int keyboard = 0x7f050000;
    public static final int options_market = 0x7f050001;
    public static final int options_market_tablet = 0x7f050002;
    public static final int options_web = 0x7f050003;
    public static final int options_web_tablet = 0x7f050004;
}
