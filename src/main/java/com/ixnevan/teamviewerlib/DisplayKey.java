/*
 * Each display parameter carries a byte id from 0 to 13, in declaration order; Command keys values
 * by getCode().
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdDisplayParams.
 */
public enum DisplayKey implements CodeEnum
{
    Width(0),
    Height(1),
    Bpp(2),
    MaxBPP(3),
    Monitors(4),
    CurrentMonitor(5),
    IsSingleWindow(6),
    Quality(7),
    TileSize(8),
    TileFeatures(9),
    VideoStreamID(10),
    DevModes(11),
    VDesktopOffsetX(12),
    VDesktopOffsetY(13);

    private final byte code;

    DisplayKey(int code)
    {
        // Narrowing to byte keeps ids 0 to 127 unchanged; larger ints would wrap.
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
