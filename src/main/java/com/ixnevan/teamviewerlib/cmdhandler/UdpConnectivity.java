package com.ixnevan.teamviewerlib.cmdhandler;

import java.util.ArrayList;

/**
 * The master's UDP information about a partner: host, ports, and permitted features.
 */
public class UdpConnectivity
{
	public String host = "";
	public ArrayList<Short> ports = new ArrayList<>();
	public boolean noUdp = true;
	public int permittedFeatures = 0;
}
