package com.ixnevan.remotecontrollib.gui.input;

import android.os.SystemClock;

import com.ixnevan.teamviewerlib.gesture.TouchController;
import com.ixnevan.teamviewerlib.gesture.PointerState;
import com.ixnevan.teamviewerlib.gesture.ViewportManager;
import com.ixnevan.teamviewerlib.gesture.ZoomState;
import com.ixnevan.teamviewerlib.gesture.geometry.SourceSize;
import com.ixnevan.teamviewerlib.gesture.geometry.TargetSize;
import com.ixnevan.teamviewerlib.gesture.geometry.ZoomRatio;
import com.ixnevan.teamviewerlib.input.MouseHandler;
import com.ixnevan.teamviewerlib.input.TouchSender;

/**
 * The input handler scales raw touch input to the coordinates of a remote
 * display and sends it on.
 */
public class RemoteInputHandler implements TouchController {

    /**
     * Defines the timestamp of the last press event.
     */
    private long pressTime = 0;

    /**
     * This object is used to send mouse gesture events to the remote application
     * window.
     */
    private TouchSender gestureSender;

    /**
     * Holds the pointer state; its enabled flag is set by setTouchEnabled.
     */
    private PointerState touchController;

    /**
     * The current zoom state, used to scale the touch coordinates.
     */
    private ZoomState displayInfo;

    /**
     * The size of the remote display, used to clamp the touch coordinates.
     */
    private SourceSize viewInfo;

    /**
     * Creates the handler with touch input disabled.
     */
    public RemoteInputHandler() {
        gestureSender = new TouchSender();
        touchController = new PointerState();
        // touchController must be created before this call, since setTouchEnabled calls setEnabled
        // on it.
        setTouchEnabled(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ixnevan.teamviewerlib.gesture.TouchController#getPointerState
     * ()
     */
    @Override
    public PointerState getPointerState() {
        return touchController;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ixnevan.teamviewerlib.gesture.TouchController#setPosition(
     * float, float)
     */
    @Override
    public void setPosition(float i_X, float i_Y) {
        // Absolute positioning is not accepted by this controller; any caller gets an exception.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixnevan.teamviewerlib.gesture.TouchController#setMode(int)
     */
    @Override
    public void setMode(int i_Mode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateTouch(int i_ID, int i_X, int i_Y, int i_Action, int i_Pressure) {
        
        long l_EventTime;
        // Only an event with action 2 and pressure 1 restarts the press clock. Every other event
        // is timed from the last such event, so the duration sent for that event itself is 0.
        if (i_Action == 2 && i_Pressure == 1) {
            pressTime = SystemClock.uptimeMillis();
            l_EventTime = pressTime;
        } else {
            l_EventTime = SystemClock.uptimeMillis();
        }       
        // setZoomState and setSourceSize must both have been called before the first touch, or
        // these fields are null. X is divided by getScale and Y by getTargetScale. Example: i_X
        // 300 at scale 1.5 gives 200; with a width of 150 it is clamped to 148.
        float l_CorrectedX = i_X / displayInfo.getScale();
        // Only the upper edge is limited, to two pixels inside the width; values below zero pass
        // through unchanged.
        l_CorrectedX = (l_CorrectedX > (viewInfo.getWidth()-2)) ? viewInfo.getWidth()-2 : l_CorrectedX;
        float l_CorrectedY = i_Y / displayInfo.getTargetScale();       
        l_CorrectedY = (l_CorrectedY > (viewInfo.getHeight()-2)) ? viewInfo.getHeight()-2 : l_CorrectedY;
        // The casts truncate toward zero. The last argument is the milliseconds since the last
        // press, narrowed from long to int.
        gestureSender.sendMouseClick(i_ID, (int)l_CorrectedX, (int)l_CorrectedY, i_Action, 4, (int) (l_EventTime - pressTime));
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ixnevan.teamviewerlib.gesture.TouchController#setAction(com.
     * com.ixnevan.teamviewerlib.input.MouseHandler)
     */
    @Override
    public void setAction(MouseHandler i_Action) {
        return;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixnevan.teamviewerlib.gesture.TouchController#setScale(com.ixnevan
     * .teamviewerlib.gesture.geometry.ZoomRatio)
     */
    @Override
    public void setScale(ZoomRatio i_ZoomRatio) {
        // Ignored; scaling comes only from the zoom state given to setZoomState.
        return;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ixnevan.teamviewerlib.gesture.TouchController#
     * setSourceSize(com.ixnevan.teamviewerlib.gesture.geometry.SourceSize)
     */
    @Override
    public void setSourceSize(SourceSize i_ViewInfo) {
        // Supplies the width and height limits used in updateTouch.
        viewInfo = i_ViewInfo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ixnevan.teamviewerlib.gesture.TouchController#
     * setTargetSize(com.ixnevan.teamviewerlib.gesture.geometry.TargetSize)
     */
    @Override
    public void setTargetSize(TargetSize i_DisplayInfo) {
        // Ignored; only the source size is used, and only for clamping.
        return;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixnevan.teamviewerlib.gesture.TouchController#setViewport(com.ixnevan
     * .teamviewerlib.gesture.ViewportManager)
     */
    @Override
    public void setViewport(ViewportManager i_ZoomListener) {
        return;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixnevan.teamviewerlib.gesture.TouchController#setZoomState(com.ixnevan
     * .teamviewerlib.gesture.ZoomState)
     */
    @Override
    public void setZoomState(ZoomState i_DisplayInfo) {
        // Supplies both divisors used in updateTouch.
        displayInfo = i_DisplayInfo;
    }

    /**
     * Enables or disables the pointer state.
     */
    public void setTouchEnabled(boolean i_Enabled) {
        touchController.setEnabled(i_Enabled);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ixnevan.teamviewerlib.gesture.TouchController#reset()
     */
    @Override
    public void reset() {
    }

    @Override
    public void setSpeed(int speed) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPointer(int pointer) {
        throw new UnsupportedOperationException();
    }
    
   
}
