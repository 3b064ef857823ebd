package com.ixnevan.teamviewerlib.meeting;

import static org.junit.Assert.assertEquals;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;
import stubs.meeting.MeetingRouter;

/**
 * The meeting job from the core's entry, as JoinMeeting does it: with the app started around the
 * stand-ins, the meeting's ID and password go to the session manager's create call; the meeting
 * joins, the router relays the presenter and its chat stream, and the presenter's greeting comes in.
 * (One session flow per test class: the app's process singletons outlive each test's app.)
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingControlTest
{
    /** the caller's part: the meeting's ID and password handed to the core's create call */
    static void join(String meeting, String password)
    {
        SessionManager.getInstance().createSession(new JoinMeeting.Login(meeting, password));
    }

    /** @return the events of this type that the meeting reports from now on */
    static BlockingQueue<EventProperties> record(EventType type)
    {
        BlockingQueue<EventProperties> events = new LinkedBlockingQueue<EventProperties>();
        EventHub.getInstance().addListener((t, props) -> events.add(props), type);
        return events;
    }

    /** the own join went out; the presenter came in, its chat stream was subscribed and its greeting arrived */
    static void assertJoined(MeetingRouter router, BlockingQueue<EventProperties> added, BlockingQueue<EventProperties> chat) throws Exception
    {
        Command own = router.nextFromClient(10000);
        assertEquals(CommandType.MeetingAddParticipant, CommandType.fromValue(own.getRawType()));
        assertEquals(SessionManager.ownParticipantId.toLong(), (long) own.getLong(ControlSourceField.Source).value);
        ParticipantId presenter = new ParticipantId(added.poll(10, TimeUnit.SECONDS).getLong(EventParamKey.EP_PARTICIPANT_ID));
        assertEquals("Presenter", ParticipantManager.getInstance().getParticipantProperties(presenter).name);
        Command subscribe = router.nextFromClient(10000);
        assertEquals(MeetingRouter.CHAT_STREAM, (int) subscribe.getInt(ControlSourceField.StreamIdentifier).value);
        assertEquals(MeetingRouter.GREETING, chat.poll(10, TimeUnit.SECONDS).getString(EventParamKey.EP_CHAT_MESSAGE));
    }

    @Test
    public void theMeetingIdAndPasswordJoinTheMeeting() throws Exception
    {
        MeetingRouter router = new MeetingRouter("secret");
        try (StandInServer server = JoinMeeting.startApp(router))
        {
            BlockingQueue<EventProperties> added = record(EventType.EVENT_MEETING_PARTICIPANT_ADDED);
            BlockingQueue<EventProperties> chat = record(EventType.EVENT_MEETING_CHAT_MESSAGE_RECEIVED);
            join(MeetingRouter.MEETING, "secret");
            assertJoined(router, added, chat);
        }
    }
}
