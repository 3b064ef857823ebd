package com.ixnevan.teamviewerlib;

/**
 * Types of the session messages ({@link Command}) of a remote control, file transfer or meeting
 * session. The code is the type byte of the serialised message. The file transfer messages use
 * the type byte too, with the codes of {@link SessionIds}, which lie above these.
 */
public enum CommandType implements CodeEnum
{
    TVCmdEmpty(0),
    TVCmdAskConfirmation(1),
    TVCmdAuthenticate(2),
    TVCmdAutoLockWorkstation(3),
    TVCmdChangeScreenResolution(4),
    TVCmdChat(5),
    TVCmdClientInputDisable(6),
    TVCmdClipboard(7),
    TVCmdCombinedCommands(8),
    TVCmdConfirmSessionRecording(9),
    TVCmdConnectionMode(10),
    TVCmdCtrlAltDel(11),
    TVCmdCursor(12),
    TVCmdDataCache(13),
    TVCmdDataTransceiverInfos(14),
    TVCmdDataTransceiverInit(15),
    TVCmdDisplay(16),
    TVCmdDisplayParams(17),
    TVCmdEcho(18),
    TVCmdInfo(19),
    TVCmdInfoBeforeAuthentication(20),
    TVCmdInitRemoteAudio(21),
    TVCmdLockWorkstation(22),
    TVCmdMMAdjust(23),
    TVCmdMMAudData(24),
    TVCmdMMInit(25),
    TVCmdMMNoiseGateEnable(26),
    TVCmdMMPing(27),
    TVCmdMMQuit(28),
    TVCmdMMVidData(29),
    TVCmdMMVideoFrameAck(30),
    TVCmdReconnectToMeeting(31),
    TVCmdRemoteAudioData(32),
    TVCmdRemoteReboot(33),
    TVCmdSelectMonitor(34),
    TVCmdSemanticDesktopInfo(35),
    TVCmdSendAccessControl(36),
    TVCmdServerInput(37),
    TVCmdShowMessage(38),
    TVCmdTelephoneConference(39),
    TVCmdTouch(40),
    TVCmdUIControlEvent(41),
    TVCmdUpdate(42),
    TVCmdUpdateReceived(43),
    TVCmdWindowsSessionInfo(44),
    TVCmd_Permission(45),
    TVCmdMouse(46),
    TVCmdKey(47);

    private final byte code;

    CommandType(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }

    public final int getValue()
    {
        return code;
    }

    /** @return the type with the given code, or null for codes that are no {@link CommandType} */
    public static CommandType fromValue(int value)
    {
        for (CommandType t : values())
        {
            if (t.code == (byte) value)
            {
                return t;
            }
        }
        return null;
    }
}
