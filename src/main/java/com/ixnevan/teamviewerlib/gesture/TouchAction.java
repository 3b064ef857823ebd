package com.ixnevan.teamviewerlib.gesture;

/** Enumeration of actions on touch. */
public enum TouchAction
{
	/**
	 * Declaration order fixes ordinal(); reordering changes ordinal() and compareTo results.
	 */
	UP,
	DOWN,
	DOWN_LONG,
	MOVE,
}
