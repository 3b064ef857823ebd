/*
 * Each error constant has a byte code from 0 to 7; getCode() gives the byte and getValue() the
 * same number as an int.
 */
package com.ixnevan.teamviewerlib;

/**
 * Error codes sent in a file transfer ReplyError.
 */
public enum FileTransferError implements CodeEnum
{
    FileSystemError(0),
    CreateDirFailed(1),
    OperationDenied(2),
    FileAlreadyExists(3),
    GetDir(4),
    InvalidSessionID(5),
    GetDirAccessDenied(6),
    ServerError(7);

    private final byte code;

    FileTransferError(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }

    /**
     * Widening the byte sign-extends, so codes 0 to 7 come back unchanged.
     */
    public final int getValue()
    {
        return code;
    }
}
