package com.ixnevan.teamviewerlib.buddy;

/**
 * Kind of account a partner-list entry belongs to.
 */
public enum AccountType
{
    Undefined(0);

    private final int value;

    private AccountType(final int value)
    {
        this.value = value;
    }

    public int getValue() { return value; }

    /**
     * Returns Undefined for a value no constant has.
     */
    public static AccountType fromValue(final int value)
    {
        for (AccountType v : values())
        {
            if (v.value == value)
            {
                return v;
            }
        }
        return Undefined;
    }
}
