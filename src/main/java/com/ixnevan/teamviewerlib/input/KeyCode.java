package com.ixnevan.teamviewerlib.input;

/**
 * Virtual key codes of the partner's keyboard (the Windows VK_ codes) sent with TVCmdKey.
 */
public final class KeyCode {
	public static final int VK_BACK = 0x08;
	public static final int VK_TAB = 0x09;
	public static final int VK_RETURN = 0x0D;
	public static final int VK_SHIFT = 0x10;
	public static final int VK_CONTROL = 0x11;
	public static final int VK_MENU = 0x12;
	public static final int VK_ESCAPE = 0x1B;
	public static final int VK_PRIOR = 0x21;
	public static final int VK_NEXT = 0x22;
	public static final int VK_END = 0x23;
	public static final int VK_HOME = 0x24;
	public static final int VK_LEFT = 0x25;
	public static final int VK_UP = 0x26;
	public static final int VK_RIGHT = 0x27;
	public static final int VK_DOWN = 0x28;
	public static final int VK_INSERT = 0x2D;
	public static final int VK_DELETE = 0x2E;
	public static final int VK_LWIN = 0x5B;
	/** VK_F1 to VK_F12 follow one another */
	public static final int VK_F1 = 0x70;

	private KeyCode() {
	}
}
