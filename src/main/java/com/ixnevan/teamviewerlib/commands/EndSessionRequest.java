package com.ixnevan.teamviewerlib.commands;

/**
 * Why a session is ended, as passed to the router.
 */
public class EndSessionRequest
{
	public final int reason;

	public EndSessionRequest(int reason)
	{
		this.reason = reason;
	}
}
