package com.ixnevan.teamviewerlib.cmdhandler;

import java.util.ArrayList;

/**
 * This client's external UDP endpoint as the master reports it.
 */
class PortInfo
{
	boolean failed = true;
	String address = "";
	ArrayList<Short> ports = new ArrayList<>();
	int flags = 0;
}
