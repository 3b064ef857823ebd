/*
 * Maps integer session mode codes 0 to 6 to constants through a table filled once when the class
 * loads.
 */
package com.ixnevan.teamviewerlib.buddy;

public enum SessionMode {
    Unknown(0), LoggedOut(1), KeepAlive(2), WebBrowser(3), KeepAliveLost(4), AcceptIncoming(5), KeepAliveInactive(6);

    private static final SessionMode[] byValue = new SessionMode[7];

    static {
        for(SessionMode sm:values()) {
            byValue[sm.getValue()] = sm;
        }
    }
    int value;

    SessionMode(int value) {
        this.value = value;
    }

    public static SessionMode fromValue(int value) {
        // Codes outside 0..6, e.g. -1, give Unknown.
        return ((value > 6) || (value < 0))?Unknown:byValue[value];
    }

    public int getValue() {
        return value;
    }
}
