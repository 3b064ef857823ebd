package com.ixnevan.teamviewerlib;

/**
 * The access the partner grants for each action of a session. With ControlType_FullAccess every
 * action has full access; with ControlType_Custom the partner sends the levels one by one.
 */
public class AccessControlSettings
{
	public ControlType controlType;
	public AccessLevel fileTransferAccess = AccessLevel.FullAccess;
	public AccessLevel remoteControlAccess = AccessLevel.FullAccess;
	public AccessLevel viewDesktopAccess = AccessLevel.FullAccess;
	public AccessLevel disableRemoteInput = AccessLevel.FullAccess;
	public AccessLevel changeDirAllowed = AccessLevel.FullAccess;
	public AccessLevel controlRemoteTv = AccessLevel.FullAccess;
	public AccessLevel allowVpn = AccessLevel.FullAccess;
	public AccessLevel allowPartnerViewDesktop = AccessLevel.FullAccess;

	public AccessControlSettings(ControlType controlType)
	{
		this.controlType = controlType;
	}

	@Override
	public String toString()
	{
		return "type=" + controlType + " filetransfer=" + fileTransferAccess + " remotecontrol=" + remoteControlAccess
				+ " viewdesktop=" + viewDesktopAccess + " disableinput=" + disableRemoteInput + " changedir=" + changeDirAllowed
				+ " remotetv=" + controlRemoteTv + " vpn=" + allowVpn + " partnerviewdesktop=" + allowPartnerViewDesktop;
	}
}
