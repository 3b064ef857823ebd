package com.ixnevan.teamviewerlib.gesture.geometry;

/**
 * Adds nothing to ScreenSize; setTargetSize accepts only this type.
 */
public class TargetSize extends ScreenSize {
	

}
