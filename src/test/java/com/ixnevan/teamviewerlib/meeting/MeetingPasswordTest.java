package com.ixnevan.teamviewerlib.meeting;

import static com.ixnevan.SessionTestSupport.enterPassword;
import static org.junit.Assert.assertEquals;

import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;
import stubs.meeting.MeetingRouter;

/** The router refuses a wrong meeting password with a new challenge: the password dialog asks again. */
@RunWith(RobolectricTestRunner.class)
public class MeetingPasswordTest
{
    @Test
    public void aWrongPasswordIsAskedForAgain() throws Exception
    {
        try (StandInServer server = JoinMeeting.startApp(new MeetingRouter("secret")))
        {
            BlockingQueue<EventProperties> chat = MeetingControlTest.record(EventType.EVENT_MEETING_CHAT_MESSAGE_RECEIVED);
            MeetingControlTest.join(MeetingRouter.MEETING, "wrong");
            // This only succeeds if the router's refusal opened the password dialog again.
            enterPassword("secret");
            // The chat queue was recorded before the join, so the greeting cannot be missed
            // however early it arrives.
            assertEquals(MeetingRouter.GREETING, chat.poll(10, TimeUnit.SECONDS).getString(EventParamKey.EP_CHAT_MESSAGE));
        }
    }
}
