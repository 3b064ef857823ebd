package com.ixnevan.teamviewerlib.gesture.geometry;

/**
 * Adds getScale to ScreenSize; setTargetSize accepts only this type.
 */
public class TargetSize extends ScreenSize {
	
	/**
	 * Length of the view diagonal in pixels. The touch listeners divide a pinch span change by it,
	 * so the same finger movement zooms alike on small and large views.
	 */
	public final float getScale() {
		return (float) Math.sqrt((double) getWidth() * getWidth() + (double) getHeight() * getHeight());
	}

}
