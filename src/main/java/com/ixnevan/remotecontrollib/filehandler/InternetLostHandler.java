/*
 * Handles every event it receives the same way, whatever its type and properties. It detaches the
 * file-transfer fragment from its session handler, ends the current file transfer session and
 * prepares a notice dialog. It then posts InternetLostTask to reset the screen on the UI thread.
 * InternetLostNegativeListener, held in inetLostNegative, confirms that dialog when its negative
 * button is clicked.
 */
package com.ixnevan.remotecontrollib.filehandler;

import android.support.v4.app.Fragment;

import com.ixnevan.commonresourcelib.gui.dialogfrag.BaseDialogFragment;
import com.ixnevan.commonresourcelib.gui.dialogfrag.CommonDialogFactory;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.gui.fragments.filetransfer.FiletransferFragment;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.connection.SessionFileTransfer;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;

public class InternetLostHandler
        implements EventListener {

    /**
     * The listener name used at registration is this field's name.
     */
    public DialogButtonListener inetLostNegative;

    public InternetLostHandler() {
        inetLostNegative = new InternetLostNegativeListener(this);
    }

    @Override
    public void handleEvent(EventType e, EventProperties args) {
        // Everything depends on a resumed activity, cast to MainActivity; without one the event is
        // only logged, and the session is not ended.
        MainActivity activity = (MainActivity) ActivityManager2.getInstance().getResumedActivity();

        if (activity != null) {
            Fragment mainFragment = activity.getSupportFragmentManager().findFragmentById(ViewIds.main);

            if (mainFragment instanceof FiletransferFragment) {
                FiletransferFragment ftFragment = (FiletransferFragment) mainFragment;
                // The fragment is detached from its session handler before the session is ended.
                ftFragment.unregisterSessionHandler();
            }

            SessionFileTransfer session = (SessionFileTransfer) SessionManager.getSession();

            // Without a session there is nothing to end, but the dialog is still prepared and
            // posted.
            if (session != null) session.endSession();

            CommonDialogFactory dialog = (CommonDialogFactory) CommonDialogFactory.getInstance();

            BaseDialogFragment tvdialog = new BaseDialogFragment();

            tvdialog.onSelectItem(StringResources.teamviewer);
            tvdialog.onSetProgress(StringResources.filetransfer_errordialog_inet_lost);
            tvdialog.onSetStyle(StringResources.ok);

            // The negative-button listener is registered with the result code of this dialog
            // instance.
            dialog.addClickListener(this, new TVDialogListenerMetaData("inetLostNegative", tvdialog.getResultCode(), TVDialogListenerMetaData.Button.Negative));

            // The dialog and listener are prepared on the calling thread; the fragment swap and
            // the dialog call run later on the UI thread.
            activity.runOnUiThread(new InternetLostTask(this, activity, tvdialog));
        } else {
            HtmlLogger.error("InternetLostHandler", "handleConChange(): activity is NULL");
        }
    }
}
