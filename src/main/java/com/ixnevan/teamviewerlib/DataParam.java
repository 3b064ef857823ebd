/*
 * The multimedia payload parameter has id 0; Command stores the data bytes under getCode().
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of multimedia data messages.
 */
public enum DataParam implements CodeEnum
{
    TVCmdMMData_data(0);

    private final byte code;

    DataParam(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
