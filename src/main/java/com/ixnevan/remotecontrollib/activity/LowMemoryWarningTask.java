package com.ixnevan.remotecontrollib.activity;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogManager;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.diagnostics.MemoryMonitor;

class LowMemoryWarningTask implements Runnable
{
    final LowMemoryEventListener listener;
    
    LowMemoryWarningTask(LowMemoryEventListener listener) {
        this.listener = listener;
    }
    
    public void run() {
        // A finishing activity gets no dialog; the skip is logged and monitoring is left on.
        if (!this.listener.activity.isFinishing()) {
            // Monitoring is switched off only when the warning is actually shown.
            MemoryMonitor.getInstance().setMonitoring(false);
            final DialogManager dialog = ActivityManager2.getInstance().getDialog();
            final TVDialog warningDialog = dialog.createDialog();
            warningDialog.setCancelable(true);
            warningDialog.setTitle(StringResources.warningMessage_LowOnCaption);
            warningDialog.setMessage(StringResources.warningMessage_LowOnMemoryInRemoteControlSession);
            warningDialog.setPositiveButtonText(StringResources.ok);
            // The dialog is registered with the manager under its own id before it is shown.
            dialog.registerDialog(warningDialog.getDialogId());
            warningDialog.show();
            return;
        }
        HtmlLogger.error("SessionSettingsActivity", "skip show low memory warning - GUI not visible");
    }
}
