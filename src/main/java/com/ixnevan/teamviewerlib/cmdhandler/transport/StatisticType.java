package com.ixnevan.teamviewerlib.cmdhandler.transport;

/**
 * Counters of the packet-loss control.
 */
public enum StatisticType
{
	REQUESTRESENDPACKETS, PROCESSRESENDPACKETS, DROPPACKET
}
