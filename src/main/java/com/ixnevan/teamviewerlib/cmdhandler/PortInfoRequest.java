package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * Asks the master for the UDP connectivity of a client (GetUDPConnectivity).
 */
class PortInfoRequest
{
	PortInfo compute(int clientId, int channelId)
	{
		PortInfo info = new PortInfo();
		UdpConnectivity connectivity = new MasterConnector().getUdpConnectivity(clientId, channelId);
		if(connectivity != null)
		{
			info.failed = connectivity.noUdp;
			info.address = connectivity.host;
			info.ports = connectivity.ports;
			info.flags = connectivity.permittedFeatures;
		}
		return info;
	}
}
