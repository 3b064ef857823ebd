// Stands in for the meeting router: the relay at TCP 127.0.0.1:5938 (the port TcpConnection
// fixes) that admits the participants of one meeting and joins them. A part of StandInServer: it
// serves a connection whose CMD_REQUESTCONNECT joins its meeting (StandInServer.joinsMeeting and
// the meeting number), for the participant that the master's meeting lookup (MeetingLookup)
// announced. It authenticates the participant: a RouterAuthentication challenge, which must be
// answered with PBKDF2 of the meeting password (UTF-16LE, with the session salt, which the master
// gives no meeting), then of the participant's client ID, then of the challenge: the same derive
// as the client's native library (ShadowPBKDF2); a wrong answer gets a new challenge. Then
// AuthenticationResult with the meeting's session key (48 random bytes, AES key and IV) encrypted
// with the public key that the participant set at the master and signed by the presenter (another
// participant, who runs the meeting), whose signature key MeetingLookup hands out. After that it
// relays the meeting control messages (CMD_MEETING_CONTROL, read with the project's CCommandParser
// and MessageParser): to a participant that joins, the presenter and the presenter's chat stream;
// to a subscriber, the confirmation of its stream subscription, and to a subscriber of that chat,
// the presenter's greeting in CMD_DATA_STREAM packets encrypted with the session key (JDK AES);
// and what other participants send (relay). Other frames (hello, directed data) are read and
// dropped.
package stubs.meeting;

import com.ixnevan.teamviewerlib.ChatKey;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.MessageParser;
import com.ixnevan.teamviewerlib.meeting.AuthChallengeField;
import com.ixnevan.teamviewerlib.meeting.AuthState;
import com.ixnevan.teamviewerlib.meeting.ChatMessageType;
import com.ixnevan.teamviewerlib.meeting.CommandType;
import com.ixnevan.teamviewerlib.meeting.CompressionType;
import com.ixnevan.teamviewerlib.meeting.ControlSourceField;
import com.ixnevan.teamviewerlib.meeting.DataStreamOut;
import com.ixnevan.teamviewerlib.meeting.MeetingError;
import com.ixnevan.teamviewerlib.meeting.MeetingMessageType;
import com.ixnevan.teamviewerlib.meeting.ParticipantField;
import com.ixnevan.teamviewerlib.meeting.ParticipantId;
import com.ixnevan.teamviewerlib.meeting.ParticipantType;
import com.ixnevan.teamviewerlib.meeting.ResultCode;
import com.ixnevan.teamviewerlib.meeting.RouterResponseField;
import com.ixnevan.teamviewerlib.meeting.StreamField;
import com.ixnevan.teamviewerlib.meeting.StreamType;
import com.ixnevan.teamviewerlib.meeting.SubscribeField;
import com.ixnevan.teamviewerlib.packet.AuthCommand;
import com.ixnevan.teamviewerlib.packet.ControlCommand;
import com.ixnevan.teamviewerlib.protocol.StreamPacket;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubs.StandInServer;
import stubs.device.ShadowPBKDF2;

public final class MeetingRouter implements StandInServer.Service
{
    /** the meeting's ID, as its participants enter it */
    public static final String MEETING = "m123-456-789";

    /** the meeting's number, which a participant's CMD_REQUESTCONNECT names */
    private static final int MEETING_NUMBER = 123456789;

    /** the presenter's client ID: the master hands out its signature key under it */
    public static final int PRESENTER_ID = 111222333;

    /** the presenter as a participant of the meeting */
    public static final ParticipantId PRESENTER = new ParticipantId(PRESENTER_ID, 1);

    /** the presenter's chat stream */
    public static final int CHAT_STREAM = 42;

    /** what the presenter writes in the chat to a participant that subscribes to it */
    public static final String GREETING = "Welcome to the meeting";

    /** the licence type of the meeting: the presenter holds no licence (free) */
    private static final int FREE_LICENSE = 10000;

    /** the session salt of the password derivation: the master gives none */
    private static final byte[] SALT = new byte[0];

    /** a participant the master sent here: its client ID and the public key it set at the master */
    private static final class Participant
    {
        final int clientId;
        final byte[] publicKey;

        Participant(int clientId, byte[] publicKey)
        {
            this.clientId = clientId;
            this.publicKey = publicKey;
        }
    }

    private final String password;
    private final KeyPair presenterKey;
    private final byte[] sessionKey = new byte[48];
    private final SecureRandom random = new SecureRandom();
    private final BlockingQueue<Participant> announced = new LinkedBlockingQueue<>();
    private final BlockingQueue<Command> fromClient = new LinkedBlockingQueue<>();
    private final CountDownLatch admitted = new CountDownLatch(1);
    private volatile StandInServer.Link client;

