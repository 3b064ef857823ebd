package com.ixnevan.teamviewerlib.m.packetloss;

import com.ixnevan.teamviewerlib.cmdhandler.command.DataHeader;
import com.ixnevan.teamviewerlib.m.command.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Sent data commands by packet id, kept until the peer acknowledges them, for resending.
 */
public class SendCache
{
	private final TreeMap<PacketId, Command> commands = new TreeMap<>();

	public synchronized void add(Command command)
	{
		commands.put(((DataHeader)command.getHeader()).getPacketId(), command);
	}

	public synchronized Command get(PacketId id)
	{
		return commands.get(id);
	}

	/**
	 * Drops every command up to and including id.
	 */
	public synchronized void removeUpTo(PacketId id)
	{
		while(!commands.isEmpty() && commands.firstKey().isLessOrEqual(id))
			commands.pollFirstEntry();
	}

	public synchronized List<Command> getAll()
	{
		return new ArrayList<>(commands.values());
	}
}
