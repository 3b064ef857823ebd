package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * Progress of the UDP upgrade of a session.
 */
enum UdpState
{
	UDP_none, UDP_initactive, UDP_initpassive, UDP_punching, UDP_punchreceived, UDP_receivepossible,
	UDP_sendpossible, UDP_sending, UDP_running
}
