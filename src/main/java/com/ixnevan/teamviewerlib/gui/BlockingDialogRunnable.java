/*
 * Runs on the UI thread for BlockingDialog.show: it registers the owner's dialogNegative listener
 * for the negative button under the dialog's result code, then calls onDismiss on that dialog.
 */
package com.ixnevan.teamviewerlib.gui;

import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class BlockingDialogRunnable implements Runnable
{   
    final BlockingDialog owner;

    BlockingDialogRunnable(BlockingDialog _owner)
    {
        owner=_owner;
    }
    @Override
    public void run()
    {
        // the listener field is looked up by its name "dialogNegative"
        ActivityManager2.getInstance().getDialog().addClickListener(owner, new TVDialogListenerMetaData("dialogNegative", owner.dialog.getResultCode(), TVDialogListenerMetaData.Button.Negative));
        owner.dialog.onDismiss();
    }   
}
