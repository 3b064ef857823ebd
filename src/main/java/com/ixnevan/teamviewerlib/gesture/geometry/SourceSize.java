/*
 * Marks a ScreenSize as the source size, the type setSourceSize accepts.
 */
package com.ixnevan.teamviewerlib.gesture.geometry;

public class SourceSize extends ScreenSize {

}
