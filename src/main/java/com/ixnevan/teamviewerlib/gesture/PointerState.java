/*
 * Holds the pointer's center, which starts at (0.5, 0.5), along with an offset, an enabled flag
 * and a press state for each side. Observers are notified when the center or offset changes. The
 * getters return the live PointF objects, so writing to them directly changes the state without
 * notifying anyone.
 */
package com.ixnevan.teamviewerlib.gesture;

import android.graphics.PointF;

import java.util.EnumMap;
import java.util.Map;
import java.util.Observable;

/** Pointer position, offset and press states. */
public class PointerState extends Observable {

	/**
	 * The setters copy into these fixed PointF instances rather than replacing them, so any
	 * reference a caller keeps stays current.
	 */
	private final PointF center = new PointF(0.5f, 0.5f);
	private final PointF offset = new PointF(0f, 0f);
	private boolean enabled = true;
	/** Press state of every side. */
	private final Map	directions	= new EnumMap<>(Side.class);

	/** Initialize directions map. */
	public PointerState() {
		// Both sides start released, so every Side key has a value before any lookup.
		directions.put(Side.LEFT, PressState.UP);
		directions.put(Side.RIGHT, PressState.UP);
	}

	/** @return		center */
	public final PointF getCenter() {
		return center;
	}

	public final void setCenter(float x, float y) {
		center.x = x;
		center.y = y;
        setChanged();
        notifyObservers();
	}

	public final void setCenter(PointF c) {
		center.x = c.x;
		center.y = c.y;
        setChanged();
        notifyObservers();
	}

	/**
	 * Unlike the center and offset setters, this does not notify observers.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final PointF getOffset() {
		return offset;
	}

	public final void setOffset(PointF offset) {
		this.offset.x = offset.x;
		this.offset.y = offset.y;
		setChanged();
		notifyObservers();
	}
	
	public final boolean isEnabled() {
		return enabled;
	}

}
