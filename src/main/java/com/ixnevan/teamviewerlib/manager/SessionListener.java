/*
 * Forwards session ends to SingletonManager: for connection-state updates only
 * ACTION_SESSION_ENDED calls onSessionEnded, other states are ignored, and any other event type is
 * logged as an error.
 */
package com.ixnevan.teamviewerlib.manager;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.connection.ActionCode;

class SessionListener implements EventListener
{
    final SingletonManager manager;

    SessionListener(SingletonManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void handleEvent(EventType eventType, EventProperties params)
    {
        if (EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE == eventType)
        {
            // The cast assumes the state parameter holds an ActionCode.
            final ActionCode code = (ActionCode) params.getEnum(EventParamKey.EP_SESSION_CONNECTION_STATE);

            if (ActionCode.ACTION_SESSION_ENDED == code)
            {
                manager.onSessionEnded();
            }
        }
        else
        {
            HtmlLogger.error("SingletonManager", "SessionListener: wrong event" + eventType);
        }
    }
}
