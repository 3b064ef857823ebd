package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * State of the keep-alive connection, including the wish to change it.
 */
public enum KeepAliveState
{
	Offline, ChangeToOnline, Online, ChangeToOffline
}
