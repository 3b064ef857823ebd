/*
 * Presents the remote computer's file system through the AbstractFileSystem interface for a
 * file-transfer session. Directory listings are requested asynchronously from the
 * SessionFileTransfer and delivered through RemoteListingCallback, which calls back into
 * markSpecialFolders and reads hideDotFiles. Breadcrumbs, parent paths and display names are built
 * with PathHelper's separators and UNC helpers, with "" standing for the landing page. Dropping
 * onto a remote directory uploads the files currently selected in the LocalFileHandler singleton,
 * while copy, delete and move return false. One shared instance is created lazily and discarded by
 * clearPathParts.
 */
package com.ixnevan.remotecontrollib.filehandler;

import android.app.Activity;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection.SessionFileTransfer;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.filetransfer.PathHelper;
import com.ixnevan.teamviewerlib.filetransfer.TVFile;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class RemoteFileHandler extends AbstractFileSystem
{
    /**
     * Shared instance handed out by getInstance; clearPathParts sets it back to null so the next
     * getInstance call builds a new handler.
     */
    private static RemoteFileHandler _instance = null;
    /**
     * Static, so one selected path is kept for all instances; while it is null, getDisplayPath
     * falls back to the landing page.
     */
    private static String _rootPath = null;

    /**
     * Read by RemoteListingCallback to decide whether hidden entries are removed; clearPathParts
     * resets it to true.
     */
    boolean hideDotFiles = true;

    /**
     * Supplies the separator, its regex-escaped form, the drive separator, the root suffix and the
     * UNC prefix helpers used by every path method here.
     */
    private PathHelper transferManager= PathHelper.getInstance();

    /**
     * Replaces the names of landing-page entries with localized labels, changing the TVFile
     * objects in place. The tests run in order, so only the first matching suffix applies; entries
     * matching none keep their names. RemoteListingCallback calls this only for listings of the
     * landing page.
     */
    void markSpecialFolders(List files2)
    {
        List files= (List)files2;

        for(Object currObj : files)
        {
            TVFile currFile= (TVFile)currObj;

            if(currFile.getName().endsWith("Desktop"))
            {
                currFile.setName(TVApplication.getInstance().getResources().getString(StringResources.filetransfer_my_desktop));
            }
            else if(currFile.getName().endsWith("Documents"))
            {
                currFile.setName(TVApplication.getInstance().getResources().getString(StringResources.filetransfer_my_documents));
            }
            //translate the network entry to its localized name
            else if(currFile.getName().endsWith("\\\\"))
            {
                // The literal is two backslash characters, so names ending in a double backslash
                // get the network label.
                currFile.setName(TVApplication.getInstance().getResources().getString(StringResources.filetransfer_my_network));
            }
        }
    }

    /**
     * Created on the first call and reused until clearPathParts drops it.
     */
    public static AbstractFileSystem getInstance()
    {
        if(_instance == null)
        {
            _instance = new RemoteFileHandler ();
        }

        return _instance;
    }

    /**
     * Builds the breadcrumb list for path, from the drive down to the deepest folder; the landing
     * page "" gives an empty list. Example: a path splitting into [A, B, C] yields A as a Drive
     * with path A+sep, then B with A+sep+B+sep, then C with A+sep+B+sep+C+sep, all marked Remote.
     */
    @Override
    public List listFiles2(String path)
    {
        String[] folders = null;
        List list = new LinkedList ();
        String currentFolder = "";
        TVFile folder= null;

        //split the path into its parts
        folders= path.split(transferManager.getEscapedSeparator());

        // String.split drops trailing empty strings, so a trailing separator adds no empty part to
        // folders.
        if (!path.equals(getCurrentPath()))
        {
            // Walks from the last part to the first and inserts each at index 0, so the finished
            // list runs drive first.
            for(int i= folders.length - 1; i >= 0; i--)
            {
                currentFolder= "";

                //rebuild path up to current directory
                for(int x=0; x < i; x++)
                {
                    // Joins the parts before index i, each followed by the separator, giving the
                    // parent prefix of folders[i].
                    currentFolder += folders[x]+transferManager.getSeparator();
                }

                // Only the first part is typed as a drive; the numeric attribute values are passed
                // unchanged to TVFile.
                if (i > 0)
                {
                    folder= new TVFile(folders[i], currentFolder+folders[i]+transferManager.getSeparator(),
                        TVFile.FileType.Directory, TVFile.Source.Remote, 16);
                    list.add(0, folder);
                }
                else
                {
                    folder= new TVFile(folders[i], currentFolder+folders[i]+transferManager.getSeparator(),
                        TVFile.FileType.Drive, TVFile.Source.Remote, 33554432);
                    list.add(0, folder);
                }
            }
        }

        return list;
    }

    /**
     * Asks the remote side for the listing of directory; the answer arrives later through
     * RemoteListingCallback, which filters, sorts and forwards it to callback. instanceof is also
     * false for a null session, so then callback gets Error with an empty list at once.
     */
    @Override
    public void listFilesAsync(String directory, ListingCallback callback)
    {
        if (SessionManager.getInstance().isConnected())
        {
            SessionHandler session = SessionManager.getSession();

            if(session instanceof SessionFileTransfer)
            {
                SessionFileTransfer transferSession = (SessionFileTransfer)session;
                transferSession.requestDirectoryListing(directory, new RemoteListingCallback (this, directory, callback));
            }
            else
            {
                callback.onListingResult(OperationResult.Error, new ArrayList ());
                HtmlLogger.error("RemoteFileHandler", "listDirectory(): no current session");
            }
        }
    }

    /**
     * The remote side is always treated as available; isBusy likewise always returns true.
     */
    @Override
    public boolean isReady()
    {
        return true;
    }

    /**
     * Copying, deleting and moving are not carried out on the remote side; these three methods
     * always report failure.
     */
    @Override
    public boolean copyFile(String from, String to)
    {
        return false;
    }

    @Override
    public boolean isBusy()
    {
        return true;
    }

    @Override
    public boolean deleteFile(String path)
    {
        return false;
    }

    @Override
    public boolean moveFile(String from, String to)
    {
        return false;
    }

    @Override
    public String getParentPath(String source)
    {
        String ret = "";

        //UNC paths and ordinary paths are handled separately
        if(transferManager.isUncPath(source))
        {
            if(source.equals(transferManager.getUncPrefix()))
            {
                //the bare UNC prefix has the landing page as parent
                ret= getCurrentPath();
            }
            else
            {
                //work on the path without its UNC prefix
                String purePath= transferManager.stripUncPrefix(source);
                String fileInfo= null;

                // A trailing separator is dropped first, so a folder path with or without one
                // gives the same parent.
                if(purePath.endsWith(transferManager.getSeparator()))
                    purePath= purePath.substring(0, purePath.length() - 1);

                //find last separator
                int lastSlash= purePath.lastIndexOf(transferManager.getSeparator());

                // With no separator left, the parent becomes the bare UNC prefix, which in turn
                // maps to the landing page.
                if(lastSlash > -1)
                {
                    fileInfo= purePath.substring(0, lastSlash);
                }
                else
                {
                    fileInfo= "";
                }

                // Example: prefix+"srv"+sep+"share"+sep becomes prefix+"srv", and prefix+"srv"
                // becomes the prefix alone.
                fileInfo= transferManager.addUncPrefix(fileInfo);
                ret= fileInfo;
            }
        }
        else
        {
            if(source.endsWith(transferManager.getRootSuffix()) && !source.endsWith(transferManager.getSeparator()))
            {
                //return landing page as parent of some drive root directory
                ret= "";
            }
            else if(source.equals(transferManager.getRootSuffix()))
            {
                //the root suffix itself has the landing page as parent
                ret= "";
            }
            else
            {
                // Removing the trailing separator makes lastIndexOf find the separator before the
                // last component.
                if(source.endsWith(transferManager.getSeparator()))
                    source= source.substring(0, (source.length() - 1));

                //find last separator
                int lastSlash= source.lastIndexOf(transferManager.getSeparator());

                // With no separator in the path, ret stays "", the landing page.
                if(lastSlash > -1)
                {
                    // Example: drive+driveSep+sep+"dir"+sep trims to drive+driveSep+sep+"dir" and
                    // cuts to drive+driveSep. The separator is then appended again, so a drive
                    // root keeps its trailing separator.
                    ret= source.substring(0, lastSlash);
                }

                //put a separator after the drive letter
                if (ret.endsWith(transferManager.getDriveSeparator()))
                    ret += transferManager.getSeparator();
            }
        }

        return ret;
    }

    /**
     * The remote landing page is the empty path; listFiles2 and RemoteListingCallback compare
     * against it.
     */
    @Override
    public String getCurrentPath()
    {
        return "";
    }

    /**
     * Uploads the files currently selected on the local side into remote directory to; for the
     * landing page a message is shown instead. The selected files are sorted and grouped by the
     * local parent directory they come from. collectFiles expands each into the file or directory
     * plus everything beneath it, and the whole map goes out in one startUpload call.
     */
    @Override
    public void onPathChanged(String to)
    {
        if(to.equals(""))
        {
            TVApplication.showMessage(StringResources.filetransfer_error_drop_root, (Activity) null);
        }
        else
        {
            ArrayList files = null;
            // The cast holds because LocalFileHandler.getInstance only creates LocalFileHandler
            // objects.
            LocalFileHandler localHandler= (LocalFileHandler)LocalFileHandler.getInstance();

            files= localHandler.getPathParts();

            if(files.size() > 0)
            {
                // Sorting fixes the order in which files join their groups.
                Collections.sort(files, new TVFileComparator());

                // Maps each local parent directory, with its trailing slash, to the files
                // collected beneath it; the HashMap keeps no order between groups.
                Map fileStore= new HashMap ();
                List storeList= null;
                String currDrive= null;
                String currPath= null;
                String fileName= null;
                String[] colParts = null;

                //group the selected files by the path they are uploaded from
                for(Object currFileObj : files)
                {
                    TVFile currFile= (TVFile)currFileObj;

                    if(!currFile.getPath().endsWith(currFile.getName()))
                    {
                        //if the path doesn't end with the file name we selected,
                        //we've found a special folder shown under its localized name
                        HtmlLogger.info("RemoteFileHandler", "loadFile(): copying special folder");

                        // A localized name no longer appears in the path, so the real name is
                        // taken as the last slash-separated component.
                        String[] colonParts= currFile.getPath().split("/");

                        // split returns an empty array for a path made only of slashes; that ends
                        // the whole upload without sending anything.
                        if(colonParts.length > 0)
                        {
                            String tempName= colonParts[colonParts.length - 1];
                            currPath= currFile.getPath();
                            // Pattern.quote makes split treat the name literally, so dots or
                            // brackets in it aren't read as regex.
                            colParts= currPath.split(Pattern.quote(tempName));
                            currPath= colParts[0];
                        }
                        else
                        {
                            //shouldn't happen
                            HtmlLogger.error("RemoteFileHandler", "loadFile(): can't parse selected file!");
                            return;
                        }

                        fileName= colonParts[colonParts.length - 1];
                    }
                    else
                    {
                        colParts= currFile.getPath().split(Pattern.quote(currFile.getName()));
                        currPath= colParts[0];
                        fileName= currFile.getName();
                    }

                    //rebuild path part
                    for(int i = 1; i < colParts.length; i++)
                    {
                        // Rejoins every piece but the first with the name, leaving the path minus
                        // its final name, since split drops the trailing empty piece. Example:
                        // "/a/x/b/x" with name "x" splits into ["/a/", "/b/"] and rebuilds to
                        // "/a/x/b/".
                        currPath += fileName + colParts[i];
                    }

                    //collect the files to upload under this path
                    currDrive= currPath;
                    // Files sharing a parent accumulate in one list because collectFiles appends
                    // to the list it is given and returns it.
                    storeList= (List)fileStore.get(currDrive);

                    if(storeList == null)
                        storeList= new ArrayList ();

                    fileStore.put(currDrive, localHandler.collectFiles(currFile.getPath(), storeList));
                }

                SessionHandler sessionBase= SessionManager.getSession();
                // instanceof yields false for null, so any session that isn't a file-transfer
                // session leaves session null.
                SessionFileTransfer session= (sessionBase instanceof SessionFileTransfer) ? (SessionFileTransfer)sessionBase : null;

                // Uploads only if connected, the session supports file transfer and at least one
                // group was built.
                if(SessionManager.getInstance().isConnected() && session != null && fileStore.size() > 0)
                {
                    FileTransferResponseHandler responseHandler= new FileTransferResponseHandler();

                    session.startUpload(to + transferManager.getSeparator(), fileStore, responseHandler);
                }
                else
                {
                    HtmlLogger.error("RemoteFileHandler", "loadFile(): can't upload file - no session running");
                }
            }
        }
    }

    /**
     * Resets selection state and drops the shared instance. onFileSelected("") sets the static
     * root path to "" rather than null, so getDisplayPath still shows the landing page. Existing
     * holders keep this object, but getInstance then returns a fresh handler.
     */
    @Override
    public void clearPathParts()
    {
        super.clearPathParts();
        hideDotFiles = true;
        onFileSelected("");
        _instance = null;
    }

    /**
     * Stores the path in the static _rootPath shown by getDisplayPath.
     */
    @Override
    public void onFileSelected(String selected)
    {
        _rootPath = selected;
    }

    @Override
    public String getDisplayPath()
    {
        return (_rootPath == null) ? this.getCurrentPath() : _rootPath;
    }

    /**
     * Returns the display name for a remote path. The bare UNC prefix maps to the localized
     * network label from the active activity's resources, or to "" when no activity is active.
     * Otherwise the last separator-delimited component is returned, so a folder path with a
     * trailing separator still yields its name. A path made only of separators yields the
     * separator itself.
     */
    @Override
    public String getRealPath(String path)
    {
        String returnValue= "";
        String[] pathParts= null;

        if(transferManager.isUncPath(path) && transferManager.stripUncPrefix(path).equals(""))
        {
            //the bare UNC prefix is shown with its localized name
            Activity activity= ActivityManager2.getInstance().getActiveActivity();

            if(activity != null)
            {
                returnValue= activity.getResources().getString(StringResources.filetransfer_my_network);
            }
            else
            {
                HtmlLogger.error("RemoteFileHandler", "extractNameFromPath(): current activity is null");
            }
        }
        else
        {
            pathParts= path.split(transferManager.getEscapedSeparator());

            if(pathParts.length > 0)
                returnValue= pathParts[pathParts.length - 1];
            else
                returnValue= transferManager.getSeparator();
        }

        return returnValue;
    }

    /**
     * Cancels a running upload when the current session is a file-transfer session; other or null
     * sessions are left alone.
     */
    @Override
    public void onClose()
    {
        SessionHandler sessionBase = SessionManager.getSession();
        if (sessionBase instanceof SessionFileTransfer)
        {
            SessionFileTransfer session = (SessionFileTransfer)sessionBase;
            if(session != null)
                session.cancelUpload();
        }
    }
}
