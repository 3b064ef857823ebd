/*
 * Result field codes 100 through 111, each stored as a byte and returned by getCode. The
 * constructor takes an int and narrows it; every value fits a signed byte unchanged.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

public enum ResultCode implements CodeEnum
{
    Result_Status((byte) 100),
    Result_RemoteSession((byte) 101),
    Result_PresenterID((byte) 102),
    Result_SessionKey((byte) 103),
    Result_MajorVersion((byte) 104),
    Result_MinorVersion((byte) 105),
    Result_KeyEncryptionV2((byte) 106),
    Result_MCByRouter((byte) 107),
    Result_LicenseType((byte) 108),
    Result_TimeoutSecs((byte) 109),
    Result_SupportedFeatures((byte) 110),
    Result_CompatibilityFlags((byte) 111);

    private final byte code;

    private ResultCode(final int code)
    {
        this.code = (byte) code;
    }

    @Override
    public byte getCode() { return code; }
}
