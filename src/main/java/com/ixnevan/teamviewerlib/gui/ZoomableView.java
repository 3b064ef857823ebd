package com.ixnevan.teamviewerlib.gui;

import android.graphics.Rect;

/**
 * A view of the remote screen that can be zoomed.
 */
public interface ZoomableView
{
    void zoomIn();

    void zoomOut();

    /**
     * scrolls so that the mouse cursor is visible
     */
    void scrollToMouse();

    float getZoom();

    void setZoom(float zoom);

    /**
     * @return the part of the bitmap that is shown
     */
    Rect getBitmapBounds();
}
