package stubs.partner;

import stubs.StandInServer;

import com.ixnevan.teamviewerlib.AuthenticateParam;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.InfoBeforeAuthParam;
import com.ixnevan.teamviewerlib.MessageParser;
import com.ixnevan.teamviewerlib.SessionInfoKey;
import com.ixnevan.teamviewerlib.encryption.SessionEncryption;
import com.ixnevan.teamviewerlib.m.command.CCommandParser;
import com.ixnevan.teamviewerlib.packet.AckPacket;
import com.ixnevan.teamviewerlib.packet.Packet;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;
import com.ixnevan.teamviewerlib.protocol.IdentifyCommand;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the PARTNER side of a remote-control session on the LAN path (partner ID typed as
 * an IPv4 address): the router and the remote computer, at TCP 127.0.0.1:5938 (the port the
 * project's TcpConnection fixes). It is a plain stand-in: it answers just enough for the client to
 * get through identify, encryption confirm, version negotiation, InfoBeforeAuthentication, the
 * password challenge (MD5 of challenge and UTF-16LE password, checked against the password it is
 * given; a wrong one gets a new challenge with Retries) and the start of the screen session
 * (TVCmdInfo). All frames are built and read with the project's
 * own framing classes (CCommandParser, Packet/AckPacket, teamviewerlib.Command, MessageParser).
 * It records every transport frame and every session message the client sends.
 */
public final class PartnerStub implements StandInServer.Service
{
    /** version the stand-in announces in CMD_IDENTIFY (>= 35 is accepted, >= 37 is the new protocol) */
    public static final int IDENTIFY_VERSION = 37;

    private final String password;
    private final List<com.ixnevan.teamviewerlib.m.command.Command> frames = new ArrayList<>();
    private final List<Command> messages = new ArrayList<>();
    private final MessageParser messageParser = new MessageParser();
    private final SecureRandom random = new SecureRandom();

    /**
     * whether the partner computer is at the router: only then does the stand-in answer
     * CMD_REQUESTCONNECT with CMD_IDENTIFY and start the negotiation; otherwise the client waits
     * and its data packets are read as session messages directly
     */
    public volatile boolean partnerPresent = true;

    private StandInServer.Link client;
    private SessionEncryption encryption;
    private byte[] challenge;
    private int failedAttempts = 0;
    private int sentId = 0;
    private int lastReceivedId = 0;
    private byte[] clientVersion;
    private boolean clientClosed = false;
    private boolean expectVersion = false;

    /** the partner computer with this password; it serves the connections a StandInServer hands it */
    public PartnerStub(String password)
    {
        this.password = password;
    }

    /** takes a session connection (CMD_REQUESTCONNECT) that does not join a meeting */
    @Override
    public boolean accepts(List<com.ixnevan.teamviewerlib.m.command.Command> received)
    {
        com.ixnevan.teamviewerlib.m.command.Command last = received.get(received.size() - 1);
        return last.getType() == com.ixnevan.teamviewerlib.protocol.CommandType.CMD_REQUESTCONNECT
                && !StandInServer.joinsMeeting(last);
    }

    /** serves one session connection at a time; a second one is closed */
    @Override
    public void serve(StandInServer.Link link) throws Exception
    {
        synchronized (this)
        {
            if (client != null)
                return;
            client = link;
            sentId = 0;
            lastReceivedId = 0;
            clientVersion = null;
            clientClosed = false;
            expectVersion = false;
            encryption = null;
            messageParser.reset();
        }
        try
        {
            for (com.ixnevan.teamviewerlib.m.command.Command c : link.received)
                onFrame(c);
            com.ixnevan.teamviewerlib.m.command.Command c;
            while ((c = link.read()) != null)
                onFrame(c);
        }
        finally
        {
            synchronized (this)
            {
                clientClosed = true;
                client = null;
                notifyAll();
            }
        }
    }

    private synchronized void onFrame(com.ixnevan.teamviewerlib.m.command.Command c) throws Exception
    {
        frames.add(c);
        notifyAll();
        switch (c.getType())
        {
            case CMD_REQUESTCONNECT:
                if (!partnerPresent)
                    break;
                expectVersion = true;
                send(new IdentifyCommand(1, IDENTIFY_VERSION));
                // LAN: both sides use the default ciphers; the client encrypts its data from now on
                encryption = new SessionEncryption(null);
                encryption.initDefaultCiphers();
                send(new com.ixnevan.teamviewerlib.m.command.Command(
                        com.ixnevan.teamviewerlib.protocol.CommandType.CMD_CONFIRMENCRYPTION));
                // version negotiation: the first data payload is the 12-byte version
                sendData("VER015.000  ".getBytes(StandardCharsets.US_ASCII));
                break;
            case CMD_DATA4:
                Packet p = new Packet(c);
                lastReceivedId = p.id;
                byte[] payload = p.getEncryptionMode() != 0 ? encryption.decrypt(p.getPayload()) : p.getPayload();
                send(new AckPacket(sentId, lastReceivedId));
                if (expectVersion && clientVersion == null)
                {
                    clientVersion = Arrays.copyOf(payload, Math.min(12, payload.length));
                    Command info = new Command(CommandType.TVCmdInfoBeforeAuthentication);
                    info.put(InfoBeforeAuthParam.Version, "15.0");
                    sendMessage(info);
                    payload = Arrays.copyOfRange(payload, clientVersion.length, payload.length);
                }
                messageParser.addData(ByteBuffer.wrap(payload));
                Command m;
                while ((m = messageParser.readNext(new CommandReader())) != null)
                    onMessage(m);
                break;
            case CMD_DISCONNECT:
                // the client ends the session: the router drops the link
                client.close();
                break;
            default:
                break;
        }
    }

    private void onMessage(Command m) throws Exception
    {
        messages.add(m);
        notifyAll();
        switch (m.getType())
        {
            case TVCmdInfoBeforeAuthentication:
                sendChallenge();
                break;
            case TVCmdAuthenticate:
                byte[] response = m.getBytes(AuthenticateParam.Response).value;
                if (response == null)
                    break;
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(challenge);
                md5.update(password.getBytes(StandardCharsets.UTF_16LE));
                if (Arrays.equals(md5.digest(), response))
                {
                    Command ok = new Command(CommandType.TVCmdAuthenticate);
                    ok.put(AuthenticateParam.Authenticated, 1);
                    sendMessage(ok);
                }
                else
                {
                    failedAttempts++;
                    sendChallenge();
                }
                break;
            case TVCmdConnectionMode:
                Command info = new Command(CommandType.TVCmdInfo);
                info.put(SessionInfoKey.UserName, "partner");
                info.put(SessionInfoKey.DyngateID, 1);
                info.put(SessionInfoKey.Version, "15.0");
                info.put(SessionInfoKey.CanCtrlAltDel, true);
                sendMessage(info);
                break;
            default:
                break;
        }
    }

    private void sendChallenge() throws IOException
    {
        sendMessage(challenge(failedAttempts));
    }

    /**
     * @return a new TVCmdAuthenticate challenge (with Retries and RetryReason 0 when retries > 0);
     *         the next response is checked against it
     */
    private Command challenge(int retries)
    {
        challenge = new byte[16];
        random.nextBytes(challenge);
        Command auth = new Command(CommandType.TVCmdAuthenticate);
        auth.put(AuthenticateParam.Challenge, challenge);
        if (retries > 0)
        {
            auth.put(AuthenticateParam.Retries, retries);
            auth.put(AuthenticateParam.RetryReason, 0);
        }
        return auth;
    }

    /** sends a session message to the client in a CMD_DATA4 packet */
    private void sendMessage(Command m) throws IOException
    {
        sendData(m.toByteArray());
    }

    private void sendData(byte[] data) throws IOException
    {
        boolean enc = encryption != null;
        send(new Packet(++sentId, lastReceivedId, enc ? encryption.encrypt(data) : data, enc));
    }

    private void send(EncryptionInfo info) throws IOException
    {
        send(info.toCommand());
    }

    private void send(com.ixnevan.teamviewerlib.m.command.Command c) throws IOException
    {
        if (client != null)
            client.send(c);
    }

    /** @return the first session message of that type the client sent, waiting up to timeoutMs; null if none */
    public synchronized Command awaitMessage(CommandType type, long timeoutMs) throws InterruptedException
    {
        return awaitMessage(type, 1, timeoutMs);
    }

    /** @return the count-th session message of that type the client sent, waiting up to timeoutMs; null if none */
    public synchronized Command awaitMessage(CommandType type, int count, long timeoutMs) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true)
        {
            int seen = 0;
            for (Command m : messages)
                if (m.getType() == type && ++seen == count)
                    return m;
            long left = end - System.currentTimeMillis();
            if (left <= 0)
                return null;
            wait(left);
        }
    }

    /** @return the first transport frame of that type the client sent, waiting up to timeoutMs; null if none */
    public synchronized com.ixnevan.teamviewerlib.m.command.Command awaitFrame(
            com.ixnevan.teamviewerlib.protocol.CommandType type, long timeoutMs) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true)
        {
            for (com.ixnevan.teamviewerlib.m.command.Command c : frames)
                if (c.getType() == type)
                    return c;
            long left = end - System.currentTimeMillis();
            if (left <= 0)
                return null;
            wait(left);
        }
    }

    /** @return true once the client closed its connection, waiting up to timeoutMs */
    public synchronized boolean awaitClientClosed(long timeoutMs) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!clientClosed)
        {
            long left = end - System.currentTimeMillis();
            if (left <= 0)
                return false;
            wait(left);
        }
        return true;
    }

    /** the 12-byte version the client sent in the negotiation, or null */
    public synchronized byte[] clientVersion()
    {
        return clientVersion;
    }

    /** number of wrong passwords received */
    public synchronized int failedAttempts()
    {
        return failedAttempts;
    }

}
