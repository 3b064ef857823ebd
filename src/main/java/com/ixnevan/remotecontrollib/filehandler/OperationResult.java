/*
 * The two outcomes a listing can report to ListingCallback.onListingResult.
 */
package com.ixnevan.remotecontrollib.filehandler;

public enum OperationResult {
    Ok,
    Error
}
