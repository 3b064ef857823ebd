/*
 * Routes file transfer events to the progress dialog and the file transfer screen. onTransferEvent
 * acts only on an Ok result code and returns true when it handled the event. A client-files
 * request opens the dialog on the resumed activity's UI thread. New-file and package replies push
 * progress and the current file's path into the shared dialog instance. The end reply clears the
 * local path parts, re-enables selection in the file transfer fragment, closes the dialog and
 * counts the finished load. Any other session id, or a missing resumed activity where one is
 * needed, returns false.
 */
package com.ixnevan.remotecontrollib.filehandler;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.filetransfer.ui.FileTransferProgressDialog;
import com.ixnevan.remotecontrollib.gui.fragments.filetransfer.FiletransferFragment;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.SessionIds;
import com.ixnevan.teamviewerlib.connection.RemoteResultCode;
import com.ixnevan.teamviewerlib.connection.FileTransferCallback;
import com.ixnevan.teamviewerlib.filetransfer.FileTransferInfo;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

import java.util.ArrayList;

public class FileTransferResponseHandler implements FileTransferCallback {
  /**
   * Tag for the errors logged when no resumed activity is available.
   */
  public static final String LOG_TAG = FileTransferResponseHandler.class.getSimpleName();

  @Override
  public boolean onTransferEvent(RemoteResultCode remoteResultCode, SessionIds sessionId,
      FileTransferInfo fileTransfer) {

    ActionBarActivity activity;
    boolean result = false;

    if (remoteResultCode == RemoteResultCode.Ok) {
      if (sessionId == SessionIds.RequestClientFiles) {
        // The dialog goes to the activity that is resumed when the event arrives; show() and the
        // first update run inside ProgressStartRunnable on that activity's UI thread.
        activity = (ActionBarActivity) ActivityManager2.getInstance().getResumedActivity();
        if (activity != null) {
          activity.runOnUiThread(new ProgressStartRunnable(this, activity, fileTransfer));
          result = true;
        } else {
          HtmlLogger.error(LOG_TAG, "runResponse(): MainActivity is NULL");
        }
      } else if (sessionId == SessionIds.ReplyNewFile) {
        // Both replies carry the same update. The dialog posts its view changes to the UI thread
        // itself, so these calls need no thread switch, and it drops them while its view does not
        // exist yet.
        String topText = LocalFileHandler.getInstance().getRealPath(fileTransfer.getPath());
        FileTransferProgressDialog dialogProgress = FileTransferProgressDialog.getInstance();

        dialogProgress.updateProgress(fileTransfer.getTransferred(), fileTransfer.getSize());
        dialogProgress.setTopText(topText, fileTransfer.getFileNumber(), fileTransfer.getFileCount());
        result = true;
      } else if (sessionId == SessionIds.ReplyFilePackage) {
        String topText = LocalFileHandler.getInstance().getRealPath(fileTransfer.getPath());
        FileTransferProgressDialog dialogProgress = FileTransferProgressDialog.getInstance();

        dialogProgress.updateProgress(fileTransfer.getTransferred(), fileTransfer.getSize());
        dialogProgress.setTopText(topText, fileTransfer.getFileNumber(), fileTransfer.getFileCount());
        result = true;
      } else if (sessionId == SessionIds.ReplyEndFileTransfer) {
        activity = (ActionBarActivity) ActivityManager2.getInstance().getResumedActivity();
        // Cleared before the activity check, so the path parts are reset even when no activity is
        // resumed and false is returned.
        LocalFileHandler.getInstance().setPathParts(new ArrayList());
        if (activity != null) {
          android.support.v4.app.FragmentManager manager = activity.getSupportFragmentManager();
          Fragment mainFragment = manager.findFragmentById(ViewIds.main);
          // Selection is re-enabled only when the main container holds the file transfer fragment;
          // any other fragment is left alone.
          if (mainFragment instanceof FiletransferFragment) {
            FiletransferFragment filetransferFragment = (FiletransferFragment) mainFragment;
            filetransferFragment.enableCheckable();
          }
          FileTransferProgressDialog progressDialog = FileTransferProgressDialog.getInstance();
          progressDialog.dismiss();

          SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
          // Counts finished transfers in the default preferences: a stored 4 becomes 5, and a
          // missing key starts at 0, so the first end writes 1. commit() writes synchronously.
          int count = preferences.getInt("FILETRANSFER_LOAD_COUNT", 0);
          count++;
          SharedPreferences.Editor editor = preferences.edit();
          editor.putInt("FILETRANSFER_LOAD_COUNT", count);
          editor.commit();

          result = true;
        } else {
          HtmlLogger.error(LOG_TAG, "runResponse(): MainActivity is NULL");
        }
      }
    }
    return result;

  }

}
