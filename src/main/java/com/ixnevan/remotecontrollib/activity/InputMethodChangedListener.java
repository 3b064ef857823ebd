/*
 * Rebuilds the client view's input pipeline whenever the INPUT_METHOD setting changes during a
 * remote control session. The old zoom controller, input controller and touch listener are
 * captured, reset and dropped. A new trio is then picked from the input method and the session's
 * capabilities. The zoom state and pointer state are wired between them, the mouse handler and the
 * client view, sizes and scale are fed in, and the old zoom and pointer position are restored
 * where the chosen mode allows it. Finally the new touch listener is attached to the view and the
 * view is fitted to the screen.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

import com.ixnevan.remotecontrollib.gui.input.CursorController;
import com.ixnevan.remotecontrollib.gui.input.DirectTouchListener;
import com.ixnevan.remotecontrollib.gui.input.FitZoomController;
import com.ixnevan.remotecontrollib.gui.input.RemoteControlTouchListener;
import com.ixnevan.remotecontrollib.gui.input.RemoteInputHandler;
import com.ixnevan.remotecontrollib.gui.input.ZoomController;
import com.ixnevan.remotecontrollib.gui.input.ZoomPanController;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.gesture.ZoomState;
import com.ixnevan.teamviewerlib.gesture.geometry.SourceSize;
import com.ixnevan.teamviewerlib.gesture.geometry.TargetSize;
import com.ixnevan.teamviewerlib.gesture.geometry.ZoomRatio;
import com.ixnevan.teamviewerlib.input.MouseHandler;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.settings.InputMethod;

class InputMethodChangedListener implements EventListener {
    final ClientActivity activity;

    InputMethodChangedListener(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    @Override
    public void handleEvent(EventType eventtype, EventProperties eventproperties) {
        String settingsKey = eventproperties.getString(EventParamKey.EP_SETTINGS_KEY);
        // Every other settings key is ignored.
        if(settingsKey.equals("INPUT_METHOD"))
        {
            SessionHandler sessionhandler = SessionManager.getSession();
            // Without a remote control session or a client view nothing is changed, and the old
            // controllers stay in place.
            if(sessionhandler != null && (sessionhandler instanceof RemoteControlSession) && activity.clientView != null)
            {
                // The three keep flags start false, so with no previous controller nothing from
                // before is restored.
                boolean keepScale = false;
                boolean keepPointer = false;
                boolean keepOffsets = false;
                RemoteControlSession remotecontrolsessionhandler = (RemoteControlSession)sessionhandler;
                float scale = 0.0F;
                float targetScale = 0.0F;
                float offsetX = 0.0F;
                float offsetY = 0.0F;
                // The old zoom state is captured before refresh so it can be reapplied.
                if(activity.zoomControl != null)
                {
                    keepScale = true;
                    keepOffsets = true;
                    ZoomState zoomstate = activity.zoomControl.getZoomState();
                    scale = zoomstate.getScale();
                    targetScale = zoomstate.getTargetScale();
                    offsetX = zoomstate.getOffsetX();
                    offsetY = zoomstate.getOffsetY();
                    activity.zoomControl.refresh();
                }
                // Each old component is reset and then dropped, so the new set never shares
                // objects with the old one.
                activity.zoomControl = null;
                if(activity.inputController != null)
                {
                    keepPointer = true;
                    activity.inputController.reset();
                }
                activity.inputController = null;
                if(activity.touchListener != null)
                    activity.touchListener.reset();
                activity.touchListener = null;
                SessionInfo sessioninfo = remotecontrolsessionhandler.getSessionInfo();
                RemoteSettings remotesettings = remotecontrolsessionhandler.getRemoteSettings();
                // With missing info or settings the code falls back to the cursor setup, like the
                // final branch, and offsets are not restored.
                if(sessioninfo == null || remotesettings == null)
                {
                    HtmlLogger.error("TV_ClientActivity", "inoutChanged(): could not retrieve settings or info");
                    activity.zoomControl = new ZoomController();
                    activity.inputController = new CursorController();
                    activity.touchListener = new RemoteControlTouchListener();
                    keepOffsets = false;
                } else
                if(remotesettings.getInputMethod() == InputMethod.Touch && (8 & sessioninfo.availableControlModes) != 0 && sessioninfo.supportsModernProtocol)
                {
                    activity.zoomControl = new FitZoomController();
                    activity.inputController = new RemoteInputHandler();
                    activity.touchListener = new com.ixnevan.remotecontrollib.gui.input.MultiTouchInputListener();
                    keepOffsets = false;
                    keepPointer = false;
                    keepScale = false;
                } else
                if(remotesettings.getInputMethod() == InputMethod.Touch && sessioninfo.supportsModernProtocol)
                {
                    activity.zoomControl = new ZoomPanController();
                    activity.inputController = new com.ixnevan.remotecontrollib.gui.input.TouchController();
                    activity.touchListener = new DirectTouchListener();
                    keepPointer = false;
                } else
                {
                    activity.zoomControl = new ZoomController();
                    activity.inputController = new CursorController();
                    activity.touchListener = new RemoteControlTouchListener();
                    keepOffsets = false;
                }
                // The zoom controller's state and the input controller's pointer state are shared
                // objects; the same pointer state goes to the zoom controller, the mouse handler
                // and the client view.
                ZoomState zoomstate1 = activity.zoomControl.getZoomState();
                activity.inputController.setZoomState(zoomstate1);
                activity.inputController.setViewport(activity.zoomControl);
                activity.zoomControl.setPointerState(activity.inputController.getPointerState());
                MouseHandler mousehandler = remotecontrolsessionhandler.getMouseHandler();
                mousehandler.setPointerState(activity.inputController.getPointerState());
                activity.inputController.setAction(mousehandler);
                // The view size is the target and the bitmap size is the source; both must be set
                // before scale and zoom are applied.
                TargetSize targetsize = activity.clientView.getViewDimension();
                activity.inputController.setTargetSize(targetsize);
                activity.zoomControl.setTargetSize(targetsize);
                activity.touchListener.setTargetSize(targetsize);
                SourceSize sourcesize = activity.clientView.getDimensionBitmap();
                activity.inputController.setSourceSize(sourcesize);
                activity.zoomControl.setSourceSize(sourcesize);
                ZoomRatio zoomratio = activity.clientView.getAspectQuotient();
                activity.zoomControl.setScale(zoomratio);
                activity.inputController.setScale(zoomratio);
                activity.clientView.setControlZoom(activity.zoomControl);
                activity.clientView.setMouseState(activity.inputController.getPointerState());
                // Scroll speed is zeroed and the scale restored before reset(), and offsets are
                // written only after reset().
                if(keepScale)
                {
                    ZoomState zoomstate2 = activity.zoomControl.getZoomState();
                    activity.zoomControl.setScrollSpeed(0.0F);
                    zoomstate2.setScale(scale);
                    zoomstate2.setTargetScale(targetScale);
                    activity.zoomControl.reset();
                    if(keepOffsets)
                    {
                        zoomstate2.setOffsetX(offsetX);
                        zoomstate2.setOffsetY(offsetY);
                    }
                } else
                {
                    // With nothing to keep, scroll speed and all three zoom values are set to
                    // zero.
                    activity.zoomControl.setScrollSpeed(0.0F);
                    activity.zoomControl.setZoom(0.0F, 0.0F, 0.0F);
                }
                if(keepPointer)
                {
                    int viewWidth = activity.clientView.getViewDimension().getWidth();
                    float pointerX = ((viewWidth / 2) + offsetX) / activity.zoomControl.getZoomState().getScale();
                    float pointerY = (activity.clientView.getViewDimension().getHeight() / 2) + offsetY;
                    pointerY /= activity.zoomControl.getZoomState().getTargetScale();
                    activity.inputController.setPosition(pointerX, pointerY);
                }
                // The listener is attached only after the viewport and controller are fully
                // configured.
                activity.touchListener.setViewport(activity.zoomControl);
                activity.touchListener.setController(activity.inputController);
                ((View)activity.clientView).setOnTouchListener(activity.touchListener);
                activity.clientView.setRemoteSession(remotecontrolsessionhandler);
                activity.clientView.fitToScreen();
            }
        }
    }
}
