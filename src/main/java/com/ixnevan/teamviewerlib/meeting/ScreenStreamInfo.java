package com.ixnevan.teamviewerlib.meeting;

/**
 * The default stream for screen data.
 */
class ScreenStreamInfo extends StreamInfo
{
    ScreenStreamInfo()
    {
        streamType = StreamType.StreamType_Screen;
    }
}
