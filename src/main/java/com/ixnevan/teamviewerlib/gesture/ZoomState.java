/*
 * Holds the current and target zoom scale plus the x and y offsets, which observers can follow.
 * The scale setters notify at once, but the offset setters only mark the state changed. Observers
 * therefore see new offsets at the next scale change or explicit notifyObservers call.
 */
package com.ixnevan.teamviewerlib.gesture;

import java.util.Observable;

/**
 * Zoom scale and offset parameters.
 */
public class ZoomState extends Observable {
    private float scale;
    private float targetScale;
    private float initialScale;
    private float offsetX;
    private float offsetY;

    public float getOffsetX() {
        return offsetX;
    }

    /**
     * Passing the value already held does not mark the state changed.
     */
    public void setOffsetX(float offsetX) {
        if (offsetX != this.offsetX){
            this.offsetX = offsetX;
            setChanged();
        }
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        if (offsetY != this.offsetY){
            this.offsetY = offsetY;
            setChanged();
        }
    }

    public float getTargetScale() {
        return targetScale;
    }

    /**
     * Sets the initial, current and target scale to one value and notifies. For example,
     * resetScale(1.5f) makes getScale and getTargetScale both return 1.5.
     */
    public void resetScale(float scale){
        this.initialScale = scale;
        this.scale = scale;
        this.targetScale = scale;
        setChanged();
        notifyObservers();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        setChanged();
        notifyObservers();
    }

    public void setTargetScale(float targetScale) {
        this.targetScale = targetScale;
        setChanged();
        notifyObservers();
    }
}
