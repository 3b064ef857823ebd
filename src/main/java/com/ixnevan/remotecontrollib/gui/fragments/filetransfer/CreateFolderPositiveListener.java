/*
 * Reads a folder name from the dialog's line input, hides the soft keyboard, asks the fragment's
 * file handler to act on that name in the current directory, and reloads the listing.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

class CreateFolderPositiveListener implements DialogButtonListener {
    final FiletransferFragment fragment;

    CreateFolderPositiveListener(FiletransferFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onButtonClick(DialogCallback dialogCallback) {
        View w = ((DialogFragment) dialogCallback).getDialog().findViewById(ViewIds.LineInputText);
        if (w != null && w instanceof EditText) {
            final String dirname = ((EditText) w).getText().toString();
            // The keyboard is hidden only if some activity is resumed; the file operation runs
            // either way.
            Activity act = ActivityManager2.getInstance().getResumedActivity();
            InputMethodManager imm = null;
            if (act != null) {
                imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(w.getWindowToken(), 0); // hide soft keyboard
            }

            // moveFile gets the current directory and the typed name; a false return shows the
            // can't-create-folder message.
            boolean result = fragment.m_FileHandler.moveFile(fragment.m_Directory, dirname);
            if (!result) {
                TVApplication
                        .showMessage(StringResources.filetransfer_createfolder_cant,
                                fragment.getActivity());
            }
            // Reloaded on success and failure alike.
            fragment.refreshDirectory();
        }
        // Outside the if, so the callback is notified even when the input view is missing; that
        // case is not logged here.
        dialogCallback.onConfirm();

    }
}
