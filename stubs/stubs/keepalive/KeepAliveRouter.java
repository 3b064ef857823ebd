// Stands in for the keep-alive router that the master's Login reply names (127.0.0.1, TCP 5938),
// which KeepAliveManager.connectKeepAlive reaches. A part of StandInServer: it serves a connection
// whose first frame is CMD_IDENTIFY. It takes the client's CMD_LOGIN only with a token the master
// gave out at Login, identifies itself, answers the client's PingRouter (Type 1) with Type 2 and
// the hops with its own added, answers beeps, and hands every other partner-list frame
// (CMD_BUDDY, CMD_BUDDY_ENCRYPTED) to the account service behind it.
package stubs.keepalive;

import com.ixnevan.teamviewerlib.IntListConverter;
import com.ixnevan.teamviewerlib.MessageParser;
import com.ixnevan.teamviewerlib.buddy.BuddyCommand;
import com.ixnevan.teamviewerlib.buddy.BuddyCommandBuilder;
import com.ixnevan.teamviewerlib.buddy.ParamType;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.BeepCommand;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.IdentifyCommand;
import com.ixnevan.teamviewerlib.protocol.RawMessage;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import stubs.StandInServer;
import stubs.master.MasterStub;

public final class KeepAliveRouter implements StandInServer.Service
{
    /** the router's own ID: it identifies with it and adds it to a PingRouter's hops */
    public static final int ROUTER_ID = 1;

    /** the protocol version the router identifies with */
    private static final int VERSION = 41;

    /** the partner-list account service behind this router: gets every CMD_BUDDY(_ENCRYPTED) frame but PingRouter */
    public interface AccountService
    {
        void onBuddyFrame(StandInServer.Link link, com.ixnevan.teamviewerlib.m.command.Command frame) throws Exception;
    }

    private final MasterStub master;
    private final AccountService accounts;
    private volatile StandInServer.Link current;

    /** a router that takes the logins of this master's clients; accounts may be null (no account service) */
    public KeepAliveRouter(MasterStub master, AccountService accounts)
    {
        this.master = master;
        this.accounts = accounts;
    }

    /** closes the keep-alive connection it serves now, as a router restart does */
    public void drop() throws IOException
    {
        current.close();
    }

    @Override
    public boolean accepts(List<Command> received)
    {
        return received.get(0).getType() == CommandType.CMD_IDENTIFY;
    }

    @Override
    public void serve(StandInServer.Link link) throws Exception
    {
        Command login = link.received.size() > 1 ? link.received.get(1) : link.read();
        if (login == null || login.getType() != CommandType.CMD_LOGIN || master.clientOf(login.getData()) == 0)
            return;
        current = link;
        link.send(new IdentifyCommand(ROUTER_ID, VERSION));
        Command c;
        while ((c = link.read()) != null)
        {
            if (c.getType() == CommandType.CMD_KEEPALIVEBEEP)
                link.send(new BeepCommand());
            else if (c.getType() == CommandType.CMD_BUDDY && isPing(c))
                link.send(pong(c));
            else if ((c.getType() == CommandType.CMD_BUDDY || c.getType() == CommandType.CMD_BUDDY_ENCRYPTED) && accounts != null)
                accounts.onBuddyFrame(link, c);
        }
    }

    private static BuddyCommand parse(Command frame)
    {
        MessageParser parser = new MessageParser();
        parser.addData(ByteBuffer.wrap(frame.getData()));
        return (BuddyCommand) parser.readNext(new BuddyCommandBuilder());
    }

    private static boolean isPing(Command frame)
    {
        BuddyCommand ping = parse(frame);
        return ping != null && ping.getCommandType() == com.ixnevan.teamviewerlib.buddy.CommandType.PingRouter
                && ping.getParam(ParamType.Type).value == 1;
    }

    /** @return the answer to a PingRouter: Type 2, the hops with this router's ID added */
    private static RawMessage pong(Command frame)
    {
        BuddyCommand ping = parse(frame);
        ArrayList<Integer> hops = ping.getListParam(ParamType.Hops, new IntListConverter());
        hops.add(ROUTER_ID);
        BuddyCommand pong = new BuddyCommand(com.ixnevan.teamviewerlib.buddy.CommandType.PingRouter);
        pong.setParam(ParamType.Type, 2);
        pong.setParam(ParamType.SenderID, ROUTER_ID);
        pong.setListParam(ParamType.Hops, hops, new IntListConverter());
        return new RawMessage(pong.toBytes(), false);
    }
}
