package com.ixnevan.teamviewerlib.settings;

/**
 * Whether the input of the remote computer is blocked, and whether its monitor is off too. The
 * value is the index sent with TVCmdServerInput and received back from the partner.
 */
public enum BlockInputState
{
    NotBlocked(0),
    InputBlocked(1),
    BlackScreen(2);

    private final int value;

    BlockInputState(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * @return the state of the index; an unknown index counts as NotBlocked
     */
    public static BlockInputState fromIndex(int index)
    {
        for (BlockInputState s : values())
        {
            if (s.value == index)
                return s;
        }
        return NotBlocked;
    }
}
