/*
 * Handles the send-email button: it reloads the log view, asks MailManager for an event-log intent
 * and starts it. When no intent is returned, it shows a message dialog whose positive button goes
 * to EventLogFragment.infoPositive. When no app handles the intent, it shows a long toast instead.
 */
package com.ixnevan.commonresourcelib.gui.info;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixnevan.commonresourcelib.CommonResourceIds;
import com.ixnevan.commonresourcelib.gui.dialogfrag.BaseDialogFragment;
import com.ixnevan.teamviewerlib.diagnostics.MailManager;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;

class SendEmailClickListener implements View.OnClickListener
{
    final EventLogFragment fragment;

    SendEmailClickListener(EventLogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.reloadLog();

        Intent emailIntent = MailManager.getInstance().createEventLogIntent();

        if (emailIntent == null)
        {
            // The dialog is created directly rather than through the dialog builder. Its result
            // code keys the infoPositive registration below.
            BaseDialogFragment dialogFragment = new BaseDialogFragment();
            dialogFragment.onSelectItem(CommonResourceIds.errorMessage_NoStorageAvailableTitle);
            dialogFragment.onSetProgress(CommonResourceIds.errorMessage_NoStorageAvailableText);
            dialogFragment.onSetMax(CommonResourceIds.yes);
            fragment.addDialogEvent2(new TVDialogListenerMetaData("infoPositive", dialogFragment.getResultCode(), Button.Positive));
            dialogFragment.onDismiss();
            return;
        }
        try
        {
            fragment.startActivity(emailIntent);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(fragment.getActivity(), CommonResourceIds.sendEmail_ActivityNotFoundException, Toast.LENGTH_LONG).show();
        }
    }
}
