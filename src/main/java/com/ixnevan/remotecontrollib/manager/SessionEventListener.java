/*
 * Event listener that RemoteControlLibManager registers for two event types. It routes session
 * state updates and established file transfer connections to the matching manager method and
 * ignores every other type.
 */
package com.ixnevan.remotecontrollib.manager;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class SessionEventListener implements EventListener {

	final RemoteControlLibManager manager;

	SessionEventListener(RemoteControlLibManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleEvent(EventType eventType, EventProperties eventProperties) {
		switch (eventType) {
		case EVENT_SESSION_CONNECTION_STATE_UPDATE:
			manager.handleSessionState(eventProperties);
			break;
		case EVENT_FILETRANSFER_CONNECTION_ESTABLISHED:
			manager.handleFileTransferConnected(eventProperties);
			break;
		default:
			break;
		}
	}

}
