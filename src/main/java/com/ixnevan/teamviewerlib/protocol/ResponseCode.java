package com.ixnevan.teamviewerlib.protocol;

/**
 * Outcome of a master request.
 */
public enum ResponseCode
{
	NoError, ConnectFailed, ReceiveFailed, InvalidResponse
}
