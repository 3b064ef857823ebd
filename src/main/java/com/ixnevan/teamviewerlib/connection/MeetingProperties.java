package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.cmdhandler.ConnectionMode;
import com.ixnevan.teamviewerlib.cmdhandler.MeetingConnectResult;
import com.ixnevan.teamviewerlib.meeting.MeetingIdentifier;

/**
 * Properties of a meeting session, taken from the master's answer to the meeting connect.
 */
public class MeetingProperties extends ConnectionProperties {
    /**
     * status text of the master's answer; "Success" when the meeting can be joined
     */
    public final String result;
    public final MeetingIdentifier meetingInfo;
    /**
     * salt for the key derivation of the router authentication
     */
    public byte[] sessionSalt = new byte[0];
    /**
     * access key sent with the router authentication response; 0 for none
     */
    public int accessKey = 0;

    public MeetingProperties(MeetingConnectResult connectResult, KeyValue loginData, int channelId) {
        super(ConnectionMode.Meeting, loginData, channelId);
        this.result = connectResult != null ? connectResult.status : "";
        this.meetingInfo = connectResult != null ? connectResult.meetingIdentifier : null;
        if (connectResult != null) {
            this.description = connectResult.route;
        }
    }
}
