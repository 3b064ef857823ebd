package com.ixnevan.teamviewerlib.meeting;

/**
 * The default stream for general session commands.
 */
class MiscStreamInfo extends StreamInfo
{
    MiscStreamInfo()
    {
        streamType = StreamType.StreamType_Misc;
    }
}
