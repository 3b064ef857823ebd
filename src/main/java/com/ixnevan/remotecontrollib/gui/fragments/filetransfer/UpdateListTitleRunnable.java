/*
 * Runs on the UI thread after a failed listing, posted by FileListingResponseHandler; no new
 * adapter is set, and the list stays on its earlier contents.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnevan.remotecontrollib.AnimationResources;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;

/**
 * Error path of a listing. It shows the list again, steps m_Directory back to its parent folder
 * and sets the title to match.
 */
class UpdateListTitleRunnable implements Runnable {
    final FileListingResponseHandler responseHandler;

    UpdateListTitleRunnable(FileListingResponseHandler responseHandler){
        this.responseHandler=responseHandler;
    }


    @Override
    public void run() {
        // If the list view is gone by the time this runs, only an error is logged and m_Directory
        // stays unchanged.
        if (responseHandler.fragment.m_ListView != null) {
            responseHandler.fragment.m_ListView.clearAnimation();
            // The running animation is cleared first, so the fade-in restarts even if another
            // animation is still running.
            responseHandler.fragment.m_ListView.startAnimation(AnimationUtils
                    .loadAnimation(TVApplication.getInstance(),
                            AnimationResources.fade_in));
            responseHandler.fragment.m_ListView.setVisibility(View.VISIBLE);
            // remove the folder from the path
            responseHandler.fragment.m_Directory = this.responseHandler.fragment.m_FileHandler.getParentPath(responseHandler.fragment.m_Directory);

            // The title comes from the already updated m_Directory: tablets show the full display
            // path from m_ToDisplayPath, other devices only the name from m_GetDisplayName.
            if (HelperFuncs.isTablet(responseHandler.fragment.getActivity()))
                responseHandler.fragment.getActivity().setTitle(responseHandler.fragment.m_ToDisplayPath(responseHandler.fragment.m_Directory));
            else
                responseHandler.fragment.getActivity().setTitle(responseHandler.fragment.m_GetDisplayName(responseHandler.fragment.m_Directory));

        } else {
            HtmlLogger.error("FiletransferFragment","FilelistingResponse/UIThread: Filetransferlist is NULL");
        }
    }
}
