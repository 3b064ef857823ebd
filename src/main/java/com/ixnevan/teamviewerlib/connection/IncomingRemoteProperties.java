/*
 * Builds incoming remote-control properties from ConnectionParams, copying the display name,
 * partner id, size, quality and route fields. Null parameters are only logged and leave the
 * defaults. When the parameters mark a pending accept, the partner id is also written into the
 * login data's value.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionParams;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionMode;

public class IncomingRemoteProperties extends ConnectionProperties {
    public String displayName;

    public String partnerId;
    public int resumeOffset = 0;
    public int blockSize = 0;
    public int totalSize = 0;
    private boolean loaded = false;

    public IncomingRemoteProperties(ConnectionParams cp, LoginData loginData, int channelId) {
        super(ConnectionMode.RemoteControl, loginData, channelId);

        if (cp != null) {
            routeState = cp.routeState;
            displayName = cp.name;
            payload = cp.payload;
            partnerId = cp.partnerId;
            totalSize = cp.totalSize;
            priority = cp.priority;
            quality = cp.quality;
            frameRate = cp.frameRate;
            secure = cp.secure;
            partnerClientId = cp.partnerClientId;
            description = cp.description;
            if (cp.pendingAccept) {
                // The parent constructor stored this same login data object, so the new value is
                // also seen through the inherited loginData field.
                loginData.value = (cp.partnerId);
            }
            loaded = true;
        } else {
            HtmlLogger.error("IncomingRemoteProperties", " cp is null");

        }

    }
}
