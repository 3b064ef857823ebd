package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * Complete closes a connection; ReadOnly stops sending but keeps reading.
 */
public enum ShutdownMode
{
	Complete, ReadOnly
}
