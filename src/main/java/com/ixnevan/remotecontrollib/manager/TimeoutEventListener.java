/*
 * Handles EVENT_TIMER for TimeoutEventManager by reading the TimeoutAction stored under EP_TIMER.
 * A connection timeout start shows the still-connected notification aimed at TimeoutManager's
 * activity class, a stop hides it, and other actions do nothing.
 */
package com.ixnevan.remotecontrollib.manager;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.gui.ConnectionTimeoutNotification;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.TimeoutAction;
import com.ixnevan.teamviewerlib.manager.TimeoutManager;

class TimeoutEventListener implements EventListener {

	final TimeoutEventManager manager;

	TimeoutEventListener(TimeoutEventManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleEvent(EventType eventType, EventProperties eventProperties) {

		// Events without properties are ignored, since the action can only be read from them.
		if (eventProperties != null) {
			TimeoutAction timeoutAction = (TimeoutAction) eventProperties.getEnum(EventParamKey.EP_TIMER);

			switch (timeoutAction) {
			case CONNECTION_TIMEOUT_START:
				// The activity class is fetched on each start, so the notification targets
				// whatever class TimeoutManager holds at that moment.
				Class<?> cls = TimeoutManager.getInstance().getActivityClass();

				ConnectionTimeoutNotification.showNotification(StringResources.tickertext_still_connected, StringResources.notificationtext_still_connected, cls);

				break;
			case CONNECTION_TIMEOUT_STOP:
				ConnectionTimeoutNotification.hideNotification();
				break;
			default:
				break;
			}
		}
	}

}
