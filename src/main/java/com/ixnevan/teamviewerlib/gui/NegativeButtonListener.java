/*
 * On a negative click it unregisters itself, closes the dialog, then wakes the waiter through the
 * owner's lock, in that order.
 */
package com.ixnevan.teamviewerlib.gui;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

/**
 * Closes the blocking dialog and wakes the thread waiting in BlockingDialog.show.
 */
class NegativeButtonListener implements DialogButtonListener
{
    final BlockingDialog owner;

    NegativeButtonListener(BlockingDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onButtonClick(DialogCallback dialog)
    {
        // The metadata is matched by field name dialogNegative, the dialog's result code and the
        // Negative button.
        ActivityManager2.getInstance().getDialog().removeClickListener(owner, new TVDialogListenerMetaData("dialogNegative", dialog.getResultCode(), TVDialogListenerMetaData.Button.Negative));
        // onConfirm closes the dialog (dismiss by default) before the waiting thread runs on.
        dialog.onConfirm();

        synchronized (owner.lock)
        {
            // notifyAll needs owner.lock held, or it throws IllegalMonitorStateException.
            owner.lock.notifyAll();
        }
    }
}
