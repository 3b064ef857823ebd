/*
 * Handles the positive button of the override reboot dialog. It clears the activity's pending
 * dialog, unregisters that button's click listener from the dialog manager, and dismisses the
 * dialog.
 */
package com.ixnevan.remotecontrollib.activity;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class OverrideRebootDialogListener implements DialogButtonListener
{
    final ClientActivity activity;
    
    OverrideRebootDialogListener(final ClientActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onButtonClick(final DialogCallback dialog) {
        this.activity.clearPendingDialog();
        // The registration to remove is identified by the overrideRebootDialogPositive key, this
        // dialog's own id and the Positive button type.
        ActivityManager2.getInstance().getDialog().removeClickListener(this.activity, new TVDialogListenerMetaData("overrideRebootDialogPositive", dialog.getDialogId(), TVDialogListenerMetaData.Button.Positive));
        dialog.dismiss();
    }
}
