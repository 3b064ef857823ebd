/*
 * A singleton format for UDP frames without packet-loss numbering. Every command built from such a
 * frame gets the shared EmptyHeader, whatever its type.
 */
package com.ixnevan.teamviewerlib.cmdhandler.command;

import com.ixnevan.teamviewerlib.protocol.CommandType;

/**
 * A UDP frame without packet-loss numbering.
 */
public final class PlainMessageFormat implements MessageFormat
{
	public static final PlainMessageFormat INSTANCE = new PlainMessageFormat();

	private PlainMessageFormat()
	{
	}

	@Override
	public CommandHeader createHeader(CommandType type)
	{
		return EmptyHeader.INSTANCE;
	}
}
