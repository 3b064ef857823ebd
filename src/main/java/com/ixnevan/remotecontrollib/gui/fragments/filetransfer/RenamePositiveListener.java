/*
 * Confirms the rename dialog. It reads the typed name from the dialog's line input, hides the soft
 * keyboard, renames the file stored in renameFile through the file handler and reloads the folder.
 * Whatever the outcome, renameFile is cleared and the dialog closed.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * Positive button of the rename dialog: gives the file chosen for it the typed name and reloads the folder.
 */
class RenamePositiveListener implements DialogButtonListener
{
    final FiletransferFragment fragment;

    RenamePositiveListener(FiletransferFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(DialogCallback dialog)
    {
        // The dialog callback is cast to a DialogFragment to reach the views of its dialog.
        View w = ((DialogFragment) dialog).getDialog().findViewById(ViewIds.LineInputText);
        if (w instanceof EditText && fragment.renameFile != null)
        {
            String newName = ((EditText) w).getText().toString();
            InputMethodManager imm = (InputMethodManager) w.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden while the input view is still attached, before onConfirm
            // closes the dialog.
            imm.hideSoftInputFromWindow(w.getWindowToken(), 0);
            // copyFile(path, name) renames the file within its folder
            if (newName.length() > 0 && !fragment.m_FileHandler.copyFile(fragment.renameFile.getPath(), newName))
            {
                TVApplication.showMessage(StringResources.filetransfer_rename_cant, fragment.getActivity());
            }
            // An empty name skips the rename, but the folder is still reloaded.
            fragment.refreshDirectory();
        }
        else
        {
            HtmlLogger.error("FiletransferFragment", "rename: no input view or file");
        }
        fragment.renameFile = null;
        dialog.onConfirm();
    }
}
