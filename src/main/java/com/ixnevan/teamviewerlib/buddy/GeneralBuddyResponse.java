package com.ixnevan.teamviewerlib.buddy;

import android.app.Activity;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

/**
 * implemented as Runnable, so that it can be passed to runOnUiThread().
 * executes a callback when the command receives a reply. this may be a good or error reply.
 * in case of errors, it resolves the error to a string and shows it.
 */
public class GeneralBuddyResponse implements Callback, Runnable {
    private final Runnable onSuccess;
    private final Runnable onFailure;
    /**
     * One entry per server message number from 0x00 to 0x20. The length must stay one past the
     * highest index filled in the static block.
     */
    private static final int[] errorMessageIds = new int[0x21];

    private ResponseStatus result = ResponseStatus.Undefined;
    private String errorText;

    /**
     * constructs a GeneralBuddyResponse that only shows the error text on failure
     */
    public GeneralBuddyResponse() {
        onSuccess   = null;
        onFailure   = null;
    }

    /**
     * depending on success or failure, onSuccess or onFailure will be run when a reply is received.
     * on failure the error text is shown as well
     */
    public GeneralBuddyResponse(Runnable onSuccess, Runnable onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    /**
     * saves the result and resolves error strings, then posts a task for
     * running to the main thread
     */
    @Override
    public void onResponse(ResponseStatus status, String message, int messageNr, BuddyCommand command) {
        // Kept in fields because run reads them later, after this object is posted to the UI
        // thread.
        result = status;

        if(result != ResponseStatus.Ok) {
            // Known message numbers show the string resource from the table; negative or larger
            // numbers fall back to the server's own message text.
            if(messageNr >= 0 && messageNr < errorMessageIds.length) {
                errorText = TVApplication.getInstance().getString(errorMessageIds[messageNr]);
            } else {
                errorText = message;
            }
        }

        // run is posted to the UI thread of the resumed activity. Without one, only a log line is
        // written: no callback runs and no error is shown.
        Activity mainWindow = ActivityManager2.getInstance().getResumedActivity();
        if(mainWindow != null) {
            mainWindow.runOnUiThread(this);
        } else {
            HtmlLogger.error("GeneralBuddyResponse", "runResponse: main activity not found");
        }
    }

    @Override
    /**
     * must run on UI thread
     */
    public void run() {
        // On failure the error text is shown first, then onFailure runs.
        if(result == ResponseStatus.Ok) {
            if(onSuccess != null) {
                onSuccess.run();
            }
        } else {
            TVApplication.showText(errorText);

            if(onFailure != null) {
                onFailure.run();
            }
        }
    }

    static {
        // Static initializers run in source order, so this block runs after the array above has
        // been allocated.
        errorMessageIds[0x00] = StringResourceIds.IDS_BUDDY_SERVERERROR_1;
        errorMessageIds[0x01] = StringResourceIds.IDS_BUDDY_SERVERERROR_1;
        errorMessageIds[0x02] = StringResourceIds.IDS_BUDDY_SERVERERROR_2;
        errorMessageIds[0x03] = StringResourceIds.IDS_BUDDY_SERVERERROR_3;
        errorMessageIds[0x04] = StringResourceIds.IDS_BUDDY_SERVERERROR_4;
        errorMessageIds[0x05] = StringResourceIds.IDS_BUDDY_SERVERERROR_5;
        errorMessageIds[0x06] = StringResourceIds.IDS_BUDDY_SERVERERROR_6;
        errorMessageIds[0x07] = StringResourceIds.IDS_BUDDY_SERVERERROR_7;
        errorMessageIds[0x08] = StringResourceIds.IDS_BUDDY_SERVERERROR_8;
        errorMessageIds[0x09] = StringResourceIds.IDS_BUDDY_SERVERERROR_9;
        errorMessageIds[0x0a] = StringResourceIds.IDS_BUDDY_SERVERERROR_10;
        errorMessageIds[0x0b] = StringResourceIds.IDS_BUDDY_SERVERERROR_11;
        errorMessageIds[0x0c] = StringResourceIds.IDS_BUDDY_SERVERERROR_12;
        errorMessageIds[0x0d] = StringResourceIds.IDS_BUDDY_SERVERERROR_13;
        errorMessageIds[0x0e] = StringResourceIds.IDS_BUDDY_SERVERERROR_14;
        errorMessageIds[0x0f] = StringResourceIds.IDS_BUDDY_SERVERERROR_15;
        errorMessageIds[0x10] = StringResourceIds.IDS_BUDDY_SERVERERROR_16;
        errorMessageIds[0x11] = StringResourceIds.IDS_BUDDY_SERVERERROR_17;
        errorMessageIds[0x12] = StringResourceIds.IDS_BUDDY_SERVERERROR_18;
        errorMessageIds[0x13] = StringResourceIds.IDS_BUDDY_SERVERERROR_19;
        errorMessageIds[0x14] = StringResourceIds.IDS_BUDDY_SERVERERROR_20;
        errorMessageIds[0x15] = StringResourceIds.IDS_BUDDY_SERVERERROR_21;
        errorMessageIds[0x16] = StringResourceIds.IDS_BUDDY_SERVERERROR_22;
        errorMessageIds[0x17] = StringResourceIds.IDS_BUDDY_SERVERERROR_23;
        errorMessageIds[0x18] = StringResourceIds.IDS_BUDDY_SERVERERROR_24;
        errorMessageIds[0x19] = StringResourceIds.IDS_BUDDY_SERVERERROR_25;
        errorMessageIds[0x1a] = StringResourceIds.IDS_BUDDY_SERVERERROR_26;
        errorMessageIds[0x1b] = StringResourceIds.IDS_BUDDY_SERVERERROR_27;
        errorMessageIds[0x1c] = StringResourceIds.IDS_BUDDY_SERVERERROR_28;
        errorMessageIds[0x1d] = StringResourceIds.IDS_BUDDY_SERVERERROR_29;
        errorMessageIds[0x1e] = StringResourceIds.IDS_BUDDY_SERVERERROR_30;
        errorMessageIds[0x1f] = StringResourceIds.IDS_BUDDY_SERVERERROR_1;
        errorMessageIds[0x20] = StringResourceIds.IDS_BUDDY_SERVERERROR_32;
    }
}
