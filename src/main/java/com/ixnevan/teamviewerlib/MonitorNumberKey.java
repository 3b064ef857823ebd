/*
 * Names the single parameter id of the monitor-selection message; getCode returns it as byte 0.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdSelectMonitor.
 */
public enum MonitorNumberKey implements CodeEnum
{
    MonitorNumber(0);

    private final byte code;

    MonitorNumberKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
