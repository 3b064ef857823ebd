package com.ixnevan.teamviewerlib.cmdhandler.udp;

/**
 * Progress of UdpCommandParser within one frame.
 */
enum ParseState
{
	ReadHeader, ReadData
}
