/*
 * Reacts to file transfer session events by closing the progress dialog and logging the fragment
 * out. When the partner closed the session, it also builds a dialog from the partner-cancel string
 * resources.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.commonresourcelib.gui.dialogfrag.BaseDialogFragment;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.filetransfer.ui.FileTransferProgressDialog;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;

class SessionEventListener implements EventListener {
    final FiletransferFragment fragment;

    SessionEventListener(FiletransferFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void handleEvent(EventType type, EventProperties args) {
        // Done for every event type delivered here, before the type is checked.
        FileTransferProgressDialog.getInstance().dismiss();
        fragment.logout2();

        if (type == EventType.EVENT_FILETRANSFER_SESSION_CLOSED_BY_PARTNER) {

            MainActivity activity = ((MainActivity) fragment.getActivity());
            // No dialog is built without an attached activity, but the logout above has already
            // happened.
            if (activity != null) {
                BaseDialogFragment dia = new BaseDialogFragment();
                dia.onSelectItem(StringResources.teamviewer);
                dia.onSetProgress(StringResources.filetransfer_errordialog_partner_cancel);
                dia.onSetStyle(android.R.string.ok);
                // Registers a negative-button listener entry named sessionStoppedNegative, keyed
                // by this dialog's result code, before onDismiss is called on the dialog.
                fragment.addDialogEvent2(new TVDialogListenerMetaData("sessionStoppedNegative", dia.getResultCode(), Button.Negative));
                dia.onDismiss();
            }
        }
    }
}
