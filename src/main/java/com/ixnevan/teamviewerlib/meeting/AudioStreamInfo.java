package com.ixnevan.teamviewerlib.meeting;

/**
 * The default stream for audio; late audio is useless, so it tolerates loss.
 */
class AudioStreamInfo extends StreamInfo
{
    AudioStreamInfo()
    {
        streamType = StreamType.StreamType_Audio;
        toleratesLoss = true;
    }
}
