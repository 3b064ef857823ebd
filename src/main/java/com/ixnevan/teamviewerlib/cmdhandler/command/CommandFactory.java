/*
 * Builds the Command for a received frame. The header is either given or derived from the type by
 * the frame's MessageFormat, and the payload is either given or the shared empty array.
 */
package com.ixnevan.teamviewerlib.cmdhandler.command;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandType;

/**
 * Builds received commands from the parsed frame parts.
 */
public final class CommandFactory
{
	/**
	 * Every command created without data shares this one zero-length array.
	 */
	private static final byte[] NO_DATA = new byte[0];

	private CommandFactory()
	{
	}

	public static Command create(CommandType type, CommandHeader header)
	{
		return new Command(type, header, NO_DATA);
	}

	public static Command create(CommandType type, CommandHeader header, byte[] data)
	{
		return new Command(type, header, data);
	}

	public static Command create(CommandType type, MessageFormat format)
	{
		// The header comes from the format, so a PlainMessageFormat gives the EmptyHeader and a
		// ProtectedMessageFormat gives a new DataHeader.
		return new Command(type, format.createHeader(type), NO_DATA);
	}

	public static Command create(CommandType type, MessageFormat format, byte[] data)
	{
		return new Command(type, format.createHeader(type), data);
	}
}
