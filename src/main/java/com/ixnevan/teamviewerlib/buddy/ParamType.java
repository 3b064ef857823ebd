/*
 * Maps each parameter of the partner-list commands to its one-byte id. The ids are Undefined
 * (0xFF) plus consecutive ids 1 to 75. getCode gives the byte that is written, and fromCode turns
 * a read byte back into a constant.
 */
package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Parameter ids of the partner-list commands; the list entries inside UpdateBuddyList use the same
 * ids. Undefined (0xFF) also ends a list.
 */
public enum ParamType implements CodeEnum
{
    /**
     * (byte) -1 is stored as 0xFF, the same byte that is read back for this constant.
     */
    Undefined((byte) -1),
    Group((byte) 1),
    Buddy((byte) 2),
    Machine((byte) 3),
    GroupID((byte) 4),
    GroupName((byte) 5),
    GroupExpanded((byte) 6),
    IsSharedGroup((byte) 7),
    GroupIsOwned((byte) 8),
    GroupOwnerName((byte) 9),
    SharedAccountPermissions((byte) 10),
    SharedFields((byte) 11),
    GroupKey((byte) 12),
    BuddyID((byte) 13),
    Alias((byte) 14),
    BuddyDyngateID((byte) 15),
    BuddyAccountID((byte) 16),
    BuddyState((byte) 17),
    BuddySessionID((byte) 18),
    BuddyLogin((byte) 19),
    BuddyPassword((byte) 20),
    BuddyUpgraded((byte) 21),
    SmartAccessRightsIncoming((byte) 22),
    SmartAccessRightsOutgoing((byte) 23),
    ClientType((byte) 24),
    HadConnection((byte) 25),
    Note((byte) 26),
    AccountType((byte) 27),
    SupportedFeatures((byte) 28),
    DisplayName((byte) 29),
    AccountFeatures((byte) 30),
    AccountOnlineState((byte) 31),
    Authentification((byte) 32),
    Fullscreen((byte) 33),
    Monitor((byte) 34),
    Quality((byte) 35),
    RemoteInput((byte) 36),
    RemoteResolution((byte) 37),
    RemoteResolution_X((byte) 38),
    RemoteResolution_Y((byte) 39),
    ScalingFactor((byte) 40),
    ScalingMode((byte) 41),
    SelectedMonitor((byte) 42),
    AccountID((byte) 43),
    AccountDyngateID((byte) 44),
    AccountOptions((byte) 45),
    SessionID((byte) 46),
    SessionSecret((byte) 47),
    SessionKey((byte) 48),
    CompanyId((byte) 49),
    Email((byte) 50),
    Login((byte) 51),
    Password((byte) 52),
    PasswordVerifier((byte) 53),
    Salt((byte) 54),
    SecretKey((byte) 55),
    /**
     * This constant has the same name as the LoginStep enum type. Inside this enum the simple name
     * LoginStep means this constant, so the type has to be named with its package here.
     */
    LoginStep((byte) 56),
    LoginChallenge((byte) 57),
    LoginAccountFeatures((byte) 58),
    Language((byte) 59),
    LicenseFeatures((byte) 60),
    LicenseVersion((byte) 61),
    V6AddOnChannelsForAccount((byte) 62),
    V6LicenseTypeForAccount((byte) 63),
    SupportsExtendedValidation((byte) 64),
    TokenID((byte) 65),
    TokenSecret((byte) 66),
    UpdateBuddyList((byte) 67),
    UpdateSharedBuddyList((byte) 68),
    MessageNumber((byte) 69),
    MessageText((byte) 70),
    ResponseToCommandNr((byte) 71),
    SenderID((byte) 72),
    Status((byte) 73),
    Type((byte) 74),
    Hops((byte) 75);

    private final byte code;

    private ParamType(final byte code)
    {
        this.code = code;
    }

    /**
     * The byte comes back as stored, so Undefined's 0xFF becomes -1 when it is widened to int
     * without masking.
     */
    @Override
    public byte getCode() { return code; }

    /**
     * Returns Undefined for an id no constant has.
     */
    public static ParamType fromCode(final byte code)
    {
        // fromCode searches all 76 constants one by one and returns the first whose code matches.
        // Each code is distinct, so at most one constant can match.
        for (ParamType p : values())
        {
            if (p.code == code)
            {
                return p;
            }
        }
        // An unknown id gives the same constant as the 0xFF end marker, so a caller cannot tell
        // the two apart from the result.
        return Undefined;
    }
}
