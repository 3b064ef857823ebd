package com.ixnevan.teamviewerlib.gesture;

/** Enumeration of pressed states. */
public enum PressState
{
	/**
	 * Declaration order fixes ordinal(); DOWN is 0, UP is 1.
	 */
	DOWN,
	UP
}
