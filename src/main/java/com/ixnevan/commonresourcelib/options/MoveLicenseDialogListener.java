/*
 * Handles the positive button of the move-confirmation dialog by sending the stored license key to
 * MasterConnector.activateLicense again, this time with false as the second argument, and routing
 * the answer to the same LicenseResponseListener. It then removes its own registration and
 * confirms the dialog.
 */
package com.ixnevan.commonresourcelib.options;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;
import com.ixnevan.teamviewerlib.cmdhandler.MasterConnector;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class MoveLicenseDialogListener implements DialogButtonListener
{
    final LicenseActivationOption owner;
    
    MoveLicenseDialogListener(final LicenseActivationOption owner)
    {
        this.owner = owner;
    }

    @Override
    public void onButtonClick(DialogCallback cb) 
    {
        MasterConnector masterCon = new MasterConnector();
        // licenseKey is set by LicenseMoveDialogRunnable just before this listener is registered.
        masterCon.activateLicense(this.owner.licenseKey, false, this.owner.activationCallback);
        DialogBuilder db = ActivityManager2.getInstance().getDialog();
        db.removeClickListener(this.owner, new TVDialogListenerMetaData("moveLicenseDialogPositive", cb.getResultCode(), Button.Positive));
        cb.onConfirm();
    }
}
