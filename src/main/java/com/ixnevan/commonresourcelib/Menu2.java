/*
 * Twelve int constants, 0x7f0f0000 through 0x7f0f000b, each used once and assigned in the
 * alphabetical order of their names; they are copied into referencing classes at compile time.
 */
package com.ixnevan.commonresourcelib;

public final class Menu2 {
	public static final int buddylistlogin_menu = 0x7f0f0003;
	public static final int buddylistpartner_menu = 0x7f0f0005;
	public static final int buddylistgroup_menu = 0x7f0f0002;	
	public static final int buddylistdetailspartner_menu = 0x7f0f0001;
	public static final int buddylistdetailscomputer_menu = 0x7f0f0000;
	public static final int connect_menu = 0x7f0f0006;
	public static final int empty_menu = 0x7f0f0007;
	public static final int options_menu = 0x7f0f000b;
	public static final int filetransfer_menu_local = 0x7f0f0008;
	public static final int filetransfer_menu_local_session = 0x7f0f0009;
	public static final int filetransfer_menu_remote = 0x7f0f000a;
	/**
	 * Although declared last, this constant holds 0x7f0f0004, its alphabetical place after
	 * buddylistlogin_menu.
	 */
	public static final int buddylistlogin_reconnect_menu = 0x7f0f0004;
}
