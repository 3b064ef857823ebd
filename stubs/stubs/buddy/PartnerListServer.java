// Stands in for the partner-list sign-in service and the router end of the keep-alive connection
// that carries it (KeepAliveManager's connection). A plain stand-in, not a rebuild: one account
// with a password, its groups and entries. It reads what BuddyList sends (CMD_BUDDY messages, the
// login RSA-encrypted with the server key the client reads from its key file "BK") and answers on
// the connection's listener, as the keep-alive connection hands received commands on. Answers use
// the program's message encoding (teamviewerlib.Command) and the list layout BuddyList parses:
// u8 id | i32 LE length | value per field, an entry starts with its kind byte, 0xFF ends the list.
package stubs.buddy;

import com.ixnevan.teamviewerlib.MessageParser;
import com.ixnevan.teamviewerlib.StreamParam;
import com.ixnevan.teamviewerlib.buddy.BuddyCommand;
import com.ixnevan.teamviewerlib.buddy.BuddyCommandBuilder;
import com.ixnevan.teamviewerlib.buddy.CommandType;
import com.ixnevan.teamviewerlib.buddy.LoginStep;
import com.ixnevan.teamviewerlib.buddy.ParamType;
import com.ixnevan.teamviewerlib.cmdhandler.CCommandListener;
import com.ixnevan.teamviewerlib.cmdhandler.ChannelConnection;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionState;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.cmdhandler.ShutdownMode;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;
import com.ixnevan.teamviewerlib.encryption.RsaKey;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;
import com.ixnevan.teamviewerlib.protocol.IdentifyCommand;
import com.ixnevan.teamviewerlib.protocol.RawMessage;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PartnerListServer implements ChannelConnection
{
	/** a partner (account) or a computer (ID) in a group; online: the state the server reports */
	public static class Entry
	{
		public int id, groupId, dyngateId, accountId;
		public String alias, login;
		public boolean online;
	}

	public final String login;
	public final String password;
	public final int accountId = 4711;
	public final Map<Integer, String> groups = new LinkedHashMap<Integer, String>();
	public final List<Entry> entries = new ArrayList<Entry>();
	/** every command the client sent, decrypted and parsed, in order */
	public final List<BuddyCommand> received = new CopyOnWriteArrayList<BuddyCommand>();

	// one key for the process: the client keeps the key it has read from the file
	private static final RsaKey key = RsaKey.generate();
	private final ExecutorService network = Executors.newSingleThreadExecutor();
	private final AtomicInteger pending = new AtomicInteger();
	private int nextId = 100;
	private volatile CCommandListener listener;

	public PartnerListServer(String login, String password)
	{
		this.login = login;
		this.password = password;
	}

	public int addGroup(String name)
	{
		groups.put(++nextId, name);
		return nextId;
	}

	public Entry addComputer(int groupId, int dyngateId, String alias, boolean online)
	{
		Entry e = new Entry();
		e.id = ++nextId;
		e.groupId = groupId;
		e.dyngateId = dyngateId;
		e.alias = alias;
		e.online = online;
		entries.add(e);
		return e;
	}

	/**
	 * Becomes the keep-alive connection of the manager (installs the server key file the client
	 * reads), then sends CMD_IDENTIFY as the router does; the client's PingRouter is answered, and
	 * the keep-alive goes online. Call before any screen goes online itself.
	 */
	public void connect(KeepAliveManager keepAlive) throws Exception
	{
		key.saveToFile("BK");
		Field connection = KeepAliveManager.class.getDeclaredField("connection");
		connection.setAccessible(true);
		connection.set(keepAlive, this);
		Field commandListener = KeepAliveManager.class.getDeclaredField("listener");
		commandListener.setAccessible(true);
		setListener((CCommandListener) commandListener.get(keepAlive));
		deliver(ConnectionState.Ok, new IdentifyCommand(1, 41).toCommand());
		awaitIdle();
	}

	/** the connection breaks, as the keep-alive connection reports a lost socket */
	public void drop()
	{
		deliver(ConnectionState.Disconnected, null);
	}

	/** waits (at most 5 s) until every answer has been handed to the client */
	public void awaitIdle() throws InterruptedException
	{
		for (int i = 0; i < 500 && pending.get() > 0; i++)
		{
			Thread.sleep(10);
		}
	}

	/** @return the commands of that type the client sent */
	public List<BuddyCommand> received(CommandType type)
	{
		List<BuddyCommand> list = new ArrayList<BuddyCommand>();
		for (BuddyCommand c : received)
		{
			if (c.getCommandType() == type)
				list.add(c);
		}
		return list;
	}

	/** sends a message of the server's own (not an answer) to the client */
	public void push(BuddyCommand cmd)
	{
		deliver(ConnectionState.Ok, new RawMessage(cmd.toBytes(), false).toCommand());
	}

	// ---- the connection

	@Override
	public void sendPacket(EncryptionInfo pkt)
	{
		RawMessage msg = (RawMessage) pkt;
		byte[] data = msg.encrypted ? key.decrypt(msg.data) : msg.data;
		MessageParser parser = new MessageParser();
		parser.feed(ByteBuffer.wrap(data));
		BuddyCommand cmd = (BuddyCommand) parser.parse(new BuddyCommandBuilder());
		received.add(cmd);
		BuddyCommand answer = answer(cmd);
		if (answer != null)
			push(answer);
	}

	@Override
	public void sendCommand(Command cmd)
	{
	}

	private void deliver(final ConnectionState state, final Command cmd)
	{
		pending.incrementAndGet();
		network.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					listener.onCommand(state, cmd, PartnerListServer.this);
				}
				finally
				{
					pending.decrementAndGet();
				}
			}
		});
	}

	@Override
	public void setListener(CCommandListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void dispatchCommand(Command cmd)
	{
		listener.onCommand(ConnectionState.Ok, cmd, this);
	}

	@Override
	public Command receiveWait(long timeoutMillis)
	{
		return null;
	}

	@Override
	public void close(ShutdownMode mode)
	{
	}

	@Override
	public void closeImmediately(boolean graceful)
	{
	}

	@Override
	public void operationsReady(SelectionKey key)
	{
	}

	@Override
	public SelectableChannel getChannel()
	{
		return null;
	}

	@Override
	public ConnectionState getState()
	{
		return ConnectionState.Ok;
	}

	// ---- the service

	private BuddyCommand answer(BuddyCommand cmd)
	{
		switch (cmd.getCommandType())
		{
			case PingRouter:
			{
				BuddyCommand pong = new BuddyCommand(CommandType.PingRouter);
				pong.put(ParamType.Type, 2);
				pong.put(ParamType.Hops, cmd.getBytes(ParamType.Hops).value);
				return pong;
			}
			case AccountLogin:
				return login(cmd);
			case AccountAddGroup:
			{
				String name = cmd.getString(ParamType.GroupName).value;
				BuddyCommand r = response(CommandType.AccountAddGroupResponse, cmd, true);
				r.put(ParamType.GroupID, addGroup(name));
				r.put(ParamType.GroupName, name);
				return r;
			}
			case AccountRenameGroup:
			{
				int id = cmd.getInt(ParamType.GroupID).value;
				boolean known = groups.containsKey(id);
				if (known)
					groups.put(id, cmd.getString(ParamType.GroupName).value);
				return response(CommandType.AccountResponse, cmd, known);
			}
			case AccountDeleteGroup:
				return response(CommandType.AccountResponse, cmd, groups.remove(cmd.getInt(ParamType.GroupID).value) != null);
			case AccountAddBuddy:
			{
				int groupId = cmd.getInt(ParamType.GroupID).value;
				if (!groups.containsKey(groupId))
					return response(CommandType.AccountAddBuddyResponse, cmd, false);
				Entry e = addComputer(groupId, cmd.getInt(ParamType.BuddyDyngateID).value, cmd.getString(ParamType.Alias).value, false);
				if (e.dyngateId == 0)
				{
					// a partner: the account of that login
					e.login = cmd.getString(ParamType.BuddyLogin).value;
					e.accountId = ++nextId;
				}
				BuddyCommand r = response(CommandType.AccountAddBuddyResponse, cmd, true);
				ByteArrayOutputStream list = new ByteArrayOutputStream();
				writeEntry(list, e);
				list.write(0xFF);
				r.put(ParamType.UpdateBuddyList, list.toByteArray());
				return r;
			}
			case AccountDeleteBuddy:
				return response(CommandType.AccountResponse, cmd, entries.remove(find(cmd.getInt(ParamType.BuddyID).value)));
			case AccountRenameBuddy:
			case AccountMoveBuddy:
			case AccountChangeBuddyProperties:
			{
				Entry e = find(cmd.getInt(ParamType.BuddyID).value);
				if (e != null && cmd.hasParam(ParamType.Alias))
					e.alias = cmd.getString(ParamType.Alias).value;
				if (e != null && cmd.getCommandType() == CommandType.AccountMoveBuddy)
					e.groupId = cmd.getInt(ParamType.GroupID).value;
				return response(CommandType.AccountResponse, cmd, e != null);
			}
			default:
				// logout, group keys, meetings, session reports: nothing to answer
				return null;
		}
	}

	/** Challenge: the account has no SRP verifier here, so the legacy step is asked for. */
	private BuddyCommand login(BuddyCommand cmd)
	{
		LoginStep step = LoginStep.fromCode(cmd.getByte(ParamType.LoginStep).value);
		boolean known = login.equals(cmd.getString(ParamType.Login).value);
		if (step == LoginStep.Legacy)
			known &= Arrays.equals(HelperFuncs.encodeEncrypted(password), cmd.getBytes(ParamType.Password).value);
		BuddyCommand r = response(CommandType.AccountLoginResponse, cmd, known);
		if (!known)
			return r;
		r.put(ParamType.AccountID, accountId);
		r.put(ParamType.SessionID, 77);
		if (step != LoginStep.Legacy)
		{
			r.put(ParamType.LoginStep, LoginStep.Legacy.getCode());
			return r;
		}
		r.put(ParamType.LoginStep, LoginStep.Finished.getCode());
		r.put(ParamType.Login, login);
		r.put(ParamType.LicenseFeatures, 0);
		r.put(ParamType.LicenseVersion, 0);
		ByteArrayOutputStream list = new ByteArrayOutputStream();
		for (Map.Entry<Integer, String> g : groups.entrySet())
		{
			list.write(ParamType.Group.getCode());
			field(list, ParamType.GroupID, le(g.getKey()));
			field(list, ParamType.GroupName, g.getValue().getBytes(StandardCharsets.UTF_16LE));
		}
		for (Entry e : entries)
			writeEntry(list, e);
		list.write(0xFF);
		r.put(ParamType.UpdateBuddyList, list.toByteArray());
		return r;
	}

	private BuddyCommand response(CommandType type, BuddyCommand request, boolean ok)
	{
		BuddyCommand r = new BuddyCommand(type);
		r.put(ParamType.ResponseToCommandNr, request.getInt(StreamParam.CommandNumber).value);
		r.put(ParamType.Status, ok ? 0 : 1);
		if (!ok)
		{
			r.put(ParamType.MessageNumber, 0x100);
			r.put(ParamType.MessageText, "refused by the partner-list stand-in");
		}
		return r;
	}

	private Entry find(int buddyId)
	{
		for (Entry e : entries)
		{
			if (e.id == buddyId)
				return e;
		}
		return null;
	}

	private static void writeEntry(ByteArrayOutputStream list, Entry e)
	{
		list.write(ParamType.Buddy.getCode());
		field(list, ParamType.GroupID, le(e.groupId));
		field(list, ParamType.BuddyID, le(e.id));
		if (e.alias != null)
			field(list, ParamType.Alias, e.alias.getBytes(StandardCharsets.UTF_16LE));
		if (e.dyngateId != 0)
			field(list, ParamType.BuddyDyngateID, le(e.dyngateId));
		if (e.accountId != 0)
			field(list, ParamType.BuddyAccountID, le(e.accountId));
		if (e.login != null)
			field(list, ParamType.BuddyLogin, e.login.getBytes(StandardCharsets.UTF_16LE));
		// computers: KeepAlive (2) is online, LoggedOut (1) offline
		field(list, ParamType.BuddyState, le(e.online ? 2 : 1));
	}

	private static void field(ByteArrayOutputStream out, ParamType id, byte[] value)
	{
		out.write(id.getCode());
		out.write(le(value.length), 0, 4);
		out.write(value, 0, value.length);
	}

	private static byte[] le(int v)
	{
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
	}

	/** stops the network thread */
	public void shutdown() throws InterruptedException
	{
		network.shutdown();
		network.awaitTermination(5, TimeUnit.SECONDS);
	}
}
