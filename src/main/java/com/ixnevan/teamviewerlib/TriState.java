package com.ixnevan.teamviewerlib;

/**
 * A boolean flag of the partner as sent in the session info: 0 is false, 1 is true, anything else
 * (or no value) unknown.
 */
public enum TriState
{
    UNKNOWN,
    TRUE,
    FALSE;

    public static TriState fromValue(int value)
    {
        switch (value)
        {
            case 0:
                return FALSE;
            case 1:
                return TRUE;
            default:
                return UNKNOWN;
        }
    }
}
