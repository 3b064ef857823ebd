package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.SessionIds;
import com.ixnevan.teamviewerlib.filetransfer.FileTransferInfo;

/**
 * Told about each step of a file transfer (upload or download).
 */
public interface FileTransferCallback {
    /**
     * @param code Ok, Error or Cancel
     * @param sessionId the file transfer message the step belongs to; null on an error
     * @param info progress of the transfer; null on an error
     * @return false to stop the transfer
     */
    boolean onTransferEvent(RemoteResultCode code, SessionIds sessionId, FileTransferInfo info);
}
