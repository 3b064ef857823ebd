package com.ixnevan.remotecontrollib.gui.input;

import android.graphics.Point;
import android.graphics.PointF;

import com.ixnevan.teamviewerlib.gesture.PointerState;
import com.ixnevan.teamviewerlib.gesture.ViewportManager;
import com.ixnevan.teamviewerlib.gesture.ZoomState;
import com.ixnevan.teamviewerlib.gesture.geometry.SourceSize;
import com.ixnevan.teamviewerlib.gesture.geometry.TargetSize;
import com.ixnevan.teamviewerlib.gesture.geometry.ZoomRatio;

import java.util.Observable;
import java.util.Observer;

/*
 * Base viewport that takes care of region and scale calculations.
 * Subclasses do not care about user input, but about how to map
 * panning to the client frame and how to determine the correct scale.
 */

public abstract class ViewportBase implements ViewportManager, Observer {
	/**
	 * These models are observed once set; the setters move the observer registration.
	 */
	protected SourceSize frame;
	protected TargetSize view;
	protected ZoomRatio surface;

	// We have two possible scales: fit and full
	// Values < 1 mean the image is compressed, 
	// values > 1 mean the image is enlarged

	public float minScale = 0.2f;
	public float maxScale = 2.0f;
	public final float initialScale = 0.2f;

	/**
	 * getZoomState hands out this same instance, so callers share one zoom state.
	 */
	protected final ZoomState transform = new ZoomState();
	protected PointerState offset = null;

	@Override
	public ZoomState getZoomState() {
		return transform;
	}

	@Override
	public void setPan(float x, float y) {
		// changes translation on the display port
	}

	@Override
	public void setZoom(float factor, float sx, float sy) {
		// changes scale
	}

	/*
	 * Returns the viewport origin in the client frame for the given scale,
	 * centred on the pointer where the frame borders allow it.
	 */
	@Override
	public Point pointAt(float scale) {
		// offset, view and frame must all be set first or this throws. Example: view width 800,
		// frame width 2000, scale 1, pointer x 1900 is past 2000 - 400, so x becomes 1200 and the
		// right edges line up.
		Point pt = new Point();
		PointF sp = offset.getCenter();
		pt.x = (int) (sp.x * scale);
		pt.y = (int) (sp.y * scale);
		// offset depends on viewwidth
		if (pt.x < view.getWidth() / 2)
			pt.x = 0;
		else if (pt.x > (int) (frame.getWidth() * scale) - view.getWidth() / 2)
			pt.x = (int) (frame.getWidth() * scale) - view.getWidth();
		else
			pt.x -= view.getWidth() / 2;
		if (pt.y < view.getHeight() / 2)
			pt.y = 0;
		else if (pt.y > (int) (frame.getHeight() * scale) - view.getHeight() / 2)
			pt.y = (int) (frame.getHeight() * scale) - view.getHeight();
		else
			pt.y -= view.getHeight() / 2;
		return pt;
	}

	@Override
	public void setViewSize(int width, int height) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public void setSize(int width, int height) {
		reset();
	}

	/**
	 * The old model is detached before the new one is attached so that update is not called by
	 * stale models. A null model throws.
	 */
	@Override
	public void setScale(ZoomRatio model) {
		if (surface != null)
			surface.deleteObserver(this);
		surface = model;
		surface.addObserver(this);
	}

	@Override
	public void setSourceSize(SourceSize model) {
		if (frame != null)
			frame.deleteObserver(this);
		frame = model;
		frame.addObserver(this);
	}

	@Override
	public void setTargetSize(TargetSize model) {
		if (view != null)
			view.deleteObserver(this);
		view = model;
		view.addObserver(this);
	}

	@Override
	public void setPointerState(PointerState state) {
		this.offset = state;
	}

	/**
	 * If maxScale is not above minScale, minScale wins. With 0.2 and 2.0: 0.1 gives 0.2, 1.0
	 * stays, 3.0 gives 2.0.
	 */
	protected float clampScale(float v) {
		return (v <= minScale) || (maxScale <= minScale) ? minScale
				: ((v < maxScale) ? v : Math.min(v, maxScale));
	}

	@Override
	public void setScrollSpeed(float speed) {
	}

	/**
	 * Scale and target scale are clamped to [minScale, maxScale] each on its own.
	 */
	@Override
	public void reset() {
		float scale = transform.getScale();
		float targetScale = transform.getTargetScale();

		if (scale <= minScale) {
			transform.setScale(minScale);
		} else if (scale >= maxScale) {
			transform.setScale(maxScale);
		} else {
			transform.setScale(scale);
		}

		if (targetScale <= minScale) {
			transform.setTargetScale(minScale);
		} else if (targetScale >= maxScale) {
			transform.setTargetScale(maxScale);
		} else {
			transform.setTargetScale(targetScale);
		}
	}

	/**
	 * After this, pointAt and anything else reading the models fails until they are set again.
	 */
	@Override
	public void refresh() {
		if (view != null)
			view.deleteObserver(this);
		view = null;
		if (frame != null)
			frame.deleteObserver(this);
		frame = null;
		if (surface != null)
			surface.deleteObserver(this);
		surface = null;
	}

	@Override
	public void update(Observable observable, Object data) {
	}

}
