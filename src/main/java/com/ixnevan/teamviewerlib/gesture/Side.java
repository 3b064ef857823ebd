package com.ixnevan.teamviewerlib.gesture;

/** Enumeration of sides. */
public enum Side
{
	/**
	 * PointerState starts both LEFT and RIGHT as PressState.UP.
	 */
	LEFT,
	RIGHT
}
