package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * The master's answer to a route request, or a LAN route. The router address is description,
 * the partner's client id partnerClientId and its public key payload; without a route, name holds the
 * master's NOROUTE label or error text, which the session properties keep as their error label
 * (see ConnectionParams).
 */
public class RouteInfo extends ConnectionParams
{
	public int port1;
	public int port2;
	public int port3;
	public int flags;
	public String sessionToken = "";
	public int version;
	public int features;
	public ConnectionMode connectionMode = ConnectionMode.CM_Unknown;
	public boolean directRoute = false;
}
