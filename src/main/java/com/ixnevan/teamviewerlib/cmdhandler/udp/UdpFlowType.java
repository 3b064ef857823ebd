/*
 * Numbers the steps of a UDP flow control command and maps a received number back to its step,
 * falling back to UDPFLOW_UNKNOWN; isHandshake marks the two version handshake steps.
 */
package com.ixnevan.teamviewerlib.cmdhandler.udp;

/**
 * Sub-type of CMD_UDPFLOWCONTROL.
 */
public enum UdpFlowType
{
	UDPFLOW_UNKNOWN(0),
	UDPFLOW_REQUESTUDP(1),
	UDPFLOW_PUNCHINIT(2),
	UDPFLOW_PUNCHREQUEST(3),
	UDPFLOW_PUNCHREQUEST2(4),
	UDPFLOW_PUNCHRECEIVED(5),
	UDPFLOW_MTUTESTRECEIVED(6),
	UDPFLOW_UDPSENDPOSSIBLE(7),
	UDPFLOW_UDP_PREPARE_SWITCHTOUDP(8),
	UDPFLOW_DISCONNECT_SWITCHEDTOUDP(9),
	UDPFLOW_VERSION_HANDSHAKE(10),
	UDPFLOW_VERSION_HANDSHAKE2(11);

	private final int value;

	UdpFlowType(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static UdpFlowType fromValue(int value)
	{
		for(UdpFlowType t : values())
		{
			if(t.value == value)
				return t;
		}
		// Unmatched values such as 12 give UDPFLOW_UNKNOWN, never null.
		return UDPFLOW_UNKNOWN;
	}

	public boolean isHandshake()
	{
		return this == UDPFLOW_VERSION_HANDSHAKE || this == UDPFLOW_VERSION_HANDSHAKE2;
	}
}
