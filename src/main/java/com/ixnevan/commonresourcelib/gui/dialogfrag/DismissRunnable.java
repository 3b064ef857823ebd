package com.ixnevan.commonresourcelib.gui.dialogfrag;

/**
 * Calls owner.dismiss(), which dismisses only while the dialog is showing.
 */
class DismissRunnable implements Runnable {
    final WebDialogFragment owner;

    DismissRunnable(WebDialogFragment dialog) {
        super();
        owner = dialog;
    }

    @Override
    public void run() {
        owner.dismiss();
    }
}
