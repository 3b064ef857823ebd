/*
 * Numbers the purposes of a UDP ping on the wire; fromValue maps any unmatched number, such as 6,
 * to UDPPING_UNKNOWN instead of null.
 */
package com.ixnevan.teamviewerlib.commands.udp;

/**
 * Purpose of a CMD_UDPPING.
 */
public enum UdpPingType
{
	UDPPING_UNKNOWN(0), UDPPING_PING0(1), UDPPING_PING(2), UDPPING_PUNCH(3), UDPPING_MTUTEST(4), UDPPING_PING_OK(5);

	private final int value;

	UdpPingType(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static UdpPingType fromValue(int value)
	{
		for(UdpPingType t : values())
		{
			if(t.value == value)
				return t;
		}
		return UDPPING_UNKNOWN;
	}
}