    /** the router of meeting MEETING, which admits those who know this password */
    public MeetingRouter(String password) throws GeneralSecurityException
    {
        this.password = password;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        presenterKey = generator.generateKeyPair();
        random.nextBytes(sessionKey);
    }

    /** @return whether a participant enters this meeting with that ID (m, digits, dashes) */
    boolean holds(String meetingId)
    {
        return meetingId.replace("-", "").equalsIgnoreCase(MEETING.replace("-", ""));
    }

    /** the master sends a participant here */
    void announce(int clientId, byte[] publicKey)
    {
        announced.add(new Participant(clientId, publicKey));
    }

    /** @return the public key with which the presenter signs the session key */
    byte[] signatureKey()
    {
        return presenterKey.getPublic().getEncoded();
    }

    @Override
    public boolean accepts(List<com.ixnevan.teamviewerlib.m.command.Command> received)
    {
        com.ixnevan.teamviewerlib.m.command.Command last = received.get(received.size() - 1);
        return last.getType() == com.ixnevan.teamviewerlib.protocol.CommandType.CMD_REQUESTCONNECT && StandInServer.joinsMeeting(last)
                && ByteBuffer.wrap(last.getData()).order(ByteOrder.LITTLE_ENDIAN).getInt(0) == MEETING_NUMBER;
    }

    @Override
    public void serve(StandInServer.Link link) throws Exception
    {
        Participant p = announced.poll();
        if (p == null)
            return; // the master sent nobody here
        MessageParser auth = new MessageParser();
        int challenge = challenge(link);
        Command m;
        while ((m = next(link, com.ixnevan.teamviewerlib.protocol.CommandType.CMD_MEETING_AUTHENTICATION, auth)) != null)
        {
            if (MeetingMessageType.fromValue(m.getRawType()) != MeetingMessageType.RouterAuthenticationResponse)
                continue;
            if (Arrays.equals(m.getBytes(RouterResponseField.Response).value, answer(p.clientId, challenge)))
                break;
            challenge = challenge(link); // a wrong password: ask again
        }
        if (m == null)
            return;
        Command result = new Command(MeetingMessageType.AuthenticationResult);
        result.put(ResultCode.Result_Status, AuthState.AuthState_Successful.getValue());
        result.put(ResultCode.Result_MajorVersion, 1);
        result.put(ResultCode.Result_MinorVersion, 0);
        result.put(ResultCode.Result_PresenterID, PRESENTER_ID);
        result.put(ResultCode.Result_SessionKey, signedSessionKey(p));
        result.put(ResultCode.Result_LicenseType, FREE_LICENSE);
        link.send(new AuthCommand(result.toByteArray()));
        client = link;
        admitted.countDown();

        MessageParser control = new MessageParser();
        while ((m = next(link, com.ixnevan.teamviewerlib.protocol.CommandType.CMD_MEETING_CONTROL, control)) != null)
        {
            fromClient.add(m);
            CommandType type = CommandType.fromValue(m.getRawType());
            if (type == CommandType.MeetingAddParticipant)
                presenterJoins(link);
            else if (type == CommandType.MeetingSubscribeStream)
            {
                confirmSubscription(link, m);
                if (m.getInt(ControlSourceField.StreamIdentifier).value == CHAT_STREAM && m.getBoolean(SubscribeField.MeetingStreamSubscribe_Enable).value)
                    greet(link);
            }
        }
    }

    /** @return the next message the client sent in frames of this type; null once the connection ended */
    private static Command next(StandInServer.Link link, com.ixnevan.teamviewerlib.protocol.CommandType frames, MessageParser parser) throws IOException
    {
        Command m;
        while ((m = parser.readNext(new CommandReader())) == null)
        {
            com.ixnevan.teamviewerlib.m.command.Command f = link.read();
            if (f == null)
                return null;
            if (f.getType() == frames)
                parser.addData(ByteBuffer.wrap(f.getData()));
        }
        return m;
    }

    private int challenge(StandInServer.Link link) throws IOException
    {
        int challenge = random.nextInt();
        Command c = new Command(MeetingMessageType.RouterAuthentication);
        c.put(AuthChallengeField.Challenge, challenge);
        link.send(new AuthCommand(c.toByteArray()));
        return challenge;
    }

