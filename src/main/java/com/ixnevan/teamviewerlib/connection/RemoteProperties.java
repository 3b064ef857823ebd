/*
 * Builds remote-control connection properties from ConnectionParams, copying names, ids, sizes,
 * quality, route state and secure-access settings. If the parameters mark a pending accept, it
 * also writes the partner id into the login data's value and sets pendingAccept. Null parameters
 * are logged and leave every field at its default, and isInitialized then reports false.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionParams;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionMode;
import com.ixnevan.teamviewerlib.cmdhandler.SecureAccessParams;

/**
 * container for all properties of a connection and the login and session properties
 */
public class RemoteProperties extends ConnectionProperties {
    public String displayName;
    public String partnerId;
    public int resumeOffset = 0;
    public int blockSize = 0;
    public int totalSize = 0;
    public SecureAccessParams settings;
    public boolean pendingAccept = false;
    private boolean initialized = false;

    public RemoteProperties(ConnectionParams cp, RemoteSessionLoginData loginData, int channelId) {
        super(ConnectionMode.RemoteControl, loginData, channelId);
        if (cp != null) {
            routeState = cp.routeState;
            displayName = cp.name;
            payload = cp.payload;
            partnerId = cp.partnerId;
            totalSize = cp.totalSize;
            settings = cp.settings;
            priority = cp.priority;
            quality = cp.quality;
            frameRate = cp.frameRate;
            secure = cp.secure;
            partnerClientId = cp.partnerClientId;
            description = cp.description;
            if (cp.pendingAccept) {
                // The parent constructor stored this same login data object, so the new value is
                // also visible through loginData.
                loginData.value = (cp.partnerId);
                pendingAccept = true;
            }
            initialized = true;
        } else {
            HtmlLogger.error("RemoteProperties", " cp is null");
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
