/*
 * Tracks two Tristate flags about the remote Windows session, both Unknown until a session-info
 * command updates them. handleSessionInfo logs whichever event and CAD parameters are present and
 * maps logon/logoff to the CAD state and lock/unlock to the session state. It then fires an event
 * so listeners can read the new values.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.diagnostics.Tristate;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;

public class RemoteWindowsSessionInfo {
	private Tristate windowsSessionState = Tristate.Unknown;
	private Tristate cadState = Tristate.Unknown;

	public Tristate getWindowsSessionState() {
		return windowsSessionState;
	}

	public void handleSessionInfo(Command msg) {
		String logText = "windows session info";
		OptionalValue<Integer> buf = msg.getParam(SessionInfoKey2.Event);
		if (buf.length > 0) {
			logText += " event=" + buf.value;
		}
		OptionalValue<Integer> cadBuf = msg.getParam(SessionInfoKey2.CADDisabled);
		if (cadBuf.length > 0) {
			logText += " cad=" + cadBuf.value;
		}
		HtmlLogger.info("RemoteWindowsSessionInfo", logText);

		// Only the Event parameter changes state. The CADDisabled value is logged but not applied,
		// and other event values leave both flags unchanged.
		if (buf.length > 0) {
			WtsSessionEvent event = WtsSessionEvent.fromValue(buf.value);
			switch (event) {
			case WTS_SESSION_LOGON:
				setCadState(Tristate.Yes);
				break;
			case WTS_SESSION_LOGOFF:
				setCadState(Tristate.No);
				break;
			case WTS_SESSION_LOCK:
				setWindowsSessionState(Tristate.Yes);
				break;
			case WTS_SESSION_UNLOCK:
				setWindowsSessionState(Tristate.No);
				break;
			default:
				break;
			}
		}

		// Fired even when neither parameter was present.
		EventHub.getInstance().fire(EventType.EVENT_REMOTE_WINDOWS_SESSION_INFO_RECEIVED);
	}

	public void setWindowsSessionState(Tristate windowsSessionState) {
		this.windowsSessionState = windowsSessionState;
	}

	public Tristate getCadState() {
		return cadState;
	}

	public void setCadState(Tristate cadState) {
		this.cadState = cadState;
	}
}
