package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.event.EventEnum;

/**
 * Content type of a meeting stream. The declaration order is the index order that FeatureVector
 * serialises, and the value is what the protocol carries.
 */
public enum StreamType implements EventEnum
{
    StreamType_Unknown(0),
    StreamType_Misc(1),
    StreamType_Screen(2),
    StreamType_Audio(3),
    StreamType_Video(4),
    StreamType_Chat(5),
    StreamType_File(6),
    StreamType_VPN(7),
    StreamType_FileBox(8),
    StreamType_DragDrop(9),
    StreamType_RemoteAudio(10),
    StreamType_RemoteAudioControl(11);

    private final int value;

    private StreamType(final int value)
    {
        this.value = value;
    }

    public int getValue() { return value; }

    /**
     * Returns StreamType_Unknown for a value no constant has.
     */
    public static StreamType fromValue(final int value)
    {
        for (StreamType v : values())
        {
            if (v.value == value)
            {
                return v;
            }
        }
        return StreamType_Unknown;
    }

    /**
     * The constant at this declaration index, or StreamType_Unknown outside the range.
     */
    public static StreamType fromIndex(final int index)
    {
        final StreamType[] all = values();
        if (index < 0 || index >= all.length)
        {
            return StreamType_Unknown;
        }
        return all[index];
    }
}
