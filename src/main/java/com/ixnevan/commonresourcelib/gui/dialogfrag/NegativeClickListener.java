/*
 * Turns a click on the dialog's negative button into a DialogManager event for the owning dialog.
 */
package com.ixnevan.commonresourcelib.gui.dialogfrag;

import android.view.View;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogManager;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;

class NegativeClickListener implements View.OnClickListener {
    final BaseDialogFragment owner;

    NegativeClickListener(BaseDialogFragment dialog) {
        super();
        owner = dialog;
    }

    @Override
    public void onClick(View view) {
        // The event carries an empty listener name, the owner's current dialogId and the Negative
        // button kind, with the owner passed along.
        DialogManager.getInstance().triggerEvent(new TVDialogListenerMetaData("", owner.dialogId, TVDialogListenerMetaData.Button.Negative), owner);
    }
}
