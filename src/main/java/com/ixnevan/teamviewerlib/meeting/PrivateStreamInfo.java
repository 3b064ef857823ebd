package com.ixnevan.teamviewerlib.meeting;

/**
 * A private stream to one participant.
 */
class PrivateStreamInfo extends StreamInfo
{
    PrivateStreamInfo()
    {
        streamType = StreamType.StreamType_Misc;
        privateStream = true;
    }
}
