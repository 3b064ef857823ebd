/*
 * Builds the local landing page when LocalFileHandler.listRoots runs on SDK levels above 7, where
 * getExternalStoragePublicDirectory is available. The list always begins with the external storage
 * root. Music, movies, pictures, camera and downloads folders follow in that fixed order, each
 * only if its public directory exists, all with localized names and Directory type. The callback
 * is called once, synchronously on the caller's thread, always with Ok and without sorting.
 */
package com.ixnevan.remotecontrollib.filehandler;

import android.os.Environment;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.filetransfer.TVFile;

import java.util.ArrayList;
import java.util.List;

class SpecialFoldersLister {
	
	final LocalFileHandler owner;
	
	SpecialFoldersLister(LocalFileHandler owner) {
		this.owner = owner;
	}
	
	public void listStandardFolders (ListingCallback cb)
    {
        List files = new ArrayList ();
        TVFile file = null;

        //add "external storage"
        file = new TVFile(TVApplication.getInstance().getResources().getString(StringResources.filetransfer_external_storage), Environment.getExternalStorageDirectory().getAbsolutePath(), TVFile.FileType.Directory);
        files.add(file);

        if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).exists())
        {
            //music!
            file = new TVFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
            // The localized label replaces the folder name, so the entry's path no longer ends
            // with its name. RemoteFileHandler.onPathChanged uses that mismatch to recognise
            // special folders when uploading.
            file.setName(TVApplication.getInstance().getResources().getString(StringResources.filetransfer_my_music));
            file.setFileType(TVFile.FileType.Directory);
            files.add(file);
        }

        if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).exists())
        {
            //movies!
            file = new TVFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
            file.setName(TVApplication.getInstance().getResources().getString(StringResources.filetransfer_my_movies));
            file.setFileType(TVFile.FileType.Directory);
            files.add(file);
        }

        if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).exists())
        {
            //pictures!
            file = new TVFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            file.setName(TVApplication.getInstance().getResources().getString(StringResources.filetransfer_my_pictures));
            file.setFileType(TVFile.FileType.Directory);
            files.add(file);
        }

        // DCIM holds camera output and is shown under the photos label.
        if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).exists())
        {
            //photos/video from camera
            file = new TVFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
            file.setName(TVApplication.getInstance().getResources().getString(StringResources.filetransfer_my_photos));
            file.setFileType(TVFile.FileType.Directory);
            files.add(file);
        }

        if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).exists())
        {
            //downloads
            file = new TVFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            file.setName(TVApplication.getInstance().getResources().getString(StringResources.filetransfer_my_downloads));
            file.setFileType(TVFile.FileType.Directory);
            files.add(file);
        }

        // There is no failure case here: missing folders are simply left out.
        cb.onListingResult(OperationResult.Ok, files);
    }

}
