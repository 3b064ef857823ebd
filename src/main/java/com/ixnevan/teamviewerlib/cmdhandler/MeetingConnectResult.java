package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.meeting.MeetingIdentifier;
import com.ixnevan.teamviewerlib.protocol.ConnectionDetails;

/**
 * The master's answer to a meeting connect: the router, the meeting values and a status text
 * ("Success", the NOROUTE reason, or the error).
 */
public class MeetingConnectResult
{
	public String route = "";
	public MeetingIdentifier meetingIdentifier;
	public int attribute6;
	public int attribute7;
	public int attribute10;
	public ConnectionDetails details;
	public String status = "";
}
