/*
 * Sends a touch command with the id, position, phase, flags and delay to the current
 * remote-control session when its settings allow input. Otherwise it falls back to a mouse event
 * with code 1 at the same coordinates. Missing settings, a missing mouse handler and a
 * non-remote-control session are only logged.
 */
package com.ixnevan.teamviewerlib.input;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandParam;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.manager.SessionManager;

public class TouchSender {
    public void sendMouseClick(int anID, int anX, int anY, int aPhase, int aFlags, int aDelayInMilliseconds) {
        SessionHandler session = SessionManager.getSession();
        // instanceof is also false for null, so both a missing session and other session types go
        // to the log at 516.
        if (session instanceof RemoteControlSession) {
            RemoteControlSession remoteControlSession = (RemoteControlSession) session;

            RemoteSettings settings = remoteControlSession.getRemoteSettings();
            if (settings == null) {
                HtmlLogger.error("TVTouch", "sendMouseClick: settings are null");
            } else if (settings.isInputAllowed()) {
                Command cmd = new Command(CommandType.TVCmdTouch);
                cmd.setParam(CommandParam.ID, anID);
                cmd.setParam(CommandParam.X, anX);
                cmd.setParam(CommandParam.Y, anY);
                cmd.setParam(CommandParam.Phase, aPhase);
                cmd.setParam(CommandParam.Flags, aFlags);
                cmd.setParam(CommandParam.Delay, aDelayInMilliseconds);
                remoteControlSession.sendCommand(cmd, false);
            } else {
                // fall back to marking the position via the mouse
                MouseHandler mouseHandler = remoteControlSession.getMouseHandler();
                if (mouseHandler != null) {
                    // The input-disallowed case still marks the point through the mouse handler,
                    // passing 1 as the event code.
                    mouseHandler.sendMouseEvent(1, anX, anY);
                } else {
                    HtmlLogger.error("TVTouch", "sendTouch: could not send mark via mouse");
                }

            }
        } else {
            HtmlLogger.error("TVTouch", "sendTouch: session is null");
        }
    }
}
