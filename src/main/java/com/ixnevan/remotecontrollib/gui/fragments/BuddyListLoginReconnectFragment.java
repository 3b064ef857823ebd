/*
 * Shows the login form disabled while the buddy list reconnects, and leaves by popping the active
 * activity's back stack. It pops once the BuddyList is online, the login has timed out, or the
 * user signs out. onResume registers two EventHub listeners, applies the current state, and may
 * show an internet-lost dialog. When offline without auto-login and the login has timed out, the
 * account is logged out permanently before the fragment pops.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.dialogfrag.BaseDialogFragment;
import com.ixnevan.commonresourcelib.gui.dialogfrag.DialogEventFragment;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.MenuIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.ConnectionManager;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.ConnectionState;
import com.ixnevan.teamviewerlib.buddy.LogoutMode;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.networkstatus.NetworkStatusDetector;

public class BuddyListLoginReconnectFragment extends DialogEventFragment
{
	private BaseDialogFragment lostDialog;

	/**
	 * Resolved when the fragment is constructed, so TVApplication must already hold a keep-alive
	 * manager by then.
	 */
	private final BuddyList accountManager = TVApplication.getInstance().getKeepAliveManager().getBuddyList();
	
	/**
	 * Lets onResume show the internet-lost dialog. The no-argument constructor passes true, which
	 * is also what an instance rebuilt by Android through that constructor gets.
	 */
	private boolean showLostDialog = true;
	
	public BuddyListLoginReconnectFragment()
	{
		this(true);
	}
	
	public BuddyListLoginReconnectFragment(boolean showLostDialog)
	{
		super();
		this.showLostDialog = showLostDialog;
	}

	/**
	 * Final fields, so onPause removes the same instances onResume added. lostPositive is public
	 * and carries the same name used when the dialog event is registered.
	 */
	private final EventListener loginListener = new BuddyListReconnectEventListener(this);
	protected final EventListener loginFailedListener = new BuddyListReconnectStateListener(this);
	
	public DialogButtonListener lostPositive = new BuddyListReconnectDialogListener(this);

	/**
	 * Same progress handling as the login form, except that online pops this fragment and offline
	 * checks whether the session should end.
	 */
	private void handleBuddyListState()
	{
		ConnectionState state = accountManager.getConnectionState();
		HtmlLogger.info("BuddyListLoginReconnectFragment", "handleBuddyListState: " + state);

		switch (state)
		{
			case connecting:
			{
				if (!ConnectionManager.getInstance().isShowingProgress())
				{
					ConnectionManager.getInstance().showProgress();
				}
				break;
			}
			case online:
			{
				if (ConnectionManager.getInstance().isShowingProgress())
				{
					ConnectionManager.getInstance().hideProgress();
				}
				popBackstack2();
				break;
			}
			case offline:
			{
				if (ConnectionManager.getInstance().isShowingProgress())
				{
					ConnectionManager.getInstance().hideProgress();
				}
				logoutIfSessionExpired();
				break;
			}
			default:
			{
				HtmlLogger.error("BuddyListLoginReconnectFragment", "unknown state: " + state);
				break;
			}
		}
	}

	/**
	 * Logs out only when auto-login is off and the login has timed out; otherwise the fragment
	 * stays.
	 */
	private void logoutIfSessionExpired()
	{
		if (!BuddyList.isAutoLoginEnabled())
		{
			if (accountManager.isLoginTimedOut())
			{
				logout();
			}
		}
	}

	/**
	 * Marks the login as failed before a permanent logout, then pops. It serves both the offline
	 * path and the sign-out menu item.
	 */
	private void logout()
	{
		HtmlLogger.info("BuddyListLoginReconnectFragment", "logout");

		accountManager.setLoginFailed(true);
		accountManager.logoutAccount(null, LogoutMode.Permanent);

		popBackstack2();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Reuses the login layout with the name, password, both buttons and the auto-login box
		// disabled; the box only mirrors the stored flag.
		View rootView = inflater.inflate(LayoutIds.fragment_buddylistlogin, container, false);
		rootView.findViewById(ViewIds.plAccountName).setEnabled(false);
		rootView.findViewById(ViewIds.plAccountPassword).setEnabled(false);
		rootView.findViewById(ViewIds.plConnectButton).setEnabled(false);
		rootView.findViewById(ViewIds.plRegisterButton).setEnabled(false);

		CheckBox autoLoginCheck = (CheckBox) rootView.findViewById(ViewIds.plAutoLogin);
		autoLoginCheck.setEnabled(false);
		autoLoginCheck.setChecked(BuddyList.isAutoLoginEnabled());
		
		ActionBarActivity mainActivity = (ActionBarActivity) getActivity();
		mainActivity.setMenuId(MenuIds.buddylistlogin_reconnect_menu);
		mainActivity.setTitle(StringResources.login_title);
		mainActivity.getActionBarHelper().setDropDownEnabled(false);
		mainActivity.refreshMenu();

		return rootView;
	}

	/**
	 * Pops the back stack of the activity that ActivityManager2 reports as active. With none, it
	 * only logs.
	 */
	protected final void popBackstack2()
	{
		ActionBarActivity activity = (ActionBarActivity) ActivityManager2.getInstance().getActiveActivity();
		if (activity != null)
		{
			activity.getBackStack().popBackStack(activity);
		}
		else
			HtmlLogger.error("BuddyListLoginReconnectFragment", "popBackstack(): MainActivity is NULL");
	}

	/**
	 * Handles only the sign-out item; any other id returns false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == ViewIds.signout)
		{
			logout();
			return true;
		}

		return false;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// A timed-out login pops at once, skipping listener registration, state handling and the
		// dialog.
		if (accountManager.isLoginTimedOut())
		{
			// login timed out: leave this fragment
			popBackstack2();
		}
		else
		{
			if (!EventHub.getInstance().addListener(loginListener, EventType.EVENT_PARTNER_LIST_LOGIN))
			{
				HtmlLogger.warning("BuddyListLoginReconnectFragment", "register partnerlist login listeners failed");
			}
			if (!EventHub.getInstance().addListener(loginFailedListener, EventType.EVENT_PARTNER_LIST_LOGIN_FAILED))
			{
				HtmlLogger.warning("BuddyListLoginReconnectFragment", "register partnerlist login failed failed");
			}

			handleBuddyListState();

			// The dialog is built only with no network, an active activity and showLostDialog set.
			// Its positive button is registered as a dialog event named lostPositive with the
			// dialog's result code before onDismiss is called.
			if (!NetworkStatusDetector.isOnline()
				&& ActivityManager2.getInstance().getActiveActivity() != null && showLostDialog)
			{
				lostDialog = new BaseDialogFragment();
				lostDialog.onSetProgress(StringResources.diaInternetLost);
				lostDialog.onSelectItem(StringResources.teamviewer);
				lostDialog.onSetMax(StringResources.close);
				addDialogEvent2(new TVDialogListenerMetaData("lostPositive", lostDialog.getResultCode(), TVDialogListenerMetaData.Button.Positive));

				lostDialog.onDismiss();
			}
		}
	}

	/**
	 * Only a failed removal of loginFailedListener is logged.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		EventHub.getInstance().removeListener(loginListener);
		if (!EventHub.getInstance().removeListener(loginFailedListener))
		{
			HtmlLogger.warning("BuddyListLoginReconnectFragment", "unregister partner list login failed listener failed");
		}
	}

	/**
	 * Dismisses the lost dialog's Dialog if one exists, then clears the reference.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		if(lostDialog != null)
		{
			Dialog d = lostDialog.getDialog();
			if(d != null)
			{
				d.dismiss();
			}
		}
		
		lostDialog = null;
	}
}
