/*
 * Opens the confirmation dialog used when a license answer asks for a move, with a message
 * formatted from the move count. It first stores the license number on the owning option and
 * registers the option under moveLicenseDialogPositive, so MoveLicenseDialogListener can resend
 * the activation when the positive button is pressed.
 */
package com.ixnevan.commonresourcelib.options;

import com.ixnevan.commonresourcelib.CommonResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class LicenseMoveDialogRunnable implements Runnable
{
    final LicenseResponseListener listener;
    final int moves;
    final String key;
    
    LicenseMoveDialogRunnable(final LicenseResponseListener listener, final int moves, final String key)
    {
        this.listener = listener;
        this.moves = moves;
        this.key = key;
    }

    @Override
    public void run() 
    { 
    	DialogBuilder db = ActivityManager2.getInstance().getDialog();
        DialogCallback cb = db.setPositiveButton();
        cb.onToggle(true);
        cb.onSelectItem(CommonResourceIds.IDS_LICENSE_ACTIVATE_MOVE_CAPTION);
        cb.onItemChosen(TVApplication.formatString(CommonResourceIds.IDS_LICENSE_ACTIVATE_MOVE, this.moves));
        cb.onSetMax(CommonResourceIds.yes);
        cb.onSetStyle(CommonResourceIds.no);            
        // The key is stored before registration, so the positive-button handler reads it from the
        // option.
        listener.owner.licenseKey = this.key;
        // Built from the same name, result code and button that MoveLicenseDialogListener uses for
        // removal.
        db.addClickListener(listener.owner, new TVDialogListenerMetaData("moveLicenseDialogPositive", cb.getResultCode(), Button.Positive));
        db.dismissByType(cb.getResultCode());
        cb.onDismiss();
    }
}
