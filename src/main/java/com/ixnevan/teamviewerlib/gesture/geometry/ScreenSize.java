/*
 * Observable width and height of a screen. setSize notifies on every call, even when the values
 * are unchanged, and getBounds builds a new origin-based Rect each time.
 */
package com.ixnevan.teamviewerlib.gesture.geometry;

import android.graphics.Rect;

import java.util.Observable;

public class ScreenSize extends Observable {
	private int width;
	private int height;
	
	public final Rect getBounds() {
		return new Rect(0, 0, width, height);
	}
	
	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		this.setChanged();
		this.notifyObservers();
	}
	
	public final int getWidth() {
		return this.width;
	}
	
	public final int getHeight() {
		return this.height;
	}
}
