/*
 * Turns the id entered for a file transfer into a numeric partner id while the object is built. A
 * numeric id is used as is, and a dotted IPv4 address maps to 1. Any other input is reported
 * through the connection status and a user message, and the id becomes 0. An id equal to this
 * client's own id is rejected the same way, which leaves partnerId at 0.
 */
package com.ixnevan.teamviewerlib.connection;


import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.status.ConnectionStatusManager;
import com.ixnevan.teamviewerlib.status.ConnectionStatus;

/**
 * login data of a file transfer session; resolves the partner id from the entered id
 */
public class FiletransferSessionLoginData extends KeyValue {
    public int partnerId = 0;

    public FiletransferSessionLoginData(String id, String password) {
        super(id, password);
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
                HtmlLogger.error("FiletransferSessionLoginData", "validateIPAddress: " + nfe.getMessage());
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
                    HtmlLogger.error("FiletransferSessionLoginData", "exception caught on creation: invaild ID - " + partnerId);
                    ConnectionStatusManager.getInstance().setStatus(ConnectionStatus.connectfailed, 0);
                    TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_IdNotFound, null);
                    id = 0;
                }
            }

            //checkt if it is me
            if (Settings2.getInstance().getClientId() == id) {
                HtmlLogger.error("FiletransferSessionLoginData", "conntection try to own id");
                ConnectionStatusManager.getInstance().setStatus(ConnectionStatus.connectfailed, 0);
                TVApplication.showMessage(StringResourceIds.IDS_STATUS_ConnectToOwnID, null);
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
