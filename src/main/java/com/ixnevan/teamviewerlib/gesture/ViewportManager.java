/*
 * Contract for the local view. Callers supply the target and source sizes, the zoom ratio, the
 * scroll speed and a shared PointerState, then drive it with size, pan and zoom calls and read
 * back its ZoomState; pointAt maps a ratio to a Point.
 */
package com.ixnevan.teamviewerlib.gesture;

import android.graphics.Point;

import com.ixnevan.teamviewerlib.gesture.geometry.SourceSize;
import com.ixnevan.teamviewerlib.gesture.geometry.TargetSize;
import com.ixnevan.teamviewerlib.gesture.geometry.ZoomRatio;

/**
 * Local view with its geometry and zoom properties.
 */
public interface ViewportManager {
	ZoomState getZoomState();
	void setSize(int width, int height);
	void setPan(float dx, float dy);
	void setZoom(float scale, float offsetX, float offsetY);
	
	void setTargetSize(TargetSize targetSize);
	void setSourceSize(SourceSize sourceSize);
	void setScale(ZoomRatio ratio);
	void setScrollSpeed(float scrollSpeed);
	
	void setPointerState(PointerState pointerState);

	Point pointAt(float ratio);
	void reset();
	void setViewSize(int width, int height);
	void refresh();
}
