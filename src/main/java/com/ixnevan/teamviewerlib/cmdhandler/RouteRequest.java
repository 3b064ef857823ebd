package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * Route data of an incoming direct session: request id, session key and connect token.
 */
public class RouteRequest extends ConnectionParams
{
	public int requestId;
	public byte[] sessionKey;
	public String connectToken = "";
}
