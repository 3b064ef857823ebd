/*
 * Builds file-transfer connection properties from ConnectionParams, copying the name, the partner
 * id (stored as filePath), the size, the quality and the route fields. With null parameters it
 * only logs an error and leaves the defaults, and isLoaded then reports false.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionParams;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionMode;

public class FiletransferProperties extends ConnectionProperties {
    public String fileName;
    public String filePath;
    public int resumeOffset = 0;
    public int blockSize = 0;
    public int totalSize = 0;
    /**
     * Becomes true only when the constructor received non-null parameters.
     */
    private boolean loaded = false;

    public FiletransferProperties(ConnectionParams cp, KeyValue loginData, int channelId) {
        super(ConnectionMode.Filetransfer, loginData, channelId);

        if (cp != null) {
            routeState = cp.routeState;
            fileName = cp.name;
            payload = cp.payload;
            filePath = cp.partnerId;
            totalSize = cp.totalSize;
            priority = cp.priority;
            quality = cp.quality;
            frameRate = cp.frameRate;
            secure = cp.secure;
            partnerClientId = cp.partnerClientId;
            description = cp.description;
            loaded = true;
        } else {
            HtmlLogger.error("FiletransferProperties", " cp is null");
        }
    }

    public boolean isLoaded() {
        return loaded;
    }
}
