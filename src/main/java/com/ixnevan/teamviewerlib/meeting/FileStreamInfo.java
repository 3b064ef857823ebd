package com.ixnevan.teamviewerlib.meeting;

/**
 * The default stream for file data.
 */
class FileStreamInfo extends StreamInfo
{
    FileStreamInfo()
    {
        streamType = StreamType.StreamType_File;
    }
}
