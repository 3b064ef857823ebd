package com.ixnevan.commonresourcelib.gui;

/**
 * Closes a list dialog that was recreated without its list.
 */
class ItemsDialogDismissRunnable implements Runnable {
    final ItemsDialogCallback dialog;

    ItemsDialogDismissRunnable(ItemsDialogCallback dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
