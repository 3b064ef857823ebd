/*
 * Runs when the clear-log dialog's positive button is clicked. It rotates the log, reloads the
 * fragment's WebView so the change shows, unregisters this listener and calls onConfirm on the
 * dialog.
 */
package com.ixnevan.commonresourcelib.gui.info;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class ClearLogPositiveListener implements DialogButtonListener
{
    final EventLogFragment fragment;

    ClearLogPositiveListener(EventLogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(DialogCallback dialog)
    {
        HtmlLogger.rotateLog();
        fragment.reloadLog();
        // These arguments mirror ClearLogClickListener, so the equality lookup in
        // removeClickListener finds that registration.
        ActivityManager2.getInstance().getDialog().removeClickListener(fragment, new TVDialogListenerMetaData(
                "clearLogDialogPositive", dialog.getResultCode(), Button.Positive));
        dialog.onConfirm();
    }
}
