/*
 * Byte codes 0 to 7 for the parameters of an access control command. getCode returns the
 * constant's number cast to a byte.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdSendAccessControl.
 */
public enum AccessControlParam implements CodeEnum
{
    AccessControlType(0),
    FileTransferAccess(1),
    RemoteControlAccess(2),
    DisableRemoteInput(3),
    ChangeDirAllowed(4),
    ControlRemoteTV(5),
    AllowVPN(6),
    AllowPartnerViewDesktop(7);

    private final byte code;

    AccessControlParam(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
