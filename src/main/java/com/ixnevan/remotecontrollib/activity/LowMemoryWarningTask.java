/*
 * Shows a cancelable low-memory warning dialog with a single OK button over the session settings
 * activity, and turns memory monitoring off before showing it. If the activity is already
 * finishing, it logs an error and shows nothing.
 */
package com.ixnevan.remotecontrollib.activity;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.diagnostics.MemoryMonitor;

class LowMemoryWarningTask implements Runnable
{
    final LowMemoryEventListener listener;
    
    LowMemoryWarningTask(LowMemoryEventListener listener) {
        this.listener = listener;
    }
    
    public void run() {
        if (!this.listener.activity.isFinishing()) {
            // Monitoring is turned off before the dialog is built, and nothing in this task turns
            // it back on.
            MemoryMonitor.getInstance().setMonitoring(false);
            final DialogBuilder dialog = ActivityManager2.getInstance().getDialog();
            // setPositiveButton on the builder returns the DialogCallback that every following
            // call configures and finally shows.
            final DialogCallback warningDialog = dialog.setPositiveButton();
            warningDialog.setCancelable(true);
            warningDialog.setTitle(StringResources.warningMessage_LowOnCaption);
            warningDialog.setMessage(StringResources.warningMessage_LowOnMemoryInRemoteControlSession);
            // The dialog's only button is added through setNegativeButton with the ok text.
            warningDialog.setNegativeButton(StringResources.ok);
            // The OK button is registered under the dialog's own id as its dismiss button before
            // the dialog is shown.
            dialog.dismissByType(warningDialog.getDialogId());
            warningDialog.show();
            return;
        }
        // Reached only when isFinishing() returns true.
        HtmlLogger.error("SessionSettingsActivity", "skip show low memory warning - GUI not visible");
    }
}
