package com.ixnevan.remotecontrollib.filehandler;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection.RemoteResultCode;
import com.ixnevan.teamviewerlib.connection.SessionFileTransfer;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.filetransfer.PathHelper;
import com.ixnevan.teamviewerlib.filetransfer.TVFile;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LocalFileHandler extends AbstractFileSystem
{
    private static LocalFileHandler _instance = null;
    private static String _rootPath = null;

    boolean hideDotFiles = true;
    String downloadTarget = null;

    //directories still to be downloaded from the remote side into the selected
    //local directory. Downloads run one after another: after each completed
    //download startDownload2() is called again to start the next one.
    //[0] = local path
    //[1] = remote drive
    //[2] = encoded list of directory names to download
    private PathHelper transferManager= PathHelper.getInstance();
    private List pendingDownloads= new LinkedList();

    private final EventListener downloadCompleteListener = new DownloadCompleteListener (this);

    public LocalFileHandler()
    {
        boolean res= EventHub.getInstance().addListener(downloadCompleteListener, EventType.EVENT_FILETRANSFER_DOWNLOAD_COMPLETED);

        if(!res)
            HtmlLogger.error("LocalFileHandler", "LocalFileHandler: registering DownloadComplete failed");
    }

    private void listRoots(final ListingCallback callback)
    {
        if (Build.VERSION.SDK_INT > 7)
        {
            SpecialFoldersLister listTask= new SpecialFoldersLister(this);
            listTask.listStandardFolders(callback);

        }
        else
        {
            List files = new ArrayList();
            TVFile external = new TVFile(TVApplication.getInstance().getResources().getString(StringResources.filetransfer_external_storage), Environment.getExternalStorageDirectory().getAbsolutePath(), TVFile.FileType.Directory);
            files.add(external);
            callback.onListingResult(OperationResult.Ok, files);
        }
    }

    final void startDownload2 (String target)
    {
        if(target.equals(""))
        {
            TVApplication.showMessage(StringResources.filetransfer_error_drop_root, (Activity) null);
            HtmlLogger.info("LocalFileHandler", "startDownload: tried to download to landing page");
            return;
        }

        if (SessionManager.getInstance().isConnected())
        {
            SessionFileTransfer fileTransfer= (SessionFileTransfer)SessionManager.getSession();
            downloadTarget= target;

            if (fileTransfer != null)
            {
                //actually start download
                if (pendingDownloads.size() > 0)
                {
                    String[] downloadParameters = (String[])pendingDownloads.get(pendingDownloads.size()-1);
                    pendingDownloads.remove(pendingDownloads.size()-1);
                    FileDownloadCallback dlCallback= new FileDownloadCallback ();

                    dlCallback.onTransferEvent(RemoteResultCode.Ok, null, null);
                    dlCallback.setDownloadDir(downloadParameters[0] + "/");
                    fileTransfer.startDownload(downloadParameters[1], downloadParameters[2], dlCallback);
                }
            }
            else
            {
                HtmlLogger.error("LocalFileHandler", "startDownload: session is NULL");
            }
        }
        else
        {
            HtmlLogger.error("LocalFileHandler", "startDownload(): no session running");
        }
    }

    public static AbstractFileSystem getInstance()
    {
        if(_instance == null)
        {
            _instance = new LocalFileHandler();
        }

        return _instance;
    }

    @Override
    public List listFiles2(String path)
    {
        File phoneFile = null;
        List folders = new LinkedList ();

        if (!isBusy() || getCurrentPath().equals(path))
        {
            return folders;
        }

        phoneFile = new File(path);
        folders.add(new TVFile(phoneFile));

        while (phoneFile.getParentFile() != null && !phoneFile.getParentFile().getName().equals("mnt")
                && !phoneFile.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())
                && !phoneFile.getParentFile().getName().equals(""))
        {
            phoneFile = phoneFile.getParentFile();
            folders.add(0, new TVFile(phoneFile));
        }

        return folders;
    }

    public List collectFiles (String directory, List allFiles)
    {
        File dirFile = new File (directory);
        List pendingDirectories= new ArrayList ();
        File[] files= null;

        allFiles.add(new TVFile(dirFile));

        if (!dirFile.isFile())
        {
            pendingDirectories.add(dirFile);

            while(!pendingDirectories.isEmpty())
            {
                dirFile= (File)pendingDirectories.remove(0);
                files= dirFile.listFiles();

                if(files != null)
                {
                    for(int i=0; i< files.length; i++)
                    {
                        if(files[i].isDirectory())
                            pendingDirectories.add(files[i]);

                        allFiles.add(new TVFile(files[i]));
                    }
                }
            }
        }

        return allFiles;
    }

    @Override
    public void listFilesAsync(final String path, final ListingCallback callback)
    {
        if (path.equals(getCurrentPath()) && (Build.VERSION.SDK_INT > 7))
        {
            listRoots(callback);
        }
        else
        {
            new Thread(new ListDirectoryTask(this, path, callback)).start();
        }
    }

    @Override
    public boolean isReady()
    {
        //Check whether there is a filesystem present
        String state = Environment.getExternalStorageState();

        return Environment.MEDIA_MOUNTED.equals(state);
    }

    @Override
    public boolean copyFile(String from, String to)
    {
        boolean ret = false;
        if(isReady())
        {
            //file to rename
            File toCopy = new File(from);
            File dest = new File(toCopy.getParentFile().getAbsolutePath() + "/" + to);

            ret = toCopy.renameTo(dest);
        }
        return ret;
    }

    @Override
    public boolean isBusy()
    {
        String state = Environment.getExternalStorageState();

        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    @Override
    public boolean deleteFile(String path)
    {
        boolean ret = false;
        if(isReady())
        {
            //file to delete
            File dest = new File(path);

            ret = dest.delete();
        }

        return ret;
    }

    @Override
    public boolean moveFile(String from, String to)
    {
        boolean ret = false;

        if(isReady())
        {
            //directory to create
            File dest = new File(from + "/" + to);
            if(!dest.exists())
                ret = dest.mkdirs();
        }

        return ret;
    }

    @Override
    public String getParentPath(String source)
    {
        String ret = "";

        File src= new File(source);

        if(!source.equals(Environment.getExternalStorageDirectory().getAbsolutePath()) && !source.equals(""))
            ret= src.getParent();

        return ret;
    }

    @Override
    public String getCurrentPath()
    {
        return (Build.VERSION.SDK_INT > 7) ? "" : Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public void onPathChanged(String to)
    {
        if(isReady() && SessionManager.getInstance().isConnected())
        {
            ArrayList files = null;

            files= RemoteFileHandler.getInstance().getPathParts();

            if(files != null && files.size() > 0)
            {
                Map downloadDirectories= new HashMap();
                String remoteDir= null;
                ArrayList tempStore= null;

                for(int i=0; i< files.size(); i++)
                {
                    //first, split the path of the currently selected directory
                    //into a drive part and the rest
                    TVFile currFile= (TVFile)files.get(i);
                    String parts[]= transferManager.splitRoot(currFile.getPath());

                    if(parts.length != 2)
                    {
                        HtmlLogger.error("LocalFileHandler", "loadFile: could not split drive and path");
                        continue;
                    }

                    String drive= parts[0];
                    String path= parts[1];

                    if(downloadDirectories.get(drive) == null)
                        downloadDirectories.put(drive, new ArrayList ());

                    tempStore= ((ArrayList)downloadDirectories.get(drive));
                    tempStore.add(path);
                }

                //build one download request per drive
                for(Object currDrive : downloadDirectories.keySet())
                {
                    tempStore = (ArrayList)downloadDirectories.get(currDrive);
                    remoteDir= "";

                    for(Object currDir : tempStore)
                    {
                        remoteDir += (String)currDir + "\u0001\u0001";
                    }

                    remoteDir += "CW\u0003\u0001\u0002\u0003";

                    //push arguments for download
                    pendingDownloads.add(new String[] {to, (String)currDrive, remoteDir});
                }

                startDownload2(to);
            }
            else
            {
                HtmlLogger.error("LocalFileHandler", "loadFile():dropped on wrong side");
            }
        }
        else
        {
            HtmlLogger.error("LocalFileHandler", "downloadFile(): external storage not writable/session not running");
        }
    }

    @Override
    public void clearPathParts()
    {
        super.clearPathParts();
        hideDotFiles = true;
        _instance = null;

        if (!EventHub.getInstance().removeListener(downloadCompleteListener))
            HtmlLogger.error("LocalFileHandler", "LocalFileHandler: unregistering DownloadComplete failed");
    }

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

    @Override
    public String getRealPath(String path)
    {
        return path.substring(path.lastIndexOf("/") + 1, path.length());
    }

    @Override
    public void onClose()
    {
        SessionFileTransfer session = (SessionFileTransfer)SessionManager.getSession();
        if(session != null)
            session.stopDownload();
    }
}
