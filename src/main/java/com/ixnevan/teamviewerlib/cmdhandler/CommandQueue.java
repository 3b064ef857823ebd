package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.m.command.Command;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands sent in CCmdV2 mode, kept until the peer acknowledges them.
 */
public class CommandQueue
{
	private final List<Command> commands = new ArrayList<>();
	private int sentCount = 0;
	private int ackedCount = 0;

	public synchronized void add(Command cmd)
	{
		commands.add(cmd);
		sentCount++;
	}

	public synchronized boolean contains(Command cmd)
	{
		return commands.contains(cmd);
	}

	/**
	 * Drops the oldest commands up to a total of count acknowledged ones.
	 */
	public synchronized void acknowledge(int count)
	{
		while(ackedCount < count && !commands.isEmpty())
		{
			commands.remove(0);
			ackedCount++;
		}
	}

	public synchronized List<Command> getCommands()
	{
		return new ArrayList<>(commands);
	}

	public synchronized int getSentCount()
	{
		return sentCount;
	}

	public synchronized int getAckedCount()
	{
		return ackedCount;
	}

	public synchronized void clear()
	{
		commands.clear();
	}
}
