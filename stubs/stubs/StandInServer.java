// Stands in for the servers that the app reaches at TCP 127.0.0.1:5938, the port the project's
// TcpConnection fixes for all of them: the master, the keep-alive router with the partner-list
// account service, the session router to the partner computer and the meeting router. One
// listening socket; each accepted connection is served by the first of the given parts that
// takes it by what the connection sent first (frames read with the project's CCommandParser).
// It holds the port lock of Loopback while it listens.
package stubs;

import com.ixnevan.teamviewerlib.m.command.CCommandParser;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.ConnectRole;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StandInServer implements AutoCloseable
{
    /** frames a connection may send before one of the parts must have taken it */
    private static final int MAX_UNCLAIMED = 4;

    /** one part of the server: serves one kind of connection */
    public interface Service
    {
        /** @return whether this part serves a connection that sent these frames first */
        boolean accepts(List<Command> received);

        /** serves the connection until it ends; the frames read before are in link.received */
        void serve(Link link) throws Exception;
    }

    /** one accepted connection */
    public static final class Link implements AutoCloseable
    {
        /** the frames read before a part took the connection */
        public final List<Command> received = new ArrayList<>();
        private final Socket socket;
        private final InputStream in;
        private final OutputStream out;
        private final CCommandParser parser = new CCommandParser();
        private final byte[] buf = new byte[65536];

        Link(Socket socket) throws IOException
        {
            this.socket = socket;
            in = socket.getInputStream();
            out = socket.getOutputStream();
        }

        /** @return the next frame the client sent, waiting for it; null once the connection ended */
        public Command read() throws IOException
        {
            Command c;
            while ((c = parser.readPacket()) == null)
            {
                int n;
                try
                {
                    n = in.read(buf);
                }
                catch (IOException closed)
                {
                    return null;
                }
                if (n <= 0)
                    return null;
                parser.feed(ByteBuffer.wrap(buf, 0, n));
            }
            return c;
        }

        public synchronized void send(Command c) throws IOException
        {
            ByteBuffer b = c.getBuffer();
            out.write(b.array(), b.arrayOffset() + b.position(), b.remaining());
            out.flush();
        }

        public void send(EncryptionInfo c) throws IOException
        {
            send(c.toCommand());
        }

        public boolean isClosed()
        {
            return socket.isClosed();
        }

        @Override
        public void close() throws IOException
        {
            socket.close();
        }
    }

    /** @return whether this CMD_REQUESTCONNECT (ConnectRequest: i32 id, i32 value, i32 role, LE) joins a meeting */
    public static boolean joinsMeeting(Command requestConnect)
    {
        ByteBuffer b = ByteBuffer.wrap(requestConnect.getData()).order(ByteOrder.LITTLE_ENDIAN);
        return b.remaining() >= 12 && b.getInt(8) == ConnectRole.MEETING_PARTICIPANT.getValue();
    }

    private final List<Service> services;
    private final FileChannel portLock;
    private final ServerSocket server;
    private final List<Link> links = new ArrayList<>();

    /**
     * Binds 127.0.0.1:5938 (waiting up to 5 min while another run holds the port or its lock) and
     * serves each connection by the first of these parts that takes it.
     */
    public StandInServer(Service... services) throws IOException, InterruptedException
    {
        this.services = Arrays.asList(services);
        portLock = Loopback.lockRouterPort();
        try
        {
            server = Loopback.bindRouterPort();
        }
        catch (IOException e)
        {
            portLock.close();
            throw e;
        }
        Thread t = new Thread(this::accept, "StandInServer");
        t.setDaemon(true);
        t.start();
    }

    private void accept()
    {
        while (!server.isClosed())
        {
            try
            {
                Link link = new Link(server.accept());
                synchronized (links)
                {
                    links.add(link);
                }
                Thread t = new Thread(() -> serve(link), "StandInServer connection");
                t.setDaemon(true);
                t.start();
            }
            catch (IOException e)
            {
                // the server was closed
            }
        }
    }

    private void serve(Link link)
    {
        try (Link l = link)
        {
            while (link.received.size() < MAX_UNCLAIMED)
            {
                Command c = link.read();
                if (c == null)
                    return;
                link.received.add(c);
                for (Service s : services)
                    if (s.accepts(link.received))
                    {
                        s.serve(link);
                        return;
                    }
            }
        }
        catch (Exception e)
        {
            // the connection ended, or the server was closed
        }
    }

    @Override
    public void close() throws IOException
    {
        server.close();
        synchronized (links)
        {
            for (Link l : links)
                l.close();
        }
        portLock.close();
    }
}
