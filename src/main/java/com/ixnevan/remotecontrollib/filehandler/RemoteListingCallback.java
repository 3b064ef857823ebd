/*
 * Receives a remote directory listing requested by RemoteFileHandler.listFilesAsync, filters and
 * sorts it, and forwards it to the ListingCallback. On success, entries whose attributes have the
 * bit of value 2 set are dropped while owner.hideDotFiles is set. The rest are sorted with
 * TVFileComparator, and a landing-page listing gets localized names from markSpecialFolders. A
 * failed result is reported as Error with an empty list.
 */
package com.ixnevan.remotecontrollib.filehandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.connection.RemoteListingListener;
import com.ixnevan.teamviewerlib.connection.RemoteResultCode;
import com.ixnevan.teamviewerlib.filetransfer.TVFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class RemoteListingCallback implements RemoteListingListener {

	final RemoteFileHandler owner;
	final String path;
	final ListingCallback callback;
	
	RemoteListingCallback(RemoteFileHandler owner, String path, ListingCallback callback) {
		this.owner = owner;
		this.path = path;
		this.callback = callback;
	}
	
    @SuppressWarnings("unchecked")
    @Override
    public void onListingResult(RemoteResultCode result, String currPath, int listingCount, TVFile[] listing)
    {
        if (result == RemoteResultCode.Ok)
        {
            if(listing != null)
            {
                // Arrays.asList is fixed-size, so it is wrapped in an ArrayList to allow removal.
                List files= new ArrayList (Arrays.asList(listing));
                // Iterating this separate copy lets entries be removed from files without a
                // ConcurrentModificationException.
                List notHiddenFiles= new ArrayList (Arrays.asList(listing));

                //throw out hidden files
                if(owner.hideDotFiles)
                {
                    for(TVFile currFile : (List<TVFile>)notHiddenFiles)
                    {
                        if((currFile.getAttributes() & 2) == 2)
                        {
                            files.remove(currFile);
                        }
                    }
                }

                Collections.sort(files, new TVFileComparator());

                //a listing of the landing page gets localized special folder names
                if(path.equals(owner.getCurrentPath()))
                {
                    owner.markSpecialFolders(files);
                }
                
                callback.onListingResult(OperationResult.Ok, files);
            }
        }
        else
        {
            HtmlLogger.error("RemoteFileHandler", "listDirectory(): remote listing failed");
            callback.onListingResult(OperationResult.Error, new ArrayList ());
        }
    }
}
