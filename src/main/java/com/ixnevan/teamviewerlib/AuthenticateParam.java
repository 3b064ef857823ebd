/*
 * Assigns the seven authentication parameters consecutive byte codes 0 to 6. getCode returns the
 * constructor's value narrowed to a byte.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdAuthenticate.
 */
public enum AuthenticateParam implements CodeEnum
{
    Response(0),
    Authenticated(1),
    IncomingDenied(2),
    BlockDuration(3),
    Challenge(4),
    Retries(5),
    RetryReason(6);

    private final byte code;

    AuthenticateParam(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
