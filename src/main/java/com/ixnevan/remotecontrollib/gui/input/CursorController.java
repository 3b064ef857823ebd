/*
 * Drives a virtual mouse. Each call moves the pointer in frame coordinates by a relative delta,
 * clamps it to the frame, records where the cursor sits on screen, and pans the viewport so the
 * cursor stays visible. Zoom changes reach update, which repeats this with a zero delta so the
 * same position is fitted to the new scale.
 */
package com.ixnevan.remotecontrollib.gui.input;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.ixnevan.teamviewerlib.gesture.ViewportManager;
import com.ixnevan.teamviewerlib.gesture.ZoomState;
import com.ixnevan.teamviewerlib.gesture.geometry.SourceSize;

import java.util.Observable;

/**
 * Controller for virtual mouse movements.
 * 
 * Moves the cursor by relative offsets from its last position and pans the
 * viewport so that the cursor stays visible.
 */
public class CursorController extends ViewportController {

	/**
	 * Screen position of the cursor at the current scale. Within half a view of a frame edge the
	 * viewport sits against that edge and the cursor shows off-centre; elsewhere the cursor is at
	 * the view's middle. Example: scale 2, frame width 800 (w=1600), view width 400, source x=750
	 * gives 1500 > 1400, so x = 400 - 100 = 300. It stays (0,0) when the frame or zoom state is
	 * missing.
	 */
	private PointF cursorOffset() {
		PointF cursor = new PointF(0, 0);
		PointF source = this.pointer.getCenter();
		SourceSize frame = this.frame;
		ZoomState zs = this.transform;
		if (frame != null && zs != null) {
			float sx = zs.getScale();
			int w = (int) (frame.getWidth() * sx);
			int h = (int) (frame.getHeight() * sx);
			int r = view.getWidth();
			int b = view.getHeight();
			cursor.x = (int) (source.x * sx);
			cursor.y = (int) (source.y * sx);
			if (cursor.x < r / 2)
				cursor.x = cursor.x;
			else if (cursor.x > w - r / 2)
				cursor.x = r - (w - cursor.x);
			else
				cursor.x = r / 2;
			if (cursor.y < b / 2)
				cursor.y = cursor.y;
			else if (cursor.y > h - b / 2)
				cursor.y = b - (h - cursor.y);
			else
				cursor.y = b / 2;
		}
		return cursor;
	}

	/**
	 * Moves cursor with the indicated offset from the last position.
	 * 
	 * @param xoffset
	 *            horizontal offset
	 * @param yoffset
	 *            vertical offset
	 */
	@Override
	public final void setPosition(float xoffset, float yoffset) {
		final SourceSize frame = this.frame;
		final ViewportManager listener = this.listener;
		final ZoomState zs = this.transform;
		if (frame != null && listener != null && zs != null) {
			final Rect bounds = frame.getBounds();
			// The delta is added to the current frame position and truncated to int. It is then
			// held inside the bounds, so moves past an edge stop at 0 or at right/bottom minus 1.
			int x = (int) (pointer.getCenter().x + xoffset);
			int y = (int) (pointer.getCenter().y + yoffset);
			if (x < 0)
				x = 0;
			else if (x > bounds.right - 1)
				x = bounds.right - 1;
			if (y < 0)
				y = 0;
			else if (y > bounds.bottom - 1)
				y = bounds.bottom - 1;

			// The centre must be stored before cursorOffset runs, since cursorOffset reads it.
			pointer.setCenter(x, y);

			PointF cursor = cursorOffset();
			pointer.setOffset(cursor);

			Point pt = listener.pointAt(zs.getScale());
			listener.setPan((float) pt.x, (float) pt.y);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// A zero delta keeps the position but reruns clamping, cursor offset and panning under the
		// changed zoom state.
		setPosition(0, 0);
	}
};
