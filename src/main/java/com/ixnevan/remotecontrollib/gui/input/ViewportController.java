/*
 * Holds the state the touch controllers share: frame and view sizes, zoom state, pointer, viewport
 * listener and mouse handler, all supplied through the setters. setPosition and update do nothing
 * here; subclasses override them to map input onto the pointer and to react to zoom changes. Mode,
 * pointer and speed settings are passed on to the mouse handler. reset drops the frame, view, zoom
 * state, listener and mouse, after which the subclasses' null checks turn input into no-ops.
 */
package com.ixnevan.remotecontrollib.gui.input;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.input.MouseHandler;
import com.ixnevan.teamviewerlib.gesture.PointerIndex;
import com.ixnevan.teamviewerlib.gesture.PointerState;
import com.ixnevan.teamviewerlib.gesture.TouchController;
import com.ixnevan.teamviewerlib.gesture.TouchAction;
import com.ixnevan.teamviewerlib.gesture.ViewportManager;
import com.ixnevan.teamviewerlib.gesture.ZoomState;
import com.ixnevan.teamviewerlib.gesture.geometry.SourceSize;
import com.ixnevan.teamviewerlib.gesture.geometry.TargetSize;
import com.ixnevan.teamviewerlib.gesture.geometry.ZoomRatio;

import java.util.EnumMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/* 
 * ViewPort class that takes care of user interaction.
 * Translate user input into mouse coordinates
 */

public class ViewportController implements TouchController, Observer {

	protected SourceSize frame;
	protected TargetSize view;
	protected ZoomState transform;

	/**
	 * reset does not replace this object, so what getPointerState returned stays in use.
	 */
	protected PointerState pointer = new PointerState();

	protected ViewportManager listener;
	private MouseHandler mouse;
	private Map buttonDirections;

	/**
	 * Both pointers start as UP, and the pointer is enabled from construction.
	 */
	public ViewportController() {
		this.buttonDirections = new EnumMap(PointerIndex.class);
		this.buttonDirections.put(PointerIndex.FIRST, TouchAction.UP);
		this.buttonDirections.put(PointerIndex.SECOND, TouchAction.UP);
		this.setEnabled(true);
	}

	@Override
	public PointerState getPointerState() {
		return this.pointer;
	}

	@Override
	public void setPosition(float x, float y) {
	}

	@Override
	public void setMode(int buttonmode) {
		// Without a handler from setAction the setting is dropped and only logged; the same holds
		// for setPointer and setSpeed.
		if (this.mouse != null) {
			this.mouse.setMode(buttonmode);
		} else {
			HtmlLogger.info("ControlMouse", "scroll: can't scroll - mouse is null");
		}
	}

	@Override
	public void setPointer(int pointerMode) {
		if (this.mouse != null) {
			this.mouse.setPointer(pointerMode);
		} else {
			HtmlLogger.info("ControlMouse", "scroll: can't scroll - mouse is null");
		}
	}

	@Override
	public void setSpeed(int speed) {
		if (this.mouse != null) {
			this.mouse.setSpeed(speed);
		} else {
			HtmlLogger.info("ControlMouse", "scroll: can't scroll - mouse is null");
		}
	}

	@Override
	public void updateTouch(int firstDown, int secondDown, int firstUp, int secondUp, int movement) {
		// Touch updates are not accepted through this entry point; calling it throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public void setAction(MouseHandler mouseHandler) {
		this.mouse = mouseHandler;
	}

	@Override
	public void setScale(ZoomRatio model) {
	}

	@Override
	public void setSourceSize(SourceSize frameSize) {
		this.frame = frameSize;
	}

	@Override
	public void setTargetSize(TargetSize view) {
		this.view = view;
	}

	@Override
	public void setZoomState(ZoomState state) {
		// The old zoom state stops notifying this controller before the new one is registered, so
		// update fires only for the current state. A null state throws at addObserver.
		if (this.transform != null)
			this.transform.deleteObserver(this);
		this.transform = state;
		this.transform.addObserver(this);
	}

	@Override
	public void setViewport(ViewportManager list) {
		this.listener = list;
	}

	public void setEnabled(boolean isEnabled) {
		this.pointer.setEnabled(isEnabled);
	}

	@Override
	public void update(Observable observable, Object o) {
	}

	/**
	 * Until the models are set again, the subclasses' setPosition returns early and mouse settings
	 * are only logged.
	 */
	@Override
	public void reset() {
		this.frame = null;
		this.view = null;
		if (this.transform != null)
			this.transform.deleteObserver(this);
		this.transform = null;
		this.listener = null;
		this.mouse = null;
	}
}
