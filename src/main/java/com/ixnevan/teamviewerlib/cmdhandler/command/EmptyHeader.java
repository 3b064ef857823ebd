package com.ixnevan.teamviewerlib.cmdhandler.command;

/**
 * The header of a command that has none.
 */
public final class EmptyHeader implements CommandHeader
{
	public static final EmptyHeader INSTANCE = new EmptyHeader();

	private EmptyHeader()
	{
	}
}
