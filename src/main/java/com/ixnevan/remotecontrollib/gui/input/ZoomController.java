/*
 * Zoom-only viewport. Zooming multiplies the current scale by a factor, clamps it to the min/max
 * range and re-centres the viewport on the pointer through pointAt, while panning stores offsets
 * unclamped.
 */
package com.ixnevan.remotecontrollib.gui.input;

import android.graphics.Point;

import java.util.Observable;

public class ZoomController extends ViewportBase {

	@Override
	public void setPan(float x, float y) {
		transform.setOffsetX(x);
		transform.setOffsetY(y);
	}

	@Override
	public void setZoom(float zoom, float sx, float sy) {
		float scaleFactor = transform.getScale();
		scaleFactor *= zoom;
		scaleFactor = clampScale(scaleFactor);
		Point pt = pointAt(scaleFactor);
		transform.setOffsetX(pt.x);
		transform.setOffsetY(pt.y);
		transform.resetScale(scaleFactor);
	}

	private float fitScale() {
		int w = frame.getWidth();
		int h = frame.getHeight();
		// Fill scale: the larger ratio, so the frame covers the view. For example, view 1080x1920
		// and frame 1920x1080 give 1.78; a zero-size frame falls back to 0.2.
		return (w > 0 && h > 0) ? Math.max((float) view.getWidth() / w, (float) view.getHeight() / h) : 0.2f;
	}

	@Override
	public void setScrollSpeed(float speed) {
		// 0 selects the scale that fills the view
		minScale = speed == 0 ? fitScale() : speed;
	}

	@Override
	public void update(Observable observable, Object data) {
		setScrollSpeed(fitScale());
		if (maxScale < minScale)
			maxScale = minScale;
		reset();
	}

}
