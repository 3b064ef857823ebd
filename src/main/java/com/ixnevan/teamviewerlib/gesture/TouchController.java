package com.ixnevan.teamviewerlib.gesture;

import com.ixnevan.teamviewerlib.gesture.geometry.SourceSize;
import com.ixnevan.teamviewerlib.gesture.geometry.TargetSize;
import com.ixnevan.teamviewerlib.gesture.geometry.ZoomRatio;
import com.ixnevan.teamviewerlib.input.MouseHandler;

/**
 * Touch input controller together with the pointer, view and zoom properties it works with.
 */
public interface TouchController {
	/**
	 * Mode is a plain int with no range checked here.
	 */
	void setMode(int mode);
	/**
	 * Handles a single touch update.
	 *
	 * @param action touch action code
	 * @param x pointer x coordinate
	 * @param y pointer y coordinate
	 * @param pointerCount current number of pointers
	 * @param pointerIndex pointer index 
	 */
	void updateTouch(int action, int x, int y, int pointerCount, int pointerIndex);
	// controller properties
	void setAction(MouseHandler action);
	void setSpeed(int value);
	void setPointer(int value);
	
	// view properties
	void setViewport(ViewportManager viewportManager);
	/**
	 * TargetSize, SourceSize and ZoomRatio are Observables, so a holder can watch them for later
	 * changes.
	 */
	void setTargetSize(TargetSize targetSize);
	void setSourceSize(SourceSize sourceSize);
	void setScale(ZoomRatio ratio);
	// zoom properties
	void setZoomState(ZoomState state);
	
	/**
	 * PointerState notifies observers only on center and offset changes; setEnabled does not
	 * notify.
	 */
	PointerState getPointerState();
	
	/**
	 * Sets the pointer position.
	 */
	void setPosition(float x, float y);
	/**
	 * Switches the controller back to its default state.
	 */
	void reset();
}
