/*
 * UI-thread half of a successful listing, posted by FileListingResponseHandler. It attaches the
 * adapter stored in m_Adapter to the fragment's list, reapplies the file selection, fades the list
 * in and fills the action bar drop-down from the second listing v. Any list state saved before the
 * adapter swap is reapplied afterwards and then dropped.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.AnimationResources;
import com.ixnevan.remotecontrollib.gui.adapters.FileSelectorAdapter;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;

import java.util.List;

class ShowFileListRunnable implements Runnable {
    final FileListingResponseHandler responseHandler;
    final ActionBarActivity activity;
    /**
     * Listing for the drop-down, from listFiles2 in the response handler.
     */
    final List v;

    ShowFileListRunnable(FileListingResponseHandler responseHandler, ActionBarActivity activity,List v){
        this.responseHandler=responseHandler;
        this.activity=activity;
        this.v=v;
    }


    @Override
    public void run() {
        // Checked again because the list view may be gone by the time this posted runnable runs.
        if (responseHandler.fragment.m_ListView != null) {
            responseHandler.fragment.m_ListView.setAdapter(responseHandler.fragment.m_Adapter);
            responseHandler.fragment.restoreSelectedFiles(); // restore after
            // adapter is
            // set
            responseHandler.fragment.m_ListView.clearAnimation();
            // Any running animation was cleared just before, so the fade-in starts from the
            // beginning.
            responseHandler.fragment.m_ListView.startAnimation(AnimationUtils
                    .loadAnimation(TVApplication.getInstance(),
                            AnimationResources.fade_in));
            responseHandler.fragment.m_ListView.setVisibility(View.VISIBLE);

            FileSelectorAdapter selectAdapter = new FileSelectorAdapter(
                    this.activity, this.v);

            activity.getActionBarHelper().setDropDownAdapter(selectAdapter);

            // Only this branch clears m_IsReload. Both branches restore any saved list state.
            if (responseHandler.fragment.m_IsReload && responseHandler.fragment.m_UaRestoredPathParcelable != null) {
                responseHandler.fragment.m_ListView.onRestoreInstanceState(responseHandler.fragment.m_UaRestoredPathParcelable);
                responseHandler.fragment.m_IsReload = false;
            } else {
                // restore the state (if there is any) after the adapter is
                // set
                if (responseHandler.fragment.m_UaRestoredPathParcelable != null && responseHandler.fragment.m_ListView != null)
                    responseHandler.fragment.m_ListView.onRestoreInstanceState(responseHandler.fragment.m_UaRestoredPathParcelable);
            }
            // Cleared after every successful display, so a later listing reapplies no state unless
            // a new one is saved.
            responseHandler.fragment.m_UaRestoredPathParcelable = null; // reset
        } else {
            HtmlLogger.error("FiletransferFragment",
                    "FilelistingResponse/UIThread: Filetransferlist is NULL");
        }
    }
}
