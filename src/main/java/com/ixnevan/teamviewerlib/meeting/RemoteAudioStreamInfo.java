package com.ixnevan.teamviewerlib.meeting;

/**
 * A stream for the remote computer's audio; it tolerates loss.
 */
class RemoteAudioStreamInfo extends StreamInfo
{
    RemoteAudioStreamInfo()
    {
        streamType = StreamType.StreamType_RemoteAudio;
        toleratesLoss = true;
    }
}
