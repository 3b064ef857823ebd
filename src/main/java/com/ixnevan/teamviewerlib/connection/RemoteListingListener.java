package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.filetransfer.TVFile;

/**
 * Receives the listing of a directory of the partner.
 */
public interface RemoteListingListener {
    /**
     * @param listingCount number of entries, or -1 if no listing could be requested
     * @param listing the entries; null if no listing could be requested
     */
    void onListingResult(RemoteResultCode result, String currPath, int listingCount, TVFile[] listing);
}
