/*
 * Observable comparison of a target's aspect ratio with a source's.
 */
package com.ixnevan.teamviewerlib.gesture.geometry;

import java.util.Observable;

public class ZoomRatio extends Observable {
	private float ratio;
	
	public void updateRatio(float srcWidth, float srcHeight, float dstWidth, float dstHeight) {
		// For a 1920x1080 source on a 1080x1920 target this gives 0.5625 / 1.778 ≈ 0.316. A new
		// value marks the state changed but does not notify.
		float r = dstWidth / dstHeight / (srcWidth / srcHeight);
		if  ( r != ratio ) {
			this.ratio = r;
			this.setChanged();
		}
	}
}
