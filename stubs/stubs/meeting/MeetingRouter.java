// Stands in for the meeting router: the relay at TCP 127.0.0.1:5938 (the port TcpConnection
// fixes) that joins the participants of a meeting. A plain stand-in, not a rebuild: it takes the
// client's connection, reads the meeting control messages the client sends (CMD_MEETING_CONTROL
// frames, read with the project's CCommandParser and MessageParser), confirms a stream
// subscription to the subscriber as the router does, and relays to the client the control
// messages another participant sends. Other frames (hello, connect request) are read and dropped.
package stubs.meeting;

import stubs.Loopback;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.MessageParser;
import com.ixnevan.teamviewerlib.meeting.CommandType;
import com.ixnevan.teamviewerlib.meeting.ControlSourceField;
import com.ixnevan.teamviewerlib.meeting.MeetingError;
import com.ixnevan.teamviewerlib.meeting.SubscribeField;
import com.ixnevan.teamviewerlib.m.command.CCommandParser;
import com.ixnevan.teamviewerlib.packet.ControlCommand;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MeetingRouter implements AutoCloseable
{

    private final ServerSocket server;
    private final BlockingQueue<Command> fromClient = new LinkedBlockingQueue<Command>();
    private final CountDownLatch connected = new CountDownLatch(1);
    private volatile Socket client;

    /** binds 127.0.0.1:5938, waiting up to 60 s while another test holds the port */
    public MeetingRouter() throws IOException, InterruptedException
    {
        server = Loopback.bindRouterPort();
        Thread t = new Thread(this::serve, "MeetingRouter");
        t.setDaemon(true);
        t.start();
    }

    private void serve()
    {
        try
        {
            client = server.accept();
            connected.countDown();
            InputStream in = client.getInputStream();
            CCommandParser frames = new CCommandParser();
            MessageParser messages = new MessageParser();
            byte[] buf = new byte[8192];
            for (int n = in.read(buf); n > 0; n = in.read(buf))
            {
                frames.feed(ByteBuffer.wrap(buf, 0, n));
                for (com.ixnevan.teamviewerlib.m.command.Command f = frames.readPacket(); f != null; f = frames.readPacket())
                {
                    if (f.getType() != com.ixnevan.teamviewerlib.protocol.CommandType.CMD_MEETING_CONTROL)
                        continue;
                    messages.addData(ByteBuffer.wrap(f.getData()));
                    for (Command m = messages.readNext(new CommandReader()); m != null; m = messages.readNext(new CommandReader()))
                    {
                        if (CommandType.fromValue(m.getRawType()) == CommandType.MeetingSubscribeStream)
                            confirmSubscription(m);
                        fromClient.add(m);
                    }
                }
            }
        }
        catch (IOException closed)
        {
            // the client or close() ended the connection
        }
    }

    /** the router tells the subscriber that its subscription is in place */
    private void confirmSubscription(Command request) throws IOException
    {
        Command answer = new Command(CommandType.MeetingSubscribeStream);
        answer.put(ControlSourceField.Error, MeetingError.MeetingError_None.getValue());
        answer.put(ControlSourceField.StreamIdentifier, (int) request.getInt(ControlSourceField.StreamIdentifier).value);
        answer.put(SubscribeField.MeetingStreamSubscribe_Enable, (boolean) request.getBoolean(SubscribeField.MeetingStreamSubscribe_Enable).value);
        answer.put(ControlSourceField.Destination, (long) request.getLong(ControlSourceField.Source).value);
        relay(answer);
    }

    /** sends a control message (of another participant, or of the router) to the client */
    public synchronized void relay(Command message) throws IOException
    {
        try
        {
            if (!connected.await(30, TimeUnit.SECONDS))
                throw new IOException("client did not connect");
        }
        catch (InterruptedException e)
        {
            throw new IOException(e);
        }
        ByteBuffer frame = new ControlCommand(message.toByteArray()).toCommand().getBuffer();
        OutputStream out = client.getOutputStream();
        out.write(frame.array(), frame.position(), frame.remaining());
        out.flush();
    }

    /** @return the next control message the client sent, or null after the timeout */
    public Command nextFromClient(long timeoutMillis) throws InterruptedException
    {
        return fromClient.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() throws IOException
    {
        server.close();
        if (client != null)
            client.close();
    }
}
