/*
 * Maps each partner-list command to its type byte, 1 to 45 in declaration order, with Undefined as
 * -1 for bytes that match nothing. fromValue scans all constants in order to turn a received byte
 * back into a type. getValue and getCode return the same byte, so either can be used when writing.
 */
package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Type of a command on the partner-list (account) connection. The value is the command's type
 * byte on the wire.
 */
public enum CommandType implements CodeEnum
{
    /**
     * -1 is the byte 0xFF, outside 1 to 45, so a received 0xFF maps here, just as any unknown byte
     * does.
     */
    Undefined((byte) -1),
    AccountLogin((byte) 1),
    AccountLoginResponse((byte) 2),
    AccountLogout((byte) 3),
    AccountResponse((byte) 4),
    AccountRemoteLogout((byte) 5),
    AccountListBuddies((byte) 6),
    AccountUpdateBuddyState((byte) 7),
    AccountAddBuddy((byte) 8),
    AccountAddBuddyResponse((byte) 9),
    AccountAddSharedBuddy((byte) 10),
    AccountDeleteBuddy((byte) 11),
    AccountMoveBuddy((byte) 12),
    AccountRenameBuddy((byte) 13),
    AccountChangeBuddyProperties((byte) 14),
    AccountAddGroup((byte) 15),
    AccountAddGroupResponse((byte) 16),
    AccountAddSharedGroup((byte) 17),
    AccountDeleteGroup((byte) 18),
    AccountRenameGroup((byte) 19),
    AccountChangeGroupProperties((byte) 20),
    AccountSetGroupKey((byte) 21),
    AccountSetToken((byte) 22),
    AccountDeleteToken((byte) 23),
    AccountClearList((byte) 24),
    AccountInstantMessage((byte) 25),
    MessageToClient((byte) 26),
    AccountChangeOnlineState((byte) 27),
    AccountChange((byte) 28),
    UpgradeBuddy((byte) 29),
    UpgradeGroup((byte) 30),
    ListMeeting((byte) 31),
    RegisterMeeting((byte) 32),
    UpdateMeeting((byte) 33),
    AccountRequestPublicKey((byte) 34),
    QuickJoinParticipantRequest((byte) 35),
    AccountNotification((byte) 36),
    AccountNotificationRemove((byte) 37),
    MachineAccountBlacklist((byte) 38),
    AccountSessionIdNotFound((byte) 39),
    AccountListSharedGroupMembers((byte) 40),
    AccountGroupShared((byte) 41),
    PingRouter((byte) 42),
    EndRoutingSession((byte) 43),
    StatisticCommand((byte) 44),
    TVConsole_LogSession_Request2((byte) 45);

    private final byte value;

    private CommandType(final byte value)
    {
        this.value = value;
    }

    public byte getValue() { return value; }

    /**
     * Returns the same field as getValue, for callers that work through CodeEnum.
     */
    @Override
    public byte getCode() { return value; }

    /**
     * Returns Undefined for a type byte no constant has.
     */
    public static CommandType fromValue(final byte value)
    {
        // Example: byte 6 returns AccountListBuddies, while byte 0 or 46 matches nothing and falls
        // through to Undefined.
        for (CommandType t : values())
        {
            if (t.value == value)
            {
                return t;
            }
        }
        return Undefined;
    }
}
