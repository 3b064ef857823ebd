/*
 * Shows a list dialog of log-level names read from the OptionResources.logLevel string array.
 * LogLevelSelectListener handles the choice and gets the same array, so a clicked position maps
 * back to its name.
 */
package com.ixnevan.commonresourcelib.gui.info;

import android.view.View;

import com.ixnevan.commonresourcelib.CommonResourceIds;
import com.ixnevan.commonresourcelib.OptionResources;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class LogLevelClickListener implements View.OnClickListener
{
    final EventLogFragment fragment;

    LogLevelClickListener(EventLogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        final String[] logLevels = fragment.getResources().getStringArray(OptionResources.logLevel);
        DialogCallback dialog =
                ActivityManager2.getInstance().getDialog().setItems(logLevels, new LogLevelSelectListener(this, logLevels));
        dialog.onSelectItem(CommonResourceIds.options_EventLogTitleLogLevel);
        dialog.onDismiss();
    }
}
