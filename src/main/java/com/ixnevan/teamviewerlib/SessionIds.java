package com.ixnevan.teamviewerlib;

/**
 * Ids of the file transfer messages, sent as the type byte of a {@link Command}. They start at
 * 100 so that they never meet a {@link CommandType} code in the same byte. Also holds the session
 * and channel ids a file transfer session runs under.
 */
public enum SessionIds implements CodeEnum
{
    RequestSession(100),
    ReplySession(101),
    RequestGetDir(102),
    ReplyGetDir(103),
    RequestFiles(104),
    RequestClientFiles(105),
    ReplyBeginFileTransfer(106),
    ReplyFileRecursionStatus(107),
    ReplyNewDirectory(108),
    ReplyNewFile(109),
    ReplyFilePackage(110),
    ReceivedFilePackage(111),
    ReplyEndFileTransfer(112),
    ReplyError(113),
    ReplyRename(114),
    ReplyDeleteStatus(115),
    Abort(116),
    EndSession(117);

    /**
     * Session id of the file transfer session. Meeting session ids are allocated from 2 on, so 1
     * stays free for it.
     */
    public static final int FILETRANSFER = 1;

    /** channel id a file transfer connection is created with */
    public static final int DEFAULT = FILETRANSFER;

    /** session id that the partner's file transfer replies must carry */
    public static final int fileTransferSessionId = FILETRANSFER;

    private final byte code;

    SessionIds(int code)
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
        return code & 0xFF;
    }
}