    /** @return the answer to the challenge that the meeting password gives this participant */
    private byte[] answer(int clientId, int challenge) throws GeneralSecurityException
    {
        byte[] key = ShadowPBKDF2.derive(32, password.getBytes(StandardCharsets.UTF_16LE), SALT, 1000);
        key = ShadowPBKDF2.derive(32, key, sha1(clientId), 1000);
        return ShadowPBKDF2.derive(32, key, sha1(challenge), 1000);
    }

    private static byte[] sha1(int value) throws GeneralSecurityException
    {
        return MessageDigest.getInstance("SHA-1").digest(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
    }

    /**
     * @return the session key for this participant: u8 version 1, then (i32 length first, LE) the
     *         key encrypted with its public key and the presenter's signature of presenter ID,
     *         client ID and encrypted key
     */
    private byte[] signedSessionKey(Participant p) throws GeneralSecurityException
    {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(p.publicKey)));
        byte[] encrypted = rsa.doFinal(sessionKey);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(presenterKey.getPrivate());
        signer.update(ByteBuffer.allocate(8 + encrypted.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(PRESENTER_ID).putInt(p.clientId).put(encrypted).array());
        byte[] signature = signer.sign();
        return ByteBuffer.allocate(9 + encrypted.length + signature.length).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 1).putInt(encrypted.length).put(encrypted).putInt(signature.length).put(signature).array();
    }

    /** the router tells a participant that joins who is there: the presenter and its chat stream */
    private void presenterJoins(StandInServer.Link link) throws IOException
    {
        Command join = new Command(CommandType.MeetingAddParticipant);
        join.put(ControlSourceField.Source, PRESENTER.toLong());
        join.put(ParticipantField.Type, ParticipantType.ParticipantType_ORGANIZER_SPECTATOR.getValue());
        join.put(ParticipantField.Name, "Presenter");
        send(link, join);
        Command chat = new Command(CommandType.MeetingRegisterStream);
        chat.put(ControlSourceField.Source, PRESENTER.toLong());
        chat.put(ControlSourceField.StreamIdentifier, CHAT_STREAM);
        chat.put(StreamField.Type, StreamType.StreamType_Chat.getValue());
        chat.put(StreamField.Compression, CompressionType.Compression_None.getValue());
        send(link, chat);
    }

    /** the router tells the subscriber that its subscription is in place */
    private void confirmSubscription(StandInServer.Link link, Command request) throws IOException
    {
        Command answer = new Command(CommandType.MeetingSubscribeStream);
        answer.put(ControlSourceField.Error, MeetingError.MeetingError_None.getValue());
        answer.put(ControlSourceField.StreamIdentifier, (int) request.getInt(ControlSourceField.StreamIdentifier).value);
        answer.put(SubscribeField.MeetingStreamSubscribe_Enable, (boolean) request.getBoolean(SubscribeField.MeetingStreamSubscribe_Enable).value);
        answer.put(ControlSourceField.Destination, (long) request.getLong(ControlSourceField.Source).value);
        send(link, answer);
    }

    /**
     * the presenter greets a subscriber of its chat stream: a chat message in CMD_DATA_STREAM
     * packets (cut by the project's DataStreamOut), encrypted with the session key: AES-256 in OFB
     * mode, the IV the packet's counter (stream ID and packet number, LE) and the key's IV bytes 8 to 15
     */
    private void greet(StandInServer.Link link) throws IOException, GeneralSecurityException
    {
        Command chat = new Command(com.ixnevan.teamviewerlib.CommandType.TVCmdChat);
        chat.put(ChatKey.Message, GREETING);
        chat.put(ChatKey.MessageType, ChatMessageType.ENTRY_UNDEFINED.getValue());
        DataStreamOut stream = new DataStreamOut();
        stream.streamId = CHAT_STREAM;
        stream.addCommand(chat);
        for (StreamPacket p : stream.splitIntoPackets(1000))
        {
            byte[] iv = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                    .putLong(((long) p.streamId << 32) | p.sequenceNumber).put(sessionKey, 40, 8).array();
            Cipher aes = Cipher.getInstance("AES/OFB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, 0, 32, "AES"), new IvParameterSpec(iv));
            p.payload = aes.doFinal(p.payload);
            link.send(p);
        }
    }

    private static void send(StandInServer.Link link, Command message) throws IOException
    {
        link.send(new ControlCommand(message.toByteArray()));
    }

    /** sends a control message of another participant to the participant admitted, once it is */
    public void relay(Command message) throws IOException, InterruptedException
    {
        if (!admitted.await(30, TimeUnit.SECONDS))
            throw new IOException("no participant admitted");
        send(client, message);
    }

    /** @return the next control message the admitted participant sent, or null after the timeout */
    public Command nextFromClient(long timeoutMillis) throws InterruptedException
    {
        return fromClient.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }
}
