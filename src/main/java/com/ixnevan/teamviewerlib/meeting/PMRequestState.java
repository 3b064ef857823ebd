package com.ixnevan.teamviewerlib.meeting;

/**
 * State of a participant-manager request.
 */
public enum PMRequestState
{
    EPMRequestState_Initialized(1),
    EPMRequestState_Validated(2);

    private final int value;

    private PMRequestState(final int value)
    {
        this.value = value;
    }

    public int getValue() { return value; }

    /**
     * Returns null for a value no constant has.
     */
    public static PMRequestState fromValue(final int value)
    {
        for (PMRequestState v : values())
        {
            if (v.value == value)
            {
                return v;
            }
        }
        return null;
    }
}
