/*
 * Converts access-control settings to and from commands and keeps the partner's latest settings.
 * buildAccessControlCommand packs all eight fields of a given settings object into an outgoing
 * command. handleAccessControl reads an incoming command, replaces accessControl with settings
 * built from its control type (overriding single fields only for the custom type), and then pushes
 * an input-allowed flag into the current session's remote settings.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.meeting.CommandSource;

public class AccessControlHandler
{
	/**
	 * Starts as full access until handleAccessControl runs; it is then replaced by a new object
	 * rather than changed in place, so anyone holding the old reference keeps the old values.
	 */
	public AccessControlSettings accessControl = new AccessControlSettings(ControlType.ControlType_FullAccess);
	/**
	 * A separate full-access settings object whose reference never changes and which
	 * handleAccessControl never touches.
	 */
	public final AccessControlSettings fullAccessControl = new AccessControlSettings(ControlType.ControlType_FullAccess);

	public AccessControlHandler()
	{
	}
	
	/**
	 * Serialises the argument, not the accessControl field, and writes every field for every
	 * control type; handleAccessControl on the receiving side reads the per-field values only when
	 * the type is custom.
	 */
	public Command buildAccessControlCommand(AccessControlSettings accessControl)
	{
		Command accessControlCommand = new Command(CommandType.TVCmdSendAccessControl, CommandSource.DEFAULT);
		accessControlCommand.addParam(AccessControlParam.AccessControlType,          accessControl.controlType.getValue());
		accessControlCommand.addParam(AccessControlParam.FileTransferAccess,         accessControl.fileTransferAccess.getValue());
		accessControlCommand.addParam(AccessControlParam.RemoteControlAccess,        accessControl.remoteControlAccess.getValue());
		accessControlCommand.addParam(AccessControlParam.DisableRemoteInput,         accessControl.disableRemoteInput.getValue());
		accessControlCommand.addParam(AccessControlParam.ChangeDirAllowed,           accessControl.changeDirAllowed.getValue());
		accessControlCommand.addParam(AccessControlParam.ControlRemoteTV,            accessControl.controlRemoteTv.getValue());
		accessControlCommand.addParam(AccessControlParam.AllowVPN,                   accessControl.allowVpn.getValue());
		accessControlCommand.addParam(AccessControlParam.AllowPartnerViewDesktop,    accessControl.allowPartnerViewDesktop.getValue());
		return accessControlCommand;
	}
	
	public void handleAccessControl(Command cmd)
	{
		// A length above zero means the parameter is present; without a control type the whole
		// command is ignored: accessControl, the session's input flag and the log all stay
		// untouched.
		OptionalValue<Integer> controlTypeBuffer = cmd.getParamInt(AccessControlParam.AccessControlType);
		if(controlTypeBuffer.length > 0)
		{			
			ControlType controlType = ControlType.fromValue(controlTypeBuffer.value);
			// The constructor decides the per-field levels for the type; for any non-custom type
			// the command's single-field parameters are never read.
			accessControl = new AccessControlSettings(controlType);

			// Each field is overwritten only if its parameter is present, so a missing parameter
			// keeps the level the constructor chose.
			if(controlType == ControlType.ControlType_Custom)
			{
				OptionalValue<Integer> fileTransferAccessBuffer = cmd.getParamInt(AccessControlParam.FileTransferAccess);
				if(fileTransferAccessBuffer.length > 0) accessControl.fileTransferAccess = AccessLevel.fromValue(fileTransferAccessBuffer.value);
	
				OptionalValue<Integer> remoteControlAccessBuffer = cmd.getParamInt(AccessControlParam.RemoteControlAccess);
				if(remoteControlAccessBuffer.length > 0) accessControl.remoteControlAccess = AccessLevel.fromValue(remoteControlAccessBuffer.value);
	
				OptionalValue<Integer> changeDirAllowedBuffer = cmd.getParamInt(AccessControlParam.ChangeDirAllowed);
				if(changeDirAllowedBuffer.length > 0) accessControl.changeDirAllowed = AccessLevel.fromValue(changeDirAllowedBuffer.value);
	
				OptionalValue<Integer> disableRemoteInputBuffer = cmd.getParamInt(AccessControlParam.DisableRemoteInput);
				if(disableRemoteInputBuffer.length > 0) accessControl.disableRemoteInput = AccessLevel.fromValue(disableRemoteInputBuffer.value);
	
				OptionalValue<Integer> controlRemoteTvBuffer = cmd.getParamInt(AccessControlParam.ControlRemoteTV);
				if(controlRemoteTvBuffer.length > 0) accessControl.controlRemoteTv = AccessLevel.fromValue(controlRemoteTvBuffer.value);
				
				OptionalValue<Integer> allowVpnBuffer =  cmd.getParamInt(AccessControlParam.AllowVPN);
				if(allowVpnBuffer.length > 0) accessControl.allowVpn = AccessLevel.fromValue(allowVpnBuffer.value);
	
				OptionalValue<Integer> allowPartnerViewDesktopBuffer =  cmd.getParamInt(AccessControlParam.AllowPartnerViewDesktop);
				if(allowPartnerViewDesktopBuffer.length > 0) accessControl.allowPartnerViewDesktop = AccessLevel.fromValue(allowPartnerViewDesktopBuffer.value);
	
			}
	
			// Input is allowed only when remote-control access is exactly FullAccess; any other
			// level, including one just read in the custom branch, turns remote input off.
			boolean inputAllowed = true;
			if(accessControl.remoteControlAccess != AccessLevel.FullAccess) inputAllowed = false;
			{
				// Without a session or its remote settings the flag is stored nowhere, although
				// accessControl has already been replaced.
				SessionHandler session = SessionManager.getSession();
				if(session != null) 
				{
					RemoteSettings info = session.getRemoteSettings();
					if(info!= null) info.setInputAllowed(inputAllowed);
				}
			}
				
			HtmlLogger.info("AccessControl","received_AccessControl " + accessControl.toString());
		}
	}
	
}
