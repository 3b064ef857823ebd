package com.ixnevan.commonresourcelib.gui.dialogfrag;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * This runs on the UI thread, posted by showInActivity. An IllegalStateException from
 * show(FragmentManager, String) is logged, and the dialog is not shown.
 */
class ShowInActivityRunnable implements Runnable {
    final BaseDialogFragment owner;
    final FragmentActivity activity;

    ShowInActivityRunnable(BaseDialogFragment dialog, FragmentActivity fragmentActivity) {
        super();
        owner = dialog;
        activity = fragmentActivity;
    }

    @Override
    public void run() {
        FragmentManager manager = activity.getSupportFragmentManager();

        try {
            owner.show(manager, "tvdialog");
        } catch (IllegalStateException e) {
            HtmlLogger.error("TVDialogFragImpl", "show: " + e.getMessage());
        }
    }
}
