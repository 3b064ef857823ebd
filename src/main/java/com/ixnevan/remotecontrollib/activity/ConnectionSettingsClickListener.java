/*
 * Builds and shows the connection-actions menu for the current session on click. A dialog callback
 * from the shared dialog builder is given its toggle and caption. It is then filled with an
 * OptionsListView whose items depend on the session's SessionInfo and RemoteSettings. Each item's
 * listener receives this object, the settings it needs and the same dialog callback, so any item
 * can act on the dialog. The list view is attached to the dialog and onDismiss is the last call.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

import com.ixnevan.commonresourcelib.gui.elements.OptionsListView;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.settings.BlockInputState;

class ConnectionSettingsClickListener implements View.OnClickListener
{
	final ClientActivity activity;
	ConnectionSettingsClickListener(ClientActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The dialog is prepared before the session check. With no session, or missing settings,
		// the method returns after this setup without ever attaching a view.
		DialogCallback dca = ActivityManager2.getInstance().getDialog().setPositiveButton();
		dca.onToggle(true);
		dca.onSelectItem(StringResources.action_Caption);

		SessionHandler c = SessionManager.getSession();
		if (c == null)
			return;

		// Both the RemoteSettings and the SessionInfo are required before any item is built.
		RemoteSettings rs = c.getRemoteSettings();
		SessionInfo ri = c.getSessionInfo();

		if (rs == null || ri == null)
		{
			HtmlLogger.error("Connection Settings", "rs or ri null");
			return;
		}
		BlockInputState inputBlockState = rs.getInputBlockState();

		OptionsListView olv = new OptionsListView(activity);
		olv.addItem(StringResources.action_CtrlAltDel, new CtrlAltDelClickListener2(this, ri, rs, dca));

		// Lock appears only when the remote side reports it can lock the workstation, while
		// Ctrl+Alt+Del and reboot are always added.
		if (ri.canLockWorkstation)
		{
			olv.addItem(StringResources.action_lock_computer, new ActionDialogClickListener(this, rs, dca));
		}

		olv.addItem(StringResources.action_RemoteReboot, new RemoteRebootClickListener(this, dca, ri));

		BlockInputClickListener blockInputClickListener = new BlockInputClickListener(this, ri, rs, c, dca);

		MonitorToggleClickListener monitorToggleClickListener = new MonitorToggleClickListener(this, rs, dca);


		// Exactly one block/allow item is added. The monitor toggle appears only for InputBlocked
		// (offering monitor off) or BlackScreen (offering monitor on), so any other blocked state
		// gets the allow item alone.
		if (inputBlockState == BlockInputState.NotBlocked)
			olv.addItem(StringResources.action_BlockRemoteInput_Block, blockInputClickListener);
		else
		{
			olv.addItem(StringResources.action_BlockRemoteInput_Allow, blockInputClickListener);
			if (inputBlockState == BlockInputState.InputBlocked)
				olv.addItem(StringResources.action_BlockRemoteInput_MonitorOff, monitorToggleClickListener);
			else if (inputBlockState == BlockInputState.BlackScreen)
				olv.addItem(StringResources.action_BlockRemoteInput_MonitorOn, monitorToggleClickListener);
		}

		View nextMonitorButton = activity.findViewById(ViewIds.client_button_next_monitor);
		// Change monitor is offered only with two or more monitors and while the toolbar's
		// next-monitor button is GONE.
		if (rs.getMonitorCount() > 1 && nextMonitorButton.getVisibility() == View.GONE)
		{
			olv.addItem(StringResources.action_ChangeMonitor, new ChangeMonitorClickListener(this, rs, dca));
		}

		dca.onViewClick(olv.getView());
		dca.onDismiss();
	}
}
