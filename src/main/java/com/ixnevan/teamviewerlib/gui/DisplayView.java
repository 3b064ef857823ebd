package com.ixnevan.teamviewerlib.gui;

import com.ixnevan.teamviewerlib.gesture.ZoomState;

/**
 * A view showing the remote screen with a zoom.
 */
public interface DisplayView
{
    ZoomState getZoomState();
}
