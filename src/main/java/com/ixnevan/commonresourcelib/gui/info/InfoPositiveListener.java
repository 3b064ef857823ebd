/*
 * Positive-button handler held in EventLogFragment.infoPositive, the name used for the message
 * dialog in SendEmailClickListener. It only calls onConfirm on the callback it receives.
 */
package com.ixnevan.commonresourcelib.gui.info;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

class InfoPositiveListener implements DialogButtonListener
{
    final EventLogFragment fragment;

    InfoPositiveListener(EventLogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(DialogCallback callback)
    {
        callback.onConfirm();
    }
}
