package com.ixnevan.teamviewerlib.protocol;

/**
 * Router ports and two values of a meeting connect reply.
 */
public class ConnectionDetails
{
	public final int port1;
	public final int port2;
	public final int port3;
	public final int attribute8;
	public final int attribute9;

	public ConnectionDetails(int port1, int port2, int port3, int attribute8, int attribute9)
	{
		this.port1 = port1;
		this.port2 = port2;
		this.port3 = port3;
		this.attribute8 = attribute8;
		this.attribute9 = attribute9;
	}
}
