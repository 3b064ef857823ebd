package com.ixnevan.teamviewerlib.meeting;

/**
 * Result of the meeting authentication.
 */
public enum AuthState
{
    AuthState_Unknown(0),
    AuthState_Successful(1);

    private final int value;

    private AuthState(final int value)
    {
        this.value = value;
    }

    public int getValue() { return value; }

    /**
     * Returns AuthState_Unknown for a value no constant has.
     */
    public static AuthState fromCode(final int value)
    {
        for (AuthState v : values())
        {
            if (v.value == value)
            {
                return v;
            }
        }
        return AuthState_Unknown;
    }
}
