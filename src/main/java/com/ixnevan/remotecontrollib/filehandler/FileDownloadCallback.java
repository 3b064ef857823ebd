/*
 * Turns the replies of one download into local directories and files under downloadDir, and keeps
 * the shared progress dialog and the file-transfer screen in step. onTransferEvent branches on the
 * result code and session id. Directory and file replies first pop pendingDirs back to the entry's
 * parent, then build the local path, check that it stays inside downloadDir, and create the
 * directory or open outputStream. Package replies append data to that stream, and the end reply
 * closes it and resets the screen through refreshMainActivity. When a file already exists, the
 * call blocks on waitLock until an overwrite listener stores an answer in overwriteChosen; a
 * cancel or error deletes the partly written file.
 */
package com.ixnevan.remotecontrollib.filehandler;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.filetransfer.ui.FileTransferProgressDialog;
import com.ixnevan.remotecontrollib.gui.fragments.filetransfer.FiletransferFragment;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.SessionIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection.FileTransferCallback;
import com.ixnevan.teamviewerlib.connection.RemoteResultCode;
import com.ixnevan.teamviewerlib.filetransfer.FileTransferInfo;
import com.ixnevan.teamviewerlib.filetransfer.PathHelper;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the replies of a download under downloadDir. pendingDirs holds the directory names,
 * innermost last, that lead to the current entry. onTransferEvent is synchronized, so only one reply is
 * handled at a time.
 */
public class FileDownloadCallback implements FileTransferCallback {
    /**
     * The overwrite dialog listeners set this before they notify waitLock. onTransferEvent reads it
     * after its wait returns.
     */
    Boolean overwriteChosen;
    /**
     * The dialog for the current existing file. The overwrite listeners read its result code when
     * they remove themselves, so it must be set before the dialog is shown.
     */
    DialogCallback fileExistsDialog;
    /**
     * Stream of the file being written. It is null before the first file, after a skip and after
     * the end reply; a cancel closes it without clearing it.
     */
    private FileOutputStream outputStream;
    private List pendingDirs;
    /**
     * Supplies the remote separator used when pending names are matched against remote paths;
     * local paths use "/" instead.
     */
    private PathHelper pathHelper;
    private String downloadDir;
    private String fileName;
    /**
     * Set by a Cancel or Error reply and never cleared.
     */
    private boolean cancelled;
    /**
     * onTransferEvent waits on this monitor while the file-exists dialog is open. The dialog listeners
     * notify it.
     */
    Object waitLock;

    /**
     * The listener name used at registration and at removal is this field's name.
     */
    public DialogButtonListener overrideNegative;

    public DialogButtonListener overridePositive;

    /**
     * downloadDir stays null until setDownloadDir is called.
     */
    public FileDownloadCallback() {
        pendingDirs = new ArrayList();
        pathHelper = PathHelper.getInstance();
        cancelled = false;
        waitLock = new Object();

        overrideNegative = new OverrideNegativeListener(this);

        overridePositive = new OverridePositiveListener(this);
    }

    /**
     * Resets the screen after a transfer ends or fails. The path parts of RemoteFileHandler are
     * replaced by an empty list even when no activity is resumed. The rest runs only with a
     * resumed activity, cast to ActionBarActivity, and the returned true or false tells which of
     * the two cases ran.
     */
    private boolean refreshMainActivity() {
        ActionBarActivity mainActivity = (ActionBarActivity) ActivityManager2.getInstance().getResumedActivity();

        RemoteFileHandler rfh = (RemoteFileHandler) RemoteFileHandler.getInstance();
        rfh.setPathParts(new ArrayList());

        boolean status;

        if (mainActivity != null) {
            Fragment mainFragment = mainActivity.getSupportFragmentManager().findFragmentById(ViewIds.main);

            if (mainFragment instanceof FiletransferFragment) ((FiletransferFragment) mainFragment).enableCheckable();

            FileTransferProgressDialog.getInstance().dismiss();

            status = true;
        } else {
            HtmlLogger.error("DownloadCallbackHandler", "runResponse(): MainActivity is NULL");
            status = false;
        }

        return status;
    }

    /**
     * Must be set before the first directory or file reply. Local paths are built by plain
     * concatenation of this value and the pending names, so it needs a trailing separator: with
     * "/dl/" and pending "docs", the next directory is "/dl/docs/".
     */
    public void setDownloadDir(String path) {
        downloadDir = path;
    }

