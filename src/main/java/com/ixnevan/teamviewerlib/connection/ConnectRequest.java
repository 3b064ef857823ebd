package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.cmdhandler.RouteInfo;

/**
 * Login data of a session the partner asked for through the keep-alive connection
 * (CMD_REQUESTCONNECT). The request data is the NUL-terminated connect token.
 */
public class ConnectRequest extends LoginData {
    public final int connectionMode;
    public final RouteInfo route;
    public final int flags;

    public ConnectRequest(int senderId, int connectionMode, byte[] data, RouteInfo route, int flags) {
        super(String.valueOf(senderId), null);
        this.connectionMode = connectionMode;
        this.tokenBytes = data;
        this.route = route;
        this.flags = flags;
    }
}
