/*
 * Contract for the view that draws the remote screen: commands to fit, reset zoom and keep content
 * visible, setters for the session and pointer state, getters for zoom state and the view and
 * bitmap sizes, and redraw requests.
 */
package com.ixnevan.teamviewerlib.gui;

import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.gesture.ViewportManager;
import com.ixnevan.teamviewerlib.gesture.PointerState;
import com.ixnevan.teamviewerlib.gesture.ZoomState;
import com.ixnevan.teamviewerlib.gesture.geometry.SourceSize;
import com.ixnevan.teamviewerlib.gesture.geometry.TargetSize;
import com.ixnevan.teamviewerlib.gesture.geometry.ZoomRatio;

public interface RemoteViewControl 
{
    public void fitToScreen();
    public void resetZoom();
    public void ensureVisible();
    public void setRemoteSession(RemoteControlSession rcSession);
    public void setMouseState(PointerState state);
    
    public ZoomState getZoomState();
    public TargetSize getViewDimension();
    public SourceSize getDimensionBitmap();
    public ZoomRatio getAspectQuotient();

    public void invalidate2();
    /**
     * Redraw request limited to the rectangle bounded by left, top, right and bottom.
     */
    public void postInvalidate(int left, int top, int right, int bottom);
    
    public ViewportManager getZoomControl();    
    public void setControlZoom(ViewportManager trafo);
    public void setDimensionView(TargetSize newDimension);

}
