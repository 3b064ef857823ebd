/*
 * Lists the parameter ids of the partner's session info message, numbered 0 to 44 without gaps in
 * declaration order, so each constant's ordinal equals its code. getCode returns the byte written
 * as the parameter id, covering identity, version and the Can flags.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdInfo: what the partner tells about itself and its abilities.
 */
public enum SessionInfoKey implements CodeEnum
{
    UserName(0),
    DyngateID(1),
    OperatingSystem(2),
    CanDragDropFiletransfer(3),
    CanUpdate(4),
    CanDisableInput(5),
    CanCtrlAltDel(6),
    CanRemoteSysinfo(7),
    CanDisableInput_2(8),
    InputDisabled(9),
    Version(10),
    Has_VPN(11),
    Remote_Reboot(12),
    CanLockWorkstation(13),
    Remote_Reboot_Safemode(14),
    Remote_Logoff(15),
    CanTelephoneConference(16),
    CanAudio(17),
    CanVideo(18),
    CanRemoveWallpaper(19),
    CanSingleWindow(20),
    CanChangeScreenResolution(21),
    DevModes(22),
    UserLoggedIn(23),
    ScreenLocked(24),
    DisableCAD(25),
    AccountName(26),
    AccountAlias(27),
    DisableSessionRecord(28),
    AutoLock(29),
    UsedUIControlEvents(30),
    Available_ControlModes(31),
    SendStatistics(32),
    Has_AccessControl(33),
    Has_AccessControl_2(34),
    CanFileShare(35),
    CanAccessMultiMonitors(36),
    ParticipantIdentifier(37),
    QualityMode(38),
    BPP(39),
    Quality(40),
    UseHooks(41),
    UseAeroGlass(42),
    Remove_Wallpaper(43),
    ServerCursor(44);

    private final byte code;

    SessionInfoKey(int code)
    {
        // The cast keeps the low eight bits; all codes here lie between 0 and 44, so each one fits
        // unchanged.
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
