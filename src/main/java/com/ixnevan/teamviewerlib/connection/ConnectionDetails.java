package com.ixnevan.teamviewerlib.connection;

/**
 * Class that encapsulates information about current connection.
 */
public class ConnectionDetails extends ConnectionInfo {

    /**
     * Connection label
     */
    public String label = "";

    /**
     * The label stays the empty string until a caller sets it.
     */
    public ConnectionDetails() {
    }
}
