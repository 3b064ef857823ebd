package com.ixnevan.teamviewerlib.meeting;

/**
 * The default stream for video; late frames are useless, so it tolerates loss.
 */
class VideoStreamInfo extends StreamInfo
{
    VideoStreamInfo()
    {
        streamType = StreamType.StreamType_Video;
        toleratesLoss = true;
    }
}
