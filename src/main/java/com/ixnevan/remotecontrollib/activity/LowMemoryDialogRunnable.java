/*
 * Shows the low-memory warning dialog, and runs on the UI thread where LowMemoryListener posts it.
 * It returns early when the close button is missing or not shown, or when the activity is
 * finishing. Otherwise it turns off memory monitoring, sets the dialog's caption, message and two
 * button labels, and registers the activity under the name onLowMemoryDialogPositive for the
 * positive button.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.diagnostics.MemoryMonitor;

class LowMemoryDialogRunnable implements Runnable
{
	final LowMemoryListener owner;
	LowMemoryDialogRunnable(LowMemoryListener listener)
	{
		owner = listener;
	}

	@Override
	public void run()
	{
		View closeButton = owner.activity.findViewById(ViewIds.client_button_close);
		if (closeButton == null || closeButton.isShown() == false || owner.activity.isFinishing())
		{
			HtmlLogger.error("TV_ClientActivity", "skip show low memory warning - GUI not visible");
			return;
		}

		// Monitoring is switched off before the dialog appears, and nothing here turns it back on.
		MemoryMonitor.getInstance().setMonitoring(false);

		DialogBuilder builder = ActivityManager2.getInstance().getDialog();
		DialogCallback dca = builder.setPositiveButton();
		dca.onToggle(true);
		dca.onSelectItem(StringResources.warningMessage_LowOnCaption);
		dca.onSetProgress(StringResources.warningMessage_LowOnMemoryInRemoteControlSession);
		dca.onSetMax(StringResources.ok);
		dca.onSetStyle(StringResources.cancel);

		builder.addClickListener(owner.activity,
								 new TVDialogListenerMetaData("onLowMemoryDialogPositive", dca.getResultCode(),
								 		 TVDialogListenerMetaData.Button.Positive));
		builder.dismissByType(dca.getResultCode());
		dca.onDismiss();
	}
}
