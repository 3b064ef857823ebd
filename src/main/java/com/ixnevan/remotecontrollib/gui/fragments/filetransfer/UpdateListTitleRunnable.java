package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnevan.remotecontrollib.AnimationResources;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;

/**
 * Error path of a listing. It shows the list again, steps currentPath back to its parent folder
 * and sets the title to match.
 */
class UpdateListTitleRunnable implements Runnable {
    final FileListingResponseHandler responseHandler;

    UpdateListTitleRunnable(FileListingResponseHandler responseHandler){
        this.responseHandler=responseHandler;
    }


    @Override
    public void run() {
        if (responseHandler.fragment.fileList != null) {
            responseHandler.fragment.fileList.clearAnimation();
            responseHandler.fragment.fileList.startAnimation(AnimationUtils
                    .loadAnimation(TVApplication.getInstance(),
                            AnimationResources.fade_in));
            responseHandler.fragment.fileList.setVisibility(View.VISIBLE);
            // remove the folder from the path
            responseHandler.fragment.currentPath = this.responseHandler.fragment.fileModel .getParentPath(responseHandler.fragment.currentPath);

            // Tablets show the full display path as the title, phones only the folder's display
            // name.
            if (HelperFuncs.isTablet(responseHandler.fragment.k()))
                responseHandler.fragment.k().setTitle(responseHandler.fragment.toDisplayPath(responseHandler.fragment.currentPath));
            else
                responseHandler.fragment.k().setTitle(responseHandler.fragment.getDisplayName(responseHandler.fragment.currentPath));

        } else {
            HtmlLogger.error("FiletransferFragment","FilelistingResponse/UIThread: Filetransferlist is NULL");
        }
    }
}
