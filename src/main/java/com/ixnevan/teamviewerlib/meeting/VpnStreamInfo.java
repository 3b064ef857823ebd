package com.ixnevan.teamviewerlib.meeting;

/**
 * The default stream for VPN data.
 */
class VpnStreamInfo extends StreamInfo
{
    VpnStreamInfo()
    {
        streamType = StreamType.StreamType_VPN;
    }
}
