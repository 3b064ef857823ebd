/*
 * Maps disconnect reasons to their i32 wire numbers. fromValue returns Reason_Unknown for any
 * number not listed, for example 7.
 */
package com.ixnevan.teamviewerlib.protocol;

/**
 * Reason sent with CMD_DISCONNECT.
 */
public enum DisconnectReason
{
	Reason_Unknown(0), Reason_UserDisconnect(1), Reason_DisconnectSwitchToMeeting(2), Reason_SessionTimeout(3);

	private final int value;

	DisconnectReason(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static DisconnectReason fromValue(int value)
	{
		for(DisconnectReason r : values())
		{
			if(r.value == value)
				return r;
		}
		return Reason_Unknown;
	}
}
