package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * Kind of session a route is requested for; getValue is the number sent to the master.
 */
public enum ConnectionMode
{
	CM_Unknown(0), RemoteControl(1), Filetransfer(2), Meeting(3), Incoming_Presentation(4);

	private final int value;

	ConnectionMode(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static ConnectionMode fromValue(int value)
	{
		for(ConnectionMode mode : values())
		{
			if(mode.value == value)
				return mode;
		}
		return CM_Unknown;
	}
}
