/*
 * Eleven pre-authentication parameters get ids 0 to 10 in declaration order; Command stores and
 * reads each value under the byte getCode() returns.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdInfoBeforeAuthentication.
 */
public enum InfoBeforeAuthParam implements CodeEnum
{
    Version(0),
    ConnType(1),
    Lang(2),
    LicenseFeatures(3),
    MeetingCompatibilityFlags(4),
    BuddyName(5),
    BuddyAccountID(6),
    PresentationName(7),
    CanMeetingCommands(8),
    AC_AllowPresentations(9),
    PresentationLocked(10);

    private final byte code;

    InfoBeforeAuthParam(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
