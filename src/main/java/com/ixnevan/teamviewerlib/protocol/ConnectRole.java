package com.ixnevan.teamviewerlib.protocol;

/**
 * Role in which a client joins a routed session.
 */
public enum ConnectRole
{
	CLIENT(0), MEETING_PARTICIPANT(1);

	private final int value;

	ConnectRole(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}
