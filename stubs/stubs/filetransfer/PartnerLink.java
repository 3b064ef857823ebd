// Stands in for the router connection (cmdhandler.SessionConnection) that carries a session's data to the partner computer and back.
package stubs.filetransfer;

import stubs.Loopback;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.ConnectionEventListener;
import com.ixnevan.teamviewerlib.MessageParser;
import com.ixnevan.teamviewerlib.cmdhandler.CCommandListener;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionState;
import com.ixnevan.teamviewerlib.cmdhandler.ProtocolVersion;
import com.ixnevan.teamviewerlib.cmdhandler.SessionConnection;
import com.ixnevan.teamviewerlib.cmdhandler.TransportMode;
import com.ixnevan.teamviewerlib.commands.EndSessionRequest;
import com.ixnevan.teamviewerlib.m.command.CommandHandler;
import com.ixnevan.teamviewerlib.packet.AckPacket;
import com.ixnevan.teamviewerlib.packet.Packet;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import com.ixnevan.teamviewerlib.AuthResult;
import com.ixnevan.teamviewerlib.SessionIds;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionParams;
import com.ixnevan.teamviewerlib.cmdhandler.RouteState;
import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.connection.FiletransferProperties;
import com.ixnevan.teamviewerlib.connection.FiletransferSessionLoginData;
import com.ixnevan.teamviewerlib.manager.SessionManager;

/**
 * Stands in for the router connection of a session (cmdhandler.SessionConnection) that carries
 * the session data to the partner computer and back. It reads the client's CMD_DATA4 packets,
 * acknowledges them, and hands the session messages in them to the partner's file transfer
 * service ({@link FileTransferPartner}). The partner's replies reach the session the way
 * CmdDataHandler hands them on: parsed with MessageParser and CommandReader, then given to the
 * command handler's status listener, on the partner's thread.
 */
public class PartnerLink implements SessionConnection
{
    private final CommandHandler handler;
    private final MessageParser fromClient = new MessageParser();
    private final MessageParser toClient = new MessageParser();
    private CCommandListener listener;
    private FileChannel portLock;
    public final FileTransferPartner partner;

    public PartnerLink(CommandHandler handler, File servedFolder)
    {
        this.handler = handler;
        this.listener = handler.connectionCallback;
        this.partner = new FileTransferPartner(servedFolder, this::deliver);
    }

    /**
     * Opens a file transfer session to a partner that serves the given folder, the way the
     * program does once the router has identified the partner and the password was accepted:
     * a CommandHandler for LAN file transfer properties (its router link to 127.0.0.1 fails, as
     * no router listens), this link in place of that router connection, then
     * ACTION_RECEIVED_IDENTIFY and onAuthResult(AuthOk), which creates the SessionFileTransfer.
     * The partner is not started yet.
     */
    public static PartnerLink openSession(File servedFolder, Runnable idleMainLooper) throws Exception
    {
        // stand-ins of other tests (other JVMs) listen at 127.0.0.1:5938 only while they hold this
        // lock: holding it keeps the failing router link from meeting them
        FileChannel lockFile = Loopback.lockRouterPort();
        ConnectionParams params = new ConnectionParams();
        params.routeState = RouteState.ROUTE_LANCONNECTION;
        params.description = "127.0.0.1";
        FiletransferProperties props = new FiletransferProperties(params,
                new FiletransferSessionLoginData("127.0.0.1", "pw"), SessionIds.FILETRANSFER);
        CommandHandler handler = new CommandHandler(props);
        idleMainLooper.run(); // the failed router link closes the (not yet set) session
        PartnerLink link = new PartnerLink(handler, servedFolder);
        link.portLock = lockFile;
        Field connection = CommandHandler.class.getDeclaredField("connection");
        connection.setAccessible(true);
        connection.set(handler, link);
        SessionManager manager = SessionManager.getInstance();
        manager.setSessionProperties(props, SessionIds.FILETRANSFER);
        manager.setCommandHandler(handler);
        manager.onConnectionState(SessionIds.FILETRANSFER, ActionCode.ACTION_RECEIVED_IDENTIFY);
        handler.onAuthResult(AuthResult.AuthOk);
        return link;
    }

    /** stops the partner and lets other stand-ins use port 5938 again */
    public void close() throws IOException
    {
        partner.stop();
        portLock.close();
    }

    private void deliver(Command reply)
    {
        toClient.addData(ByteBuffer.wrap(reply.toByteArray()));
        Command message;
        while ((message = toClient.readMessage(new CommandReader())) != null)
        {
            ConnectionEventListener session = handler.getStatusListener();
            if (session != null)
            {
                session.onMessageReceived(message);
            }
        }
    }

    @Override
    public void send(EncryptionInfo info)
    {
        if (!(info instanceof Packet))
        {
            return;
        }
        Packet packet = (Packet) info;
        fromClient.addData(ByteBuffer.wrap(packet.getPayload()));
        Command message;
        while ((message = fromClient.readMessage(new CommandReader())) != null)
        {
            partner.post(message);
        }
        if (listener != null)
        {
            listener.onCommand(ConnectionState.Ok, new AckPacket(0, packet.id).toCommand(), null);
        }
    }

    @Override
    public void sendToRouter(EncryptionInfo info)
    {
    }

    @Override
    public void connectToRouter(String routerUrl)
    {
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void start2(ProtocolVersion version)
    {
    }

    @Override
    public void endSession(EndSessionRequest request)
    {
    }

    @Override
    public void disconnect()
    {
        partner.stop();
    }

    @Override
    public void setListener(CCommandListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void setUdpAllowed(boolean udpAllowed)
    {
    }

    @Override
    public boolean isUdpReady()
    {
        return false;
    }

    @Override
    public int getMaxPacketSize()
    {
        return 32744 - 12;
    }

    @Override
    public TransportMode getCarrier()
    {
        return TransportMode.TCP;
    }

    @Override
    public ConnectionState getConnectionStatus()
    {
        return ConnectionState.Ok;
    }

    @Override
    public void onTick(long now)
    {
    }
}
