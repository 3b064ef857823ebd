/*
 * Passes the comment-session GUID string from an incoming event to the MainActivity given at
 * construction, so the activity can open that session. Any other event type, null properties or a
 * missing GUID is only logged as an error.
 */
package com.ixnevan.remotecontrollib.activity;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class CommentSessionListener implements EventListener
{
	final MainActivity activity;
	CommentSessionListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleEvent(EventType EventType, EventProperties EventProperties)
	{
		// Only EVENT_COMMENT_SESSION is acted on, and other types return before the properties are
		// read.
		if (EventType != com.ixnevan.teamviewerlib.event.EventType.EVENT_COMMENT_SESSION)
		{
			HtmlLogger.error("MainActivity", "onCommentSession: invalid event type " + EventType);
			return;
		}

		if (EventProperties == null)
		{
			HtmlLogger.error("MainActivity", "onCommentSession: ep is null");
		}
		else
		{
			String jsonGuid = EventProperties
					.getString(com.ixnevan.teamviewerlib.event.EventParamKey.EP_COMMENT_SESSION_GUID);

			// commentSession is only ever called with a non-null GUID.
			if (jsonGuid != null)
			{
				activity.commentSession(jsonGuid);
			}
			else
			{
				HtmlLogger.error("MainActivity", "onCommentSession: jsonGuid is null");
			}
		}
	}
}
