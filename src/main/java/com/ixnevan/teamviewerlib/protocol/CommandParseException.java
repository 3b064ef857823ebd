package com.ixnevan.teamviewerlib.protocol;

/**
 * A received command does not hold the fields its type needs.
 */
public class CommandParseException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CommandParseException(String message)
	{
		super(message);
	}
}
