package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.protocol.ResponseCode;

/**
 * Result of the master login: the response code, the account values, and the keep-alive server
 * address with the login token for it.
 */
public class LoginResult
{
	public ResponseCode code = ResponseCode.ConnectFailed;
	public String name = "";
	public int id;
	public int level;
	public String address = "";
	public byte[] data = new byte[0];
}
