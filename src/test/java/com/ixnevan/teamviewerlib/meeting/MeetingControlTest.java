package com.ixnevan.teamviewerlib.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.StreamParam;
import com.ixnevan.teamviewerlib.cmdhandler.MeetingConnectResult;
import com.ixnevan.teamviewerlib.connection.KeyValue;
import com.ixnevan.teamviewerlib.connection.MeetingProperties;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.m.command.CommandHandler;
import com.ixnevan.teamviewerlib.m.command.ConnectionState;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.meeting.MeetingRouter;

/**
 * The meeting job through the session's command handler connected to the meeting router: the
 * control messages the router relays reach the StreamManager, and what it answers goes back out
 * through the meeting control channel.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingControlTest
{
    private static final ParticipantId BOB = new ParticipantId(4711, 3);
    private final BlockingQueue<EventProperties> added = new LinkedBlockingQueue<EventProperties>();
    private final BlockingQueue<EventProperties> removed = new LinkedBlockingQueue<EventProperties>();
    private final BlockingQueue<EventProperties> subscribed = new LinkedBlockingQueue<EventProperties>();
    private MeetingRouter router;
    private CommandHandler handler;

    @Before
    public void joinMeeting() throws Exception
    {
        EventHub.getInstance().addListener((type, props) -> added.add(props), EventType.EVENT_MEETING_PARTICIPANT_ADDED);
        EventHub.getInstance().addListener((type, props) -> removed.add(props), EventType.EVENT_MEETING_PARTICIPANT_REMOVED);
        EventHub.getInstance().addListener((type, props) -> subscribed.add(props), EventType.EVENT_STREAM_IN_SUBSCRIBED);
        router = new MeetingRouter();
        // what ConnectSessionThread does with the master's answer to the meeting connect
        SessionManager.sessionInfo = new ParticipantId(815, 2);
        MeetingConnectResult result = new MeetingConnectResult();
        result.route = "127.0.0.1";
        result.meetingIdentifier = new MeetingIdentifier("m123-456-789");
        result.status = "Success";
        handler = new CommandHandler(new MeetingProperties(result, new KeyValue("m123-456-789", ""), 2));
        SessionManager.getInstance().setCommandHandler(handler);
    }

    @After
    public void leave() throws Exception
    {
        handler.close();
        router.close();
        ParticipantManager.destroy();
    }

    private static Command fromBob(CommandType type)
    {
        Command c = new Command(type);
        c.put(ControlSourceField.Source, BOB.toLong());
        return c;
    }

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
    public void aParticipantJoinsAndItsChatStreamIsSubscribed() throws Exception
    {
        handler.joinSession(); // as the meeting authentication does once the session key is verified
        Command own = router.nextFromClient(10000);
        assertNotNull("own join not sent", own);
        assertEquals(CommandType.MeetingAddParticipant, CommandType.fromValue(own.getRawType()));
        assertEquals(SessionManager.sessionInfo.toLong(), (long) own.getLong(ControlSourceField.Source).value);
        assertEquals(ParticipantType.ParticipantType_SPECTATOR.getValue(), (int) own.getInt(ParticipantField.Type).value);

        Command join = fromBob(CommandType.MeetingAddParticipant);
        join.put(ParticipantField.Type, ParticipantType.ParticipantType_SPECTATOR.getValue());
        join.put(ParticipantField.Name, "Bob");
        router.relay(join);
        router.relay(streamOf(BOB, 42, StreamType.StreamType_Chat));

        EventProperties joined = added.poll(10, TimeUnit.SECONDS);
        assertNotNull("participant not added", joined);
        assertEquals(BOB.toLong(), joined.getLong(EventParamKey.EP_PARTICIPANT_ID));
        assertEquals("Bob", ParticipantManager.getInstance().getParticipantProperties(BOB).name);

        Command request = router.nextFromClient(10000);
        assertNotNull("no subscription sent", request);
        assertEquals(CommandType.MeetingSubscribeStream, CommandType.fromValue(request.getRawType()));
        assertEquals(42, (int) request.getInt(ControlSourceField.StreamIdentifier).value);
        assertTrue(request.getBoolean(SubscribeField.MeetingStreamSubscribe_Enable).value);
        assertEquals(SessionManager.sessionInfo.toLong(), (long) request.getLong(ControlSourceField.Source).value);

        EventProperties in = subscribed.poll(10, TimeUnit.SECONDS);
        assertNotNull("stream not subscribed", in);
        assertTrue(in.getBool(EventParamKey.EP_STREAM_ENABLE));
        assertEquals(StreamType.StreamType_Chat, in.getEnum(EventParamKey.EP_STREAM_TYPE));
    }

    @Test
    public void onlyValidChatAndAudioStreamsAreSubscribedAndLeavingParticipantsAreRemoved() throws Exception
    {
        Command failed = streamOf(BOB, 10, StreamType.StreamType_Chat);
        failed.put(ControlSourceField.Error, 3);
        router.relay(failed);                                                   // meeting error
        router.relay(streamOf(new ParticipantId(0, 3), 11, StreamType.StreamType_Chat)); // no group
        router.relay(streamOf(BOB, 12, StreamType.StreamType_Screen));          // not subscribed
        Command unknownFeature = streamOf(BOB, 13, StreamType.StreamType_Audio);
        unknownFeature.put(StreamField.RequiredFeatures, 1L << 40);
        router.relay(unknownFeature);                                           // not supported
        router.relay(streamOf(BOB, 14, StreamType.StreamType_Audio));
        Command request = router.nextFromClient(10000);
        assertNotNull(request);
        assertEquals(14, (int) request.getInt(ControlSourceField.StreamIdentifier).value);
        assertNotNull(subscribed.poll(10, TimeUnit.SECONDS));

        router.relay(fromBob(CommandType.MeetingAddParticipant));
        assertNotNull(added.poll(10, TimeUnit.SECONDS));
        router.relay(fromBob(CommandType.MeetingRemoveParticipant));
        assertEquals(BOB.toLong(), removed.poll(10, TimeUnit.SECONDS).getLong(EventParamKey.EP_PARTICIPANT_ID));
        router.relay(fromBob(CommandType.MeetingRemoveParticipant));            // already gone
        router.relay(fromBob(CommandType.MeetingAddParticipant));               // joins again
        assertNotNull(added.poll(10, TimeUnit.SECONDS));
        assertTrue(removed.isEmpty());
        assertNull(router.nextFromClient(0));
    }

    @Test
    public void aMessageOnAStreamNotYetOpenAsksTheRouterForItOnce() throws Exception
    {
        handler.setState(ConnectionState.MEETING_AUTHENTICATED);
        for (int i = 0; i < 2; i++)
        {
            Command init = new Command(com.ixnevan.teamviewerlib.CommandType.TVCmdMMInit, DefaultStream.DefaultStream_Audio);
            init.putShort(StreamParam.StreamFlags, (short) 1);
            SessionManager.getInstance().sendCommand(init);
        }
        Command register = router.nextFromClient(10000);
        assertNotNull("no stream registration sent", register);
        assertEquals(CommandType.MeetingRegisterStream, CommandType.fromValue(register.getRawType()));
        assertEquals(StreamType.StreamType_Audio.getValue(), (int) register.getInt(StreamField.Type).value);
        assertEquals(DefaultStream.DefaultStream_Audio.getValue(), (int) register.getInt(StreamParam.KnownStream).value);
        assertTrue(register.getInt(StreamParam.CommandNumber).isPresent());
        assertEquals(SessionManager.sessionInfo.toLong(), (long) register.getLong(ControlSourceField.Source).value);
        assertNull(router.nextFromClient(500));
    }
}
