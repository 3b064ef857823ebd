/*
 * Five cache parameters get ids 0 to 4; getCode() yields the byte Command uses as the key of each
 * value.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdDataCache.
 */
public enum DataCacheKey implements CodeEnum
{
    Version(0),
    MinDataSize(1),
    RemoveEntries(2),
    CacheType(3),
    ClearCache(4);

    private final byte code;

    DataCacheKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
