package stubs.partner;

import stubs.StandInServer;
import stubs.filetransfer.FileTransferPartner;

import com.ixnevan.teamviewerlib.AuthenticateParam;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.ConnectionModeParam;
import com.ixnevan.teamviewerlib.DisplayKey;
import com.ixnevan.teamviewerlib.InfoBeforeAuthParam;
import com.ixnevan.teamviewerlib.MessageParser;
import com.ixnevan.teamviewerlib.MonitorNumberKey;
import com.ixnevan.teamviewerlib.ResolutionKey;
import com.ixnevan.teamviewerlib.SessionInfoKey;
import com.ixnevan.teamviewerlib.UpdateParam;
import com.ixnevan.teamviewerlib.UpdateReceivedParam;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionMode;
import com.ixnevan.teamviewerlib.encryption.SessionEncryption;
import com.ixnevan.teamviewerlib.m.command.CCommandParser;
import com.ixnevan.teamviewerlib.packet.AckPacket;
import com.ixnevan.teamviewerlib.packet.Packet;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;
import com.ixnevan.teamviewerlib.protocol.EncryptionRequest;
import com.ixnevan.teamviewerlib.protocol.IdentifyCommand;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stands in for the PARTNER side of a remote-control session on the LAN path (partner ID typed as
 * an IPv4 address) or routed by the master stand-in (MasterStub.PARTNER_ID; the client's session
 * key is decrypted with this partner's RSA key pair): the router and the remote computer, at TCP
 * 127.0.0.1:5938 (the port the
 * project's TcpConnection fixes). It is a plain stand-in: it answers just enough for the client to
 * get through identify, encryption confirm, version negotiation, InfoBeforeAuthentication, the
 * password challenge (MD5 of challenge and UTF-16LE password, checked against the password it is
 * given; a wrong one gets a new challenge with Retries). As the partner computer of a remote-control
 * session it announces what it allows (TVCmdInfo), has two monitors whose screens it draws
 * (a window on a plain background, or on a checked wallpaper unless the client asks to remove it),
 * announces the shown one (TVCmdDisplayParams) and sends it as screen updates (JPEG tiles at the
 * quality the client asks for, repeated tiles as copies), and shows another monitor or resolution
 * when the client asks for it. A file-transfer session (its TVCmdConnectionMode) goes to the
 * partner's file transfer service (stubs.filetransfer.FileTransferPartner, serving {@link #folder}).
 * All frames are built and read with the project's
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

    /** the folder the partner computer serves as its drive C: in file transfer sessions (default: the temp directory) */
    public volatile File folder = new File(System.getProperty("java.io.tmpdir"));

    private StandInServer.Link client;
    private SessionEncryption encryption;
    private FileTransferPartner fileTransfer;
    private byte[] challenge;
    private int failedAttempts = 0;
    private int sentId = 0;
    private int lastReceivedId = 0;
    private byte[] clientVersion;
    private boolean clientClosed = false;
    private boolean expectVersion = false;

    /** the resolutions the partner's monitors can be set to (DevModes) */
    public static final String RESOLUTIONS = "1024X768X32X60;1280X800X32X60;1920X1080X32X60";
    /** the colour of the background and of the window on each monitor's screen (RGB) */
    public static final int BACKGROUND = 0x1F4E79;
    public static final int[] WINDOW = { 0xFFFFFF, 0xFFC000 };
    private static final int WALLPAPER = 0x70AD47;
    /** side of the square tiles the screen is sent in */
    private static final int TILE = 128;
    /** the UpdateEncoding codes the stand-in sends */
    private static final byte ENCODING_JPEG = 0;
    private static final byte ENCODING_COPY_RECT = 2;

    /** width and height of each monitor */
    private final int[][] monitors = { { 1280, 800 }, { 1024, 768 } };
    private int monitor;
    private int jpegQuality = 80;
    private boolean removeWallpaper;
    private boolean displaySent;
    private int updateNumber = 0;
    private int receivedNumber = 0;

    /** the partner computer with this password; it serves the connections a StandInServer hands it */
    public PartnerStub(String password)
    {
        this.password = password;
    }

    /** the partner computer's RSA key pair: a routed client encrypts its session key with the public part */
    private final KeyPair keys = rsaKeys();

    private static KeyPair rsaKeys()
    {
        try
        {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** @return the partner computer's public key (X.509), which the master hands out for its ID */
    public byte[] publicKeyData()
    {
        return keys.getPublic().getEncoded();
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
            fileTransfer = null;
            messageParser.reset();
            monitor = 0;
            displaySent = false;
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
                if (fileTransfer != null)
                    fileTransfer.stop();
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
                // a routed client (not the LAN route's ID 77) sends its session key first
                if (c.getDataBuffer().getInt(0) != 77)
                    break;
                // LAN: both sides use the default ciphers; the client encrypts its data from now on
                encryption = new SessionEncryption(null);
                encryption.initDefaultCiphers();
                send(new com.ixnevan.teamviewerlib.m.command.Command(
                        com.ixnevan.teamviewerlib.protocol.CommandType.CMD_CONFIRMENCRYPTION));
                // version negotiation: the first data payload is the 12-byte version
                sendData("VER015.000  ".getBytes(StandardCharsets.US_ASCII));
                break;
            case CMD_REQUESTENCRYPTION:
                // routed: the client's key, encrypted with this partner's public key; this side sends in the clear
                encryption = new SessionEncryption(null);
                encryption.acceptEncryptionRequest(new EncryptionRequest(c), keys.getPublic().getEncoded(), keys.getPrivate().getEncoded());
                send(new com.ixnevan.teamviewerlib.m.command.Command(
                        com.ixnevan.teamviewerlib.protocol.CommandType.CMD_CONFIRMENCRYPTION));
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
        if (fileTransfer != null)
        {
            fileTransfer.onMessage(m); // the session's messages go to the file transfer service
            return;
        }
        switch (m.getType())
        {
            case TVCmdInfoBeforeAuthentication:
                sendMessage(challenge(0)); // a connection's first challenge: no retries yet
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
                if (m.getInt(ConnectionModeParam.Mode).value == ConnectionMode.Filetransfer.getValue())
                {
                    startFileTransfer();
                    break;
                }
                Command info = new Command(CommandType.TVCmdInfo);
                info.put(SessionInfoKey.UserName, "partner");
                info.put(SessionInfoKey.DyngateID, 1);
                info.put(SessionInfoKey.Version, "15.0");
                info.put(SessionInfoKey.CanCtrlAltDel, true);
                info.put(SessionInfoKey.CanDisableInput, true);
                info.put(SessionInfoKey.Remote_Reboot, true);
                info.put(SessionInfoKey.CanRemoveWallpaper, true);
                info.put(SessionInfoKey.CanChangeScreenResolution, 0);
                sendMessage(info);
                break;
            case TVCmdInfo:
                // the client's settings: its first info starts the screen, a new quality or
                // wallpaper setting redraws it
                int quality = m.getInt(SessionInfoKey.Quality).value;
                boolean noWallpaper = m.getBoolean(SessionInfoKey.Remove_Wallpaper).value;
                boolean changed = quality != jpegQuality || noWallpaper != removeWallpaper;
                jpegQuality = quality;
                removeWallpaper = noWallpaper;
                if (!displaySent)
                    sendDisplay();
                else if (changed)
                    sendScreen();
                break;
            case TVCmdChangeScreenResolution:
                int width = m.getInt(ResolutionKey.Width).value;
                int height = m.getInt(ResolutionKey.Heigth).value;
                if ((";" + RESOLUTIONS).contains(";" + width + "X" + height + "X"))
                {
                    monitors[monitor] = new int[] { width, height };
                    sendDisplay();
                }
                break;
            case TVCmdSelectMonitor:
                int selected = m.getInt(MonitorNumberKey.MonitorNumber).value;
                if (selected >= 0 && selected < monitors.length)
                {
                    monitor = selected;
                    sendDisplay();
                }
                break;
            case TVCmdUpdateReceived:
                receivedNumber = m.getInt(UpdateReceivedParam.Number).value;
                break;
            default:
                break;
        }
    }

    /** a file transfer session: the partner tells who it is, then its file transfer service serves the session */
    private void startFileTransfer() throws IOException
    {
        Command info = new Command(CommandType.TVCmdInfo);
        info.put(SessionInfoKey.UserName, "partner");
        info.put(SessionInfoKey.DyngateID, 1);
        info.put(SessionInfoKey.Version, "15.0");
        info.put(SessionInfoKey.AccountAlias, "\0"); // no account: empty, zero-terminated as the host writes strings
        sendMessage(info);
        fileTransfer = new FileTransferPartner(folder, this::sendMessage);
        fileTransfer.start();
    }

    /** announces the shown monitor's screen and sends all of it */
    private void sendDisplay() throws IOException
    {
        Command display = new Command(CommandType.TVCmdDisplayParams);
        display.put(DisplayKey.Width, monitors[monitor][0]);
        display.put(DisplayKey.Height, monitors[monitor][1]);
        display.put(DisplayKey.Bpp, 32);
        display.put(DisplayKey.MaxBPP, 32);
        display.put(DisplayKey.Monitors, monitors.length);
        display.put(DisplayKey.CurrentMonitor, monitor);
        display.put(DisplayKey.IsSingleWindow, false);
        display.put(DisplayKey.DevModes, RESOLUTIONS);
        sendMessage(display);
        displaySent = true;
        sendScreen();
    }

    /**
     * draws the shown screen and sends it in TVCmdUpdate rectangles, tile by tile: JPEG-encoded, or
     * copied on the client's side from an earlier tile with the same pixels; then the closing update
     * with its Number, which the client acknowledges once it has decoded the screen
     */
    private void sendScreen() throws IOException
    {
        BufferedImage screen = drawScreen();
        Map<List<Object>, int[]> tiles = new HashMap<>();
        for (int top = 0; top < screen.getHeight(); top += TILE)
            for (int left = 0; left < screen.getWidth(); left += TILE)
            {
                int w = Math.min(TILE, screen.getWidth() - left);
                int h = Math.min(TILE, screen.getHeight() - top);
                Command update = new Command(CommandType.TVCmdUpdate);
                update.put(UpdateParam.Rect, ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                        .putInt(left).putInt(top).putInt(left + w).putInt(top + h).array());
                int[] same = tiles.putIfAbsent(Arrays.asList(w, IntBuffer.wrap(screen.getRGB(left, top, w, h, null, 0, w))),
                        new int[] { left, top });
                if (same != null)
                {
                    update.put(UpdateParam.Encoding, ENCODING_COPY_RECT);
                    update.put(UpdateParam.OldLeft, same[0]);
                    update.put(UpdateParam.OldTop, same[1]);
                }
                else
                {
                    update.put(UpdateParam.Encoding, ENCODING_JPEG);
                    update.put(UpdateParam.Data, jpeg(screen.getSubimage(left, top, w, h)));
                }
                sendMessage(update);
            }
        Command end = new Command(CommandType.TVCmdUpdate);
        end.put(UpdateParam.Number, ++updateNumber);
        sendMessage(end);
    }

    /** the shown monitor's screen: a window with a title bar in the middle of the background */
    private BufferedImage drawScreen()
    {
        int w = monitors[monitor][0];
        int h = monitors[monitor][1];
        BufferedImage screen = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = screen.createGraphics();
        g.setColor(new Color(BACKGROUND));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(WALLPAPER));
        for (int y = 0; y < h && !removeWallpaper; y += 32)
            for (int x = y % 64; x < w; x += 64)
                g.fillRect(x, y, 32, 32);
        g.setColor(Color.DARK_GRAY);
        g.fillRect(w / 4, h / 4, w / 2, 24);
        g.setColor(new Color(WINDOW[monitor]));
        g.fillRect(w / 4, h / 4 + 24, w / 2, h / 2 - 24);
        g.dispose();
        return screen;
    }

    private byte[] jpeg(BufferedImage image) throws IOException
    {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(jpegQuality / 100f);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out))
        {
            writer.setOutput(stream);
            writer.write(null, new IIOImage(image, null, null), param);
        }
        writer.dispose();
        return out.toByteArray();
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
        boolean enc = encryption != null && encryption.getEncryptCipher() != null;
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

    /** @return true once the client acknowledged the last screen sent (it has decoded it), waiting up to timeoutMs */
    public synchronized boolean awaitScreenReceived(long timeoutMs) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMs;
        while (updateNumber == 0 || receivedNumber != updateNumber)
        {
            long left = end - System.currentTimeMillis();
            if (left <= 0)
                return false;
            wait(left);
        }
        return true;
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

    /** the partner's user ends the file transfer session */
    public synchronized void endFileTransfer() throws IOException
    {
        fileTransfer.endSession();
    }

    /** number of wrong passwords received */
    public synchronized int failedAttempts()
    {
        return failedAttempts;
    }

}
