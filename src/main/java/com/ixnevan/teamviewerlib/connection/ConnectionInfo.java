package com.ixnevan.teamviewerlib.connection;

/**
 * Base of the details that may come with a connection state reported to the SessionManager.
 */
public class ConnectionInfo {
}
