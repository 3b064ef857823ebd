package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * Outcome of a route request to the master.
 */
public enum RouteState
{
	ROUTE_CONNECTTO, ROUTE_NOROUTE, ROUTE_ERROR, ROUTE_INVALID_RESPONSE, ROUTE_LANCONNECTION
}
