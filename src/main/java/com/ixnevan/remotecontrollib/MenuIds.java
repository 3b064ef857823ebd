/*
 * Holds int identifiers for menus. empty_menu is a compile-time constant, and the rest are blank
 * finals that the static block fills in, so only empty_menu can be a case label or be inlined into
 * callers. Every value has the high half 0x7f0f.
 */
package com.ixnevan.remotecontrollib;

public final class MenuIds {
    public static final int options_menu;

    public static final int connect_menu;
    public static final int empty_menu = 0x7f0f0007;

    public static final int buddylistpartner_menu;
    public static final int buddylistgroup_menu;
    public static final int buddylistlogin_menu;
    public static final int buddylistdetailscomputer_menu;
    public static final int buddylistdetailspartner_menu;
    public static final int buddylistlogin_reconnect_menu;
    
    public static final int filetransfer_menu_local;

    public static final int filetransfer_menu_local_session;
    public static final int filetransfer_menu_remote;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Values do not follow declaration order: buddylistdetailscomputer_menu gets the lowest,
        // 0x7f0f0000, and options_menu the highest, 0x7f0f000b.
        options_menu = 0x7f0f000b;
        connect_menu = 0x7f0f0006;
        buddylistpartner_menu = 0x7f0f0005;
        buddylistgroup_menu = 0x7f0f0002;
        buddylistlogin_menu = 0x7f0f0003;
        buddylistdetailscomputer_menu = 0x7f0f0000;
        buddylistdetailspartner_menu = 0x7f0f0001;
        buddylistlogin_reconnect_menu = 0x7f0f0004;
        filetransfer_menu_local = 0x7f0f0008;
        filetransfer_menu_local_session = 0x7f0f0009;
        filetransfer_menu_remote = 0x7f0f000a;
    }

}
