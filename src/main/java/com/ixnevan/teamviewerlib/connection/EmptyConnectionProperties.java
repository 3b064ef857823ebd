package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.cmdhandler.ConnectionMode;

/**
 * The properties in place while there is no session, or when no session could be prepared from
 * the login data. Never valid.
 */
public final class EmptyConnectionProperties extends ConnectionProperties {
    public static final EmptyConnectionProperties INSTANCE = new EmptyConnectionProperties();

    private EmptyConnectionProperties() {
        super(ConnectionMode.CM_Unknown, KeyValue.EMPTY, 0);
    }
}
