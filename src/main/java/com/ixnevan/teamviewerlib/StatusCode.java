/*
 * Maps nine status values, from socket and server closes through success and deletion progress, to
 * byte codes 0 to 8 returned through CodeEnum.getCode.
 */
package com.ixnevan.teamviewerlib;

public enum StatusCode implements CodeEnum
{
    SocketClosed(0), ServerClosed(1), DisconnectedByUse(2), Success(3),
    DeletionStarted(4), DeletionFinished(5), DeletingFile(6), DeletingEmptyFolder(7),
    ServerManuallyClosed(8);
    
    byte code;
    
    StatusCode(final int byteCode)
    {
        code = (byte) byteCode;
    }
    
    @Override
    public final byte getCode()
    {
        return code;
    }
}