    /**
     * Compares canonical paths, so ".." parts and links are resolved before the check. The
     * separator added to the base keeps a sibling with the same prefix out: with base "/dl",
     * "/dl/a/x" passes but "/dl2/x" fails. If either path cannot be resolved, the target counts as
     * outside.
     */
    private boolean isInsideDownloadDir(File target) {
        try {
            String base = new File(String.valueOf(downloadDir)).getCanonicalPath();
            String path = target.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Handles one reply and returns whether it succeeded. ReplyBeginFileTransfer needs no work. Ok
     * replies with any other session id, and result codes other than Ok, Cancel and Error, fall
     * through and return false.
     */
    @Override
    public synchronized boolean onTransferEvent(RemoteResultCode code, SessionIds sessionId, FileTransferInfo info) {
        boolean success = false;

        if (code == RemoteResultCode.Ok) {
            // A reply without a session id only opens the progress dialog, which is posted to the
            // UI thread through MainActivityTask.
            if (sessionId == null) {
                ActionBarActivity mainActivity = (ActionBarActivity) ActivityManager2.getInstance().getResumedActivity();

                if (mainActivity != null) {
                    mainActivity.runOnUiThread(
                            new MainActivityTask(this, mainActivity));

                    success = true;
                } else {
                    HtmlLogger.error("DownloadCallbackHandler", "runResponse(): MainActivity is NULL");

                    success = false;
                }
            } else if (sessionId == SessionIds.ReplyBeginFileTransfer) {
                success = true;
            } else if (sessionId == SessionIds.ReplyFileRecursionStatus) {
                FileTransferProgressDialog ftpDialog = FileTransferProgressDialog.getInstance();
                // Restarts the bar at zero, using the size reported by this status reply.
                ftpDialog.updateProgress(0L, info.getSize());

                success = true;
            } else if (sessionId == SessionIds.ReplyNewDirectory) {
                // Pops pendingDirs until the names, joined with the remote separator, form a
                // suffix of the new entry's parent path. The empty list joins to "", which every
                // string ends with, so the loop stops there at the latest and never removes from
                // an empty list. Example: with pending [docs, img] and a parent ending in "docs",
                // img is popped and the loop then stops.
                while (true) {
                    String pendingName = "";
                    for (int i = 0; i < pendingDirs.size(); i++) {
                        pendingName += (String) pendingDirs.get(i) + pathHelper.getSeparator();
                    }

                    // Drops the separator added after the last name; an empty join stays "".
                    if (pendingName.length() > 1) {
                        pendingName = pendingName.substring(0, pendingName.length() - 1);
                    }

                    if (RemoteFileHandler.getInstance().getParentPath(info.getName()).endsWith(pendingName))
                        break;

                    pendingDirs.remove(pendingDirs.size() - 1);
                }

                String nextDir = downloadDir;
                for (int i = 0; i < pendingDirs.size(); i++)
                    nextDir += (String) pendingDirs.get(i) + "/";
                String newDir = RemoteFileHandler.getInstance().getRealPath(info.getName());
                // The new name is pushed before the checks below, so it stays on the stack even if
                // the directory is refused or cannot be made.
                pendingDirs.add(newDir);
                newDir += "/";
                newDir = nextDir + newDir;

                File dir = new File(newDir);
                if (!isInsideDownloadDir(dir)) {
                    HtmlLogger.error("DownloadCallbackHandler", "runResponse: directory outside download folder");

                    success = false;
                } else if (!dir.mkdirs() && !dir.isDirectory()) {
                    HtmlLogger.error("DownloadCallbackHandler", "runResponse: creating Dir failed");

                    TVApplication.showToast(StringResources.filetransfer_error_create_dir_failed, (Activity) null);

                    success = false;
                } else {
                    HtmlLogger.info("DownloadCallbackHandler", "runResponse: creating Dir: " + newDir);

                    success = true;
                }
            } else if (sessionId == SessionIds.ReplyNewFile) {
                // fileName keeps the current file's local name. Later package replies show it, and
                // a cancel uses it to find the partial file.
                fileName = RemoteFileHandler.getInstance().getRealPath(info.getName());

                FileTransferProgressDialog ftpDialog = FileTransferProgressDialog.getInstance();
                ftpDialog.updateProgress(info.getPosition(), info.getSize());
                ftpDialog.setTopText(fileName, info.getMode(), info.getIndex());

                while (true) {
                    String pendingName = "";
                    for (int i = 0; i < pendingDirs.size(); i++) {
                        pendingName += (String) pendingDirs.get(i) + pathHelper.getSeparator();
                    }

                    if (pendingName.length() > 1) {
                        pendingName = pendingName.substring(0, pendingName.length() - 1);
                    }

                    String parentPath = RemoteFileHandler.getInstance().getParentPath(info.getName());
                    // Unlike the directory branch, this branch trims a trailing separator from the
                    // parent path before matching, so with a backslash separator a parent of
                    // "docs\" still matches pending "docs".
                    if (parentPath.length() > 1 && parentPath.endsWith(pathHelper.getSeparator())) {
                        parentPath = parentPath.substring(0, parentPath.length() - 1);
                    }

                    if (parentPath.endsWith(pendingName))
                        break;

                    pendingDirs.remove(pendingDirs.size() - 1);
                }

                String nextDir = downloadDir;
                for (int i = 0; i < pendingDirs.size(); i++) {
                    nextDir += (String) pendingDirs.get(i) + "/";
                }

                File file = new File(nextDir + fileName);

                // A path that leaves downloadDir ends this reply with false after the screen
                // reset, and no stream is opened for it.
                if (!isInsideDownloadDir(file)) {
                    HtmlLogger.error("DownloadCallbackHandler", "runResponse: file outside download folder");

                    refreshMainActivity();

                    return false;
                }

                // While the dialog is shown, onTransferEvent blocks until a dialog listener notifies waitLock. The object's own
                // monitor stays held, so other replies wait as well.
                if (file.exists()) {
                    HtmlLogger.error("DownloadCallbackHandler", "File already exists");

                    // Without a resumed activity the dialog cannot be shown, and the file is
                    // skipped as if the user had chosen to skip it.
                    MainActivity mainActivity = (MainActivity) ActivityManager2.getInstance().getResumedActivity();

                    if (mainActivity != null) {
                        DialogBuilder dialog = ActivityManager2.getInstance().getDialog();

                        fileExistsDialog = dialog.setPositiveButton();

                        fileExistsDialog.onToggle(false);
                        fileExistsDialog.onTextEntered(fileName);
                        fileExistsDialog.onSetProgress(StringResources.filetransfer_dialog_file_exists_header);
                        fileExistsDialog.onSetMax(StringResources.filetransfer_dialog_file_exists_override);
                        fileExistsDialog.onSetStyle(StringResources.filetransfer_dialog_file_exists_skip);

                        // Each listener is registered under the name of its public field, together
                        // with this dialog's result code.
                        dialog.addClickListener(this, new TVDialogListenerMetaData("overridePositive", fileExistsDialog.getResultCode(), TVDialogListenerMetaData.Button.Positive));
                        dialog.addClickListener(this, new TVDialogListenerMetaData("overrideNegative", fileExistsDialog.getResultCode(), TVDialogListenerMetaData.Button.Negative));

                        Runnable showDialog = new ShowDialogTask(this);

                        // Cleared before the dialog is posted, so an answer left over from an
                        // earlier file cannot end the wait below at once.
                        overwriteChosen = null;
                        mainActivity.runOnUiThread(showDialog);

                        // Block until the user has answered the overwrite dialog
                        synchronized (waitLock) {
                            try {
                                // The loop, rather than a single wait, guards against wakeups that
                                // arrive before an answer is stored.
                                while (overwriteChosen == null)
                                    waitLock.wait();
                            } catch (InterruptedException e) {
                                HtmlLogger.error("DownloadCallbackHandler", "runResponse(): Interrupt Exception on waiting");
                                // An interrupt is treated as a skip.
                                overwriteChosen = false;
                            }
                        }
                    } else {
                        overwriteChosen = false;
                    }

                    // On skip, the previous file's stream is closed and cleared. The package
                    // replies for the skipped file then find no stream and return false instead of
                    // writing into another file.
                    if (overwriteChosen == false) {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                HtmlLogger.error("DownloadCallbackHandler", "downloadCallback.runResponse(): ReplyNewFile Closing FileOutputStream failed");
                            }
                            outputStream = null;
                        }
                        success = overwriteChosen;

                        return success;
                    }
                }

                // Closes the previous file's stream, if any, before the field is reused.
                try {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            HtmlLogger.error("DownloadCallbackHandler", "downloadCallback.runResponse(): ReplyNewFile Closing FileOutputStream failed");
                        }
                    }

                    file = new File(nextDir + fileName);
                    // Append false truncates an existing file, which is what an overwrite answer
                    // needs.
                    outputStream = new FileOutputStream(file, false);

                    HtmlLogger.info("DownloadCallbackHandler", "downloadCallback.runResponse: creating File: " + nextDir + fileName);

                    success = true;
                } catch (FileNotFoundException e2) {
                    HtmlLogger.error("DownloadCallbackHandler", "downloadCallback.runResponse(): ReplyNewFile FileNotFoundException " + nextDir);

                    refreshMainActivity();

                    success = false;
                }
            } else if (sessionId == SessionIds.ReplyFilePackage) {
                // Packages need a stream opened by ReplyNewFile; without one, as after a skip,
                // they return false.
                if ((outputStream != null) && (info != null)) {
                    FileTransferProgressDialog ftpDialog = FileTransferProgressDialog.getInstance();
                    ftpDialog.updateProgress(info.getPosition(), info.getSize());
                    ftpDialog.setTopText(fileName, info.getMode(), info.getIndex());
                    try {
                        // Each package's data is appended in arrival order; the position in info
                        // only drives the progress bar.
                        outputStream.write(info.getData());

                        success = true;
                    } catch (IOException e) {
                        // After a cancel the stream is closed but not cleared, so writes for
                        // packages that still arrive fail. cancelled keeps those expected failures
                        // from showing a toast or resetting the screen again.
                        if (!cancelled) {
                            HtmlLogger.error("DownloadCallbackHandler", "downloadCallback.runResponse(): ReplyFilePackage IOException");

                            TVApplication.showToast(StringResources.filetransfer_error_writing, (Activity) null);

                            refreshMainActivity();
                        }
                        success = false;
                    }
                } else {
                    success = false;
                }
            } else if (sessionId == SessionIds.ReplyEndFileTransfer) {
                // The screen reset runs first, and its result becomes the reply's result unless
                // closing the stream fails.
                success = refreshMainActivity();

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        HtmlLogger.error("DownloadCallbackHandler", "downloadCallback.runResponse(): ReplyEndFileTransfer can't close FileOutputStream");

                        success = false;
                    }
                }

                outputStream = null;

                // pendingDirs and pathHelper are cleared here, so each download needs a new
                // instance; a later directory or file reply on this one would throw
                // NullPointerException.
                pendingDirs = null;

                pathHelper = null;

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TVApplication.getContext());
                // Counts finished downloads in the default preferences. A missing key starts at 0,
                // so the first end stores 1; commit writes at once and blocks until done.
                int loadCount = sp.getInt("FILETRANSFER_LOAD_COUNT", 0);
                loadCount++;
                SharedPreferences.Editor spe = sp.edit();
                spe.putInt("FILETRANSFER_LOAD_COUNT", loadCount);
                spe.commit();
            }
        } else if (((code == RemoteResultCode.Cancel) || (code == RemoteResultCode.Error))) {
            // Cancel and Error count as handled; success turns false only when the partial file
            // cannot be removed.
            success = true;

            refreshMainActivity();

            cancelled = true;

            // Cleanup runs only with an open stream, since a stream exists only after ReplyNewFile
            // has set fileName; with no stream, nothing is deleted and the result stays true.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    HtmlLogger.error("DownloadCallbackHandler", "runResponse(): Cancel: can't close filestream");
                }

                // Same popping as above. Without info the list is kept as it is, and the loop stops when
                // it is empty.
                while ((info != null) && (pendingDirs.size() > 0)) {
                    String pendingName = "";
                    for (int i = 0; i < pendingDirs.size(); i++) {
                        pendingName += (String) pendingDirs.get(i) + pathHelper.getSeparator();
                    }

                    if (pendingName.length() > 1) {
                        pendingName = pendingName.substring(0, pendingName.length() - 1);
                    }

                    if ((info != null) && (RemoteFileHandler.getInstance().getParentPath(info.getName()).endsWith(pendingName)))
                        break;

                    pendingDirs.remove(pendingDirs.size() - 1);
                }

                String nextDir = downloadDir;
                for (int i = 0; i < pendingDirs.size(); i++) {
                    nextDir += (String) pendingDirs.get(i) + "/";
                }
                File file = new File(nextDir + fileName);

                // The partial file is deleted only when it lies inside downloadDir; a failed check
                // and a failed delete both give false.
                if (!isInsideDownloadDir(file) || !file.delete()) {
                    HtmlLogger.error("DownloadCallbackHandler", "can't delete file");

                    success = false;
                } else {
                    success = true;
                }
            }
        }

        return success;
    }
}
