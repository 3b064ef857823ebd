/*
 * Receives the result of a directory listing and turns it into list UI work. On success it builds
 * a new file adapter from a copy of the listing and posts ShowFileListRunnable to the resumed
 * activity's UI thread. On error it posts UpdateListTitleRunnable instead. Both paths mark the
 * response as received and clear m_DirectoryOpened, which lets FileItemClickListener accept taps
 * again.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.filehandler.ListingCallback;
import com.ixnevan.remotecontrollib.filehandler.OperationResult;
import com.ixnevan.remotecontrollib.gui.adapters.FileTransferAdapter;
import com.ixnevan.teamviewerlib.ConnectionManager;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

import java.util.ArrayList;
import java.util.List;

class FileListingResponseHandler implements ListingCallback {
    final FiletransferFragment fragment;

    FileListingResponseHandler(FiletransferFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onListingResult(final OperationResult aResult,final List aListing) {
        // Without a list view nothing is reset, so m_DirectoryOpened keeps its value and only an
        // error is logged.
        if (this.fragment.m_ListView != null) {


            ConnectionManager.getInstance().responseReceived();
            fragment.m_DirectoryOpened = false; // reset
            //
            if (aResult == OperationResult.Ok) {
                // no error
                // refresh adapter
                fragment.m_Adapter = new FileTransferAdapter(fragment.getActivity(), fragment.m_ListView, new ArrayList(aListing), fragment.selectionListener, fragment.m_IsCheckable);

                final ActionBarActivity activity = (ActionBarActivity) ActivityManager2
                        .getInstance().getResumedActivity();

                if (activity != null && fragment.m_ListView != null) {
                    if (fragment.m_IsReload) {
                        // save state here, the state will be restored once the listadapter is set (in the UIThread)!
                        fragment.m_UaRestoredPathParcelable = fragment.m_ListView.onSaveInstanceState();
                    }

                    // A second listing of the same directory, taken from the file handler, feeds
                    // the action bar drop-down and is separate from the adapter data.
                    List v = fragment.m_FileHandler.listFiles2(fragment.m_Directory);

                    activity.runOnUiThread(new ShowFileListRunnable(this,activity,v));
                }

            } else {
                // error occured


                final ActionBarActivity activity = (ActionBarActivity) ActivityManager2
                        .getInstance().getResumedActivity();

                // On error, UpdateListTitleRunnable moves m_Directory back to its parent folder
                // and updates the title.
                if (activity != null && fragment.m_ListView != null) {
                    activity.runOnUiThread(new UpdateListTitleRunnable(this));
                }
                HtmlLogger.error("FiletransferFragment", "FileListingResponse: Response is Error");
            }
        } else {
            HtmlLogger.error("FiletransferFragment", "FilelistingResponse: Filetransferlist is NULL");
        }

    }
}
