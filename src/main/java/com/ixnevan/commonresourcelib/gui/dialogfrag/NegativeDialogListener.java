/*
 * Handles the negative-button click set up by CommonDialogFactory.dismissByType. It removes the
 * matching registration, keyed by the dialog's result code, and then calls onConfirm on the
 * dialog.
 */
package com.ixnevan.commonresourcelib.gui.dialogfrag;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class NegativeDialogListener implements DialogButtonListener
{
    final CommonDialogFactory outer;

    NegativeDialogListener(CommonDialogFactory outer)
    {
        this.outer = outer;
    }

    @Override
    public void onButtonClick(DialogCallback dialog)
    {
        // Built with the same arguments as in dismissByType, so the equality check in
        // removeClickListener can find the stored entry.
        ActivityManager2.getInstance().getDialog().removeClickListener(outer, new TVDialogListenerMetaData("standardEventDialogNegative", dialog.getResultCode(), Button.Negative));
        dialog.onConfirm();
    }
}
