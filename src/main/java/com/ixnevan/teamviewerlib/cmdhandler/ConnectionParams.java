package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * What session properties take over from a route: route state, router address (description),
 * partner client id (partnerClientId), partner public key (payload) and the values of the request.
 */
public class ConnectionParams
{
	public RouteState routeState = RouteState.ROUTE_ERROR;
	public String name = "";
	public byte[] payload = null;
	public String partnerId = "";
	public int totalSize = 0;
	public SecureAccessParams settings = null;
	public int priority = 0;
	public int quality = 0;
	public int frameRate = 0;
	public boolean secure = false;
	public int partnerClientId = 0;
	public String description = "";
	public boolean pendingAccept = false;
}
