/*
 * Applies a chosen log level. The clicked position is both the index into logLevels for the log
 * message and the number passed to HtmlLogger.setLogLevel, so the array order decides which level
 * each entry sets.
 */
package com.ixnevan.commonresourcelib.gui.info;

import android.content.DialogInterface;

import com.ixnevan.teamviewerlib.HtmlLogger;

class LogLevelSelectListener implements DialogInterface.OnClickListener
{
    final LogLevelClickListener outer;
    final String[] logLevels;

    LogLevelSelectListener(LogLevelClickListener outer, String[] logLevels)
    {
        this.outer = outer;
        this.logLevels = logLevels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        HtmlLogger.info("ShowEventLogFragment", "LogLevel changed to " + logLevels[which]);
        HtmlLogger.setLogLevel(which);
    }
}
