/*
 * Lists one local directory on a worker thread started by LocalFileHandler.listFilesAsync and
 * reports the result to a ListingCallback. Each entry becomes a TVFile marked Local and typed File
 * or Directory. Names starting with a dot are skipped while owner.hideDotFiles is set, and the
 * list is sorted with TVFileComparator. The callback is called once, on the worker thread. The
 * result is Ok, or Error with an empty list when storage isn't mounted or path isn't a directory.
 */
package com.ixnevan.remotecontrollib.filehandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.filetransfer.TVFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ListDirectoryTask implements Runnable {

	final LocalFileHandler owner;
	final String path;
	final ListingCallback callback;
	
	ListDirectoryTask(LocalFileHandler owner, String path, ListingCallback callback) {
		this.owner = owner;
		this.path = path;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		
		File[] phoneFiles = null;
        File phoneFile = null;
        OperationResult result = OperationResult.Ok;
        // Left empty on every error path, so the callback never gets null.
        List files = new ArrayList ();

        // isReady only checks that external storage is mounted, via
        // Environment.getExternalStorageState.
        if (owner.isReady())
        {
            phoneFile = new File(path);

            if (phoneFile.isDirectory())
            {
                //all files in this directory
                phoneFiles = phoneFile.listFiles();

                //listFiles() returns null if the directory can't be read
                if (phoneFiles == null)
                    phoneFiles = new File[0];

                for (File currFile : phoneFiles)
                {
                    TVFile newFile = new TVFile(currFile.getName(), currFile.getAbsolutePath());

                    if(owner.hideDotFiles)
                    {
                        if(newFile.getName() == null)
                        {
                            //should not happen
                            HtmlLogger.error("LocalFileHandler", "listDirectory: filename is null");
                            continue;
                        }

                        if(newFile.getName().startsWith("."))
                        {
                            //filename starts with a dot -> hidden!
                            //skip this file
                            continue;
                        }
                    }

                    newFile.setSource(TVFile.Source.Local);

                    //files
                    if (currFile.isFile())
                    {
                        newFile.setFileType(TVFile.FileType.File);
                    }
                    //directories
                    else
                    {
                        // Anything that is not a regular file is typed Directory.
                        newFile.setFileType(TVFile.FileType.Directory);
                    }

                    files.add(newFile);
                }

                // Sorting happens only on success; an unreadable directory still reports Ok with
                // an empty list.
                Collections.sort(files, new TVFileComparator());
            }
            else
            {
                HtmlLogger.error("LocalFileHandler", "listDirectory(): File is not a directory");
                result = OperationResult.Error;
            }
        }
        else
        {
            HtmlLogger.error("LocalFileHandler", "listDirectory(): External storage not writable");
            result = OperationResult.Error;
        }
        
        callback.onListingResult(result, files);
	}

}
