/*
 * Opens a clear-log dialog and wires its positive button to
 * EventLogFragment.clearLogDialogPositive and its negative button to the builder's standard
 * negative handler. Both registrations are keyed by the dialog's result code.
 */
package com.ixnevan.commonresourcelib.gui.info;

import android.view.View;

import com.ixnevan.commonresourcelib.CommonResourceIds;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class ClearLogClickListener implements View.OnClickListener
{
    final EventLogFragment fragment;

    ClearLogClickListener(EventLogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        DialogBuilder builder = ActivityManager2.getInstance().getDialog();
        // The result code of this one callback keys both registrations below, so it must be read
        // from this same object.
        DialogCallback dialog = builder.setPositiveButton();
        dialog.onToggle(true);
        dialog.onSelectItem(CommonResourceIds.options_EventClearLog);
        dialog.onSetProgress(CommonResourceIds.options_EventClearLogText);
        dialog.onSetMax(CommonResourceIds.ok);
        dialog.onSetStyle(CommonResourceIds.cancel);
        // The listener name matches the public field clearLogDialogPositive on EventLogFragment,
        // which the builder resolves by reflection.
        builder.addClickListener(fragment, new TVDialogListenerMetaData("clearLogDialogPositive",
                dialog.getResultCode(), Button.Positive));
        builder.dismissByType(dialog.getResultCode());
        dialog.onDismiss();
    }
}
