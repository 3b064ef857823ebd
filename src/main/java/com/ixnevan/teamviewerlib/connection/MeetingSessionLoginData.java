/*
 * Holds a meeting code together with its parsed numeric id, password hash, status and flags, and
 * its validity depends on the format of the code.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * container for the meeting id and the login data of a meeting session
 */
public class MeetingSessionLoginData extends KeyValue {
    public long meetingId;
    public String meetingCode;
    public byte[] passwordHash;
    public int status;
    public int flags;

    protected MeetingSessionLoginData() { super(null, null); }

    @Override
    public boolean isValid() {
        boolean startWithM = false;
        // The code must start with M or m. For example, "M123-456-789" loses the prefix and the
        // dashes, parses to 123456789, and that number is stored in meetingId as a side effect of
        // the check.
        if(meetingCode.length() > 0 && (meetingCode.startsWith("M") || meetingCode.startsWith("m"))) {
            String code = meetingCode.substring(1).replaceAll("-", "");
            try {
                this.meetingId = Long.valueOf(code);
                startWithM = true;
            } catch (NumberFormatException nfe) {
                HtmlLogger.error("MeetingSessionLoginData", "validateInput: " + nfe.getMessage());
                startWithM = false;
            }
        }

        // Both the code format and the parent check must pass, and meetingId is updated even when
        // the parent check fails.
        return (super.isValid() && startWithM);
    }

}
