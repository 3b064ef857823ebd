/*
 * Maps absolute touches to frame coordinates as view point plus zoom offset, divided by the scale.
 * Horizontal uses getScale and vertical uses getTargetScale; e.g. offsetX 100, x 50, scale 0.5
 * gives 300. The raw touch point becomes the pointer offset.
 */
package com.ixnevan.remotecontrollib.gui.input;

import android.graphics.PointF;

import com.ixnevan.teamviewerlib.gesture.ZoomState;
import com.ixnevan.teamviewerlib.gesture.geometry.SourceSize;

import java.util.Observable;

public class TouchController extends ViewportController {
	
	@Override
	public void setPosition(float x, float y) {

		ZoomState zs = transform;
		SourceSize frame = this.frame;
		if (zs != null && frame != null)
		{
			float sx = zs.getScale();
			float sy = zs.getTargetScale();

			int w = frame.getWidth();
			int h = frame.getHeight();

			int nx = (int) ((zs.getOffsetX() + x)/sx);
			int ny = (int) ((zs.getOffsetY() + y)/sy);

			// Only the upper edges are clamped.
			if (nx > w - 1)
				nx = w - 1;

			if (ny > h - 1)
				ny = h - 1;

			pointer.setCenter(nx, ny);

			PointF mousePostionOffset = new PointF(x, y);
			pointer.setOffset(mousePostionOffset);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Any zoom-state change moves the pointer to the frame origin.
		pointer.setCenter(0.0F, 0.0F);
	}
}
