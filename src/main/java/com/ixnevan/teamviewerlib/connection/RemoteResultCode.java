package com.ixnevan.teamviewerlib.connection;

/**
 * Outcome of a request to the partner in a file transfer session.
 */
public enum RemoteResultCode
{
    Ok,
    Error,
    Cancel
}
