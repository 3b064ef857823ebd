/*
 * After a full join, checks three things. Only Bob's one valid audio stream, out of five
 * registrations, leads to a subscription. Two init commands for the own audio stream send one
 * register to the router. A repeated removal of Bob raises no event, and Bob can be added again
 * afterwards. The router's nextFromClient with a short timeout returning null is how the absence
 * of a command is shown.
 */
package com.ixnevan.teamviewerlib.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.StreamParam;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;
import stubs.meeting.MeetingRouter;

/**
 * In a joined meeting, the streams other participants register are subscribed only when valid
 * chat or audio streams, participants come and go, and the first message on an own stream not
 * yet open asks the router for that stream once.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingStreamsTest
{
    private static final ParticipantId BOB = new ParticipantId(4711, 3);

    /**
     * Builds a participant command whose Source is Bob's id in its long form.
     */
    private static Command fromBob(CommandType type)
    {
        Command c = new Command(type);
        c.put(ControlSourceField.Source, BOB.toLong());
        return c;
    }

    /**
     * Builds a stream registration from the given owner with the given stream id and type, using
     * no compression. Each test case varies one field of it.
     */
    private static Command streamOf(ParticipantId owner, int id, StreamType type)
    {
        Command c = new Command(CommandType.MeetingRegisterStream);
        c.put(ControlSourceField.Source, owner.toLong());
        c.put(ControlSourceField.StreamIdentifier, id);
        c.put(StreamField.Type, type.getValue());
        c.put(StreamField.Compression, CompressionType.Compression_None.getValue());
        return c;
    }

    @Test
    public void onlyValidStreamsAreSubscribedAndOwnStreamsAreAskedForOnce() throws Exception
    {
        MeetingRouter router = new MeetingRouter("secret");
        try (StandInServer server = JoinMeeting.startApp(router))
        {
            BlockingQueue<EventProperties> added = MeetingControlTest.record(EventType.EVENT_MEETING_PARTICIPANT_ADDED);
            BlockingQueue<EventProperties> removed = MeetingControlTest.record(EventType.EVENT_MEETING_PARTICIPANT_REMOVED);
            BlockingQueue<EventProperties> subscribed = MeetingControlTest.record(EventType.EVENT_STREAM_IN_SUBSCRIBED);
            MeetingControlTest.join(MeetingRouter.MEETING, "secret");
            MeetingControlTest.assertJoined(router, added, MeetingControlTest.record(EventType.EVENT_MEETING_CHAT_MESSAGE_RECEIVED));
            // Drops the subscription event for the presenter's chat stream raised during the join,
            // so the next poll sees only the stream this test registers.
            subscribed.clear();

            // Sends the same own audio init twice. The stream is not yet open, so the second send
            // must not ask the router again.
            for (int i = 0; i < 2; i++)
            {
                Command init = new Command(com.ixnevan.teamviewerlib.CommandType.TVCmdMMInit, DefaultStream.DefaultStream_Audio);
                init.putShort(StreamParam.StreamFlags, (short) 1);
                SessionManager.getInstance().sendCommand(init);
            }
            Command register = router.nextFromClient(10000);
            assertEquals(CommandType.MeetingRegisterStream, CommandType.fromValue(register.getRawType()));
            assertEquals(StreamType.StreamType_Audio.getValue(), (int) register.getInt(StreamField.Type).value);
            assertEquals(DefaultStream.DefaultStream_Audio.getValue(), (int) register.getInt(StreamParam.KnownStream).value);
            assertTrue(register.getInt(StreamParam.CommandNumber).isPresent());
            assertEquals(SessionManager.ownParticipantId.toLong(), (long) register.getLong(ControlSourceField.Source).value);
            // No second registration arrives within 500 ms, so the router was asked for the stream
            // only once.
            assertNull(router.nextFromClient(500));

            Command failed = streamOf(BOB, 10, StreamType.StreamType_Chat);
            failed.put(ControlSourceField.Error, 3);
            router.relay(failed);                                                   // meeting error
            router.relay(streamOf(new ParticipantId(0, 3), 11, StreamType.StreamType_Chat)); // no group
            router.relay(streamOf(BOB, 12, StreamType.StreamType_Screen));          // not subscribed
            Command unknownFeature = streamOf(BOB, 13, StreamType.StreamType_Audio);
            unknownFeature.put(StreamField.RequiredFeatures, 1L << 40);
            router.relay(unknownFeature);                                           // not supported
            router.relay(streamOf(BOB, 14, StreamType.StreamType_Audio));
            // The first command the client sends after the five relays is the subscription to
            // stream 14, so none of streams 10 to 13 was subscribed.
            assertEquals(14, (int) router.nextFromClient(10000).getInt(ControlSourceField.StreamIdentifier).value);
            assertEquals(StreamType.StreamType_Audio, subscribed.poll(10, TimeUnit.SECONDS).getEnum(EventParamKey.EP_STREAM_TYPE));

            router.relay(fromBob(CommandType.MeetingAddParticipant));
            assertNotNull(added.poll(10, TimeUnit.SECONDS));
            router.relay(fromBob(CommandType.MeetingRemoveParticipant));
            assertEquals(BOB.toLong(), removed.poll(10, TimeUnit.SECONDS).getLong(EventParamKey.EP_PARTICIPANT_ID));
            router.relay(fromBob(CommandType.MeetingRemoveParticipant));            // already gone
            router.relay(fromBob(CommandType.MeetingAddParticipant));               // joins again
            assertNotNull(added.poll(10, TimeUnit.SECONDS));
            // The second removal of a participant already gone produced no removed event.
            assertTrue(removed.isEmpty());
        }
    }
}
