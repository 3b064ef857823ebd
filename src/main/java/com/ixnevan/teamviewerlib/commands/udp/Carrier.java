package com.ixnevan.teamviewerlib.commands.udp;

/**
 * Carrier of a session's commands; Invalid means no carrier switch is running.
 */
public enum Carrier
{
	Invalid(0), Router(1), UDP(2);

	private final int value;

	Carrier(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static Carrier fromValue(int value)
	{
		for(Carrier c : values())
		{
			if(c.value == value)
				return c;
		}
		return Invalid;
	}
}
