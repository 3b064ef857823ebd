package com.ixnevan.teamviewerlib.buddy;

/**
 * Receives the answer to a command sent on the partner-list connection.
 */
public interface Callback {
    void onResponse(ResponseStatus status, String statusString, int statusCode, BuddyCommand buddyCommand);
}
