package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * Version of the UDP upgrade protocol.
 */
public enum ProtocolVersion
{
	V1(1), V2(2);

	private final int version;

	ProtocolVersion(int version)
	{
		this.version = version;
	}

	public int getVersion()
	{
		return version;
	}
}
