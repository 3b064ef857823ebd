/*
 * Maps integer presence codes 0 to 4 to constants through a lookup table filled once when the
 * class loads.
 */
package com.ixnevan.teamviewerlib.buddy;

enum AosStatus {
    AOS_Unknown(0), AOS_Online(1), AOS_Busy(2), AOS_Away(3), AOS_Invisible(4);
    private static final AosStatus[] byValue = new AosStatus[5];

    static {
        for(AosStatus sm:values()) {
            byValue[sm.getValue()] = sm;
        }
    }

    int value;

    AosStatus(int value) {
        this.value = value;
    }

    public static AosStatus fromValue(int value) {
        // Values outside 0..4, e.g. fromValue(7), give AOS_Unknown instead of an index error.
        return ((value > 4) || (value < 0))?AOS_Unknown:byValue[value];
    }

    public int getValue() {
        return value;
    }

}
