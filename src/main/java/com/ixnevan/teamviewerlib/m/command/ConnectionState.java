package com.ixnevan.teamviewerlib.m.command;

/**
 * Phase of a session on its command handler: version negotiation, authentication, running
 * session, authenticated meeting.
 */
public enum ConnectionState
{
	NEGOTIATE_PROTOCOL, AUTHENTICATE, CLIENT, MEETING_AUTHENTICATED
}
