package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * State of a transport connection, and the reason a session ended.
 */
public enum ConnectionState
{
	Ok, Error, ReadOnly, ConnectTimeout, Disconnected, ClosedByUser, SessionTimeout, ViewScreenDenied
}
