/*
 * Resolves the id entered for a remote session into a numeric partner id during construction and
 * keeps the secure-access settings alongside it. A numeric id is used directly, and a dotted IPv4
 * address maps to 1. Other input is reported to the session manager as an invalid id. An id
 * matching this client's own id is reported as a connection to itself, and in both failure cases
 * partnerId stays 0.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.cmdhandler.SecureAccessParams;
import com.ixnevan.teamviewerlib.manager.SessionManager;

/**
 * login data of a remote session; resolves the partner id from the entered id
 */
public class RemoteSessionLoginData extends KeyValue {
    public final SecureAccessParams settings;
    public int partnerId = 0;


    public RemoteSessionLoginData(String id, String password, SecureAccessParams settings) {
        super(id, password);
        this.settings = settings;
        loadPartnerId();
    }

    public static final boolean isValidIpAddress(String ipAddress) {
        boolean isValid = false;
        String[] parts = ipAddress.split("\\.");
        if (parts.length == 4) {
            try {
                for (String s : parts) {
                    int i = Integer.parseInt(s);
                    if ((i < 0) || (i > 255)) {
                        return false;
                    }
                }
                isValid = true;
            } catch (NumberFormatException nfe) {
                HtmlLogger.error("RemoteSessionLoginData", "validateIPAddress: " + nfe.getMessage());
            }
        }
        return isValid;
    }

    private boolean loadPartnerId() {
        // When the key/value pair is invalid, nothing is resolved and partnerId keeps its initial
        // 0.
        if (this.isValid()) {
            int id;
            //convert ID
            try {
                id = Integer.valueOf(super.key);
            } catch (NumberFormatException e) {
                //id is no an id so is it an IP number? If so then set it to 1
                if (isValidIpAddress(super.key)) {
                    id = 1;
                } else {
                    HtmlLogger.error("RemoteSessionLoginData", "exception caught on creation: invaild ID - " + super.key);
                    SessionManager sessionManager = SessionManager.getInstance();
                    // The failure is reported against the session manager's current session id.
                    sessionManager.onConnectionState(sessionManager.getSessionId(), ActionCode.ERROR_CONNECT_INVALID_ID);
                    partnerId = 0;
                    id = 0;
                }
            }

            //checkt if it is me
            if (Settings2.getInstance().getClientId() == id) {
                HtmlLogger.error("RemoteSessionLoginData", "conntection try to own id");
                SessionManager sessionManager = SessionManager.getInstance();
                sessionManager.onConnectionState(sessionManager.getSessionId(), ActionCode.ERROR_CONNECT_TO_OWN_ID);
                partnerId = 0;
            } else {
                partnerId = id;
            }
        }
        // The result is false on every path, so callers read the outcome from partnerId instead.
        return false;
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
