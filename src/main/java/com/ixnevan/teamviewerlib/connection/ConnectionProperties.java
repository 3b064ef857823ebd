/*
 * Holds the settings of one connection: the mode, channel and login data are fixed at
 * construction, while the quality, routing and error fields can be changed and subclasses fill
 * them from connection parameters. Each instance gets its own random UUID string when it is
 * created.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.cmdhandler.ConnectionMode;
import com.ixnevan.teamviewerlib.cmdhandler.RouteState;

import java.util.UUID;

public class ConnectionProperties {
    public final ConnectionMode type;
    public final int channelId;
    public final KeyValue loginData;
    public int priority = 0;
    public int quality = 0;
    public int frameRate = 0;
    public boolean secure = false;
    public int partnerClientId = 0;
    public String errorText = null;
    public String description = "";
    public byte[] payload = null;
    /**
     * Stays ROUTE_ERROR until a subclass or caller assigns a route state.
     */
    public RouteState routeState = RouteState.ROUTE_ERROR;
    public int retryCount = 0;
    private final String uuid = UUID.randomUUID().toString();

    public ConnectionProperties(ConnectionMode type, KeyValue loginData, int channelId) {
        this.type = type;
        this.channelId = channelId;
        this.loginData = loginData;
    }

    public boolean isValid() {
        // All four checks must pass, so an unknown mode, channel 0, null login data or the shared
        // EMPTY instance (compared by reference) makes the properties invalid.
        return ((type != ConnectionMode.CM_Unknown) && (channelId != 0) && (loginData != null) && (loginData != KeyValue.EMPTY));
    }

    public final String getUuid() {
        return uuid;
    }

    /**
     * @return the error text, or the partner client id as text if no error text is set
     */
    public String getErrorMessage() {
        // With errorText null and partnerClientId 5 this returns "5".
        return (errorText == null) ? ("" + partnerClientId) : errorText;
    }
}
