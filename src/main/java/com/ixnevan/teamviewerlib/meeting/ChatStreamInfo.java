package com.ixnevan.teamviewerlib.meeting;

/**
 * The default stream for chat messages.
 */
class ChatStreamInfo extends StreamInfo
{
    ChatStreamInfo()
    {
        streamType = StreamType.StreamType_Chat;
    }
}
