/*
 * Receives the result and file list of a listing started by listFilesAsync.
 */
package com.ixnevan.remotecontrollib.filehandler;

import java.util.List;

public abstract interface ListingCallback {
    public abstract void onListingResult(OperationResult result, List files);
}
