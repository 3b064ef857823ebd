package com.ixnevan.teamviewerlib.gesture;

/** Pointer index. */
public enum PointerIndex
{
	/**
	 * Declaration order fixes ordinal(); FIRST is 0, SECOND is 1.
	 */
	FIRST,
	SECOND
}
