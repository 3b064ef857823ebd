/*
 * Fragment listing the buddies of one group so the user can start a file transfer to one of them.
 * onCreate reads the group id from MainActivity and takes the shared buddy list, logging in if the
 * list is offline. onResume registers a group listener, may reconnect, and calls updateGroup,
 * which posts AdapterUpdateRunnable to build the adapter on the UI thread. Buddy list changes
 * reach ViewUpdateRunnable through groupListener, which refreshes the adapter and toggles the
 * empty-list view. A row click goes through PartnerItemClickListener to connectToBuddy, and
 * onPause unregisters the listener and disconnects.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.activity.StartPage;
import com.ixnevan.remotecontrollib.connect.FiletransferClientConnect;
import com.ixnevan.remotecontrollib.gui.BackstackV2;
import com.ixnevan.remotecontrollib.gui.ComputerSelectionAdapter;
import com.ixnevan.remotecontrollib.gui.UiThreadRunnable;
import com.ixnevan.remotecontrollib.gui.adapters.BuddyListAdapter2;
import com.ixnevan.teamviewerlib.ConnectionManager;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddy.BuddyGroup;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.BuddyListElement;
import com.ixnevan.teamviewerlib.buddy.Callback;
import com.ixnevan.teamviewerlib.buddy.ConnectionState;
import com.ixnevan.teamviewerlib.buddy.MachineEntry;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

import java.util.List;

public class FiletransferPartnerFragment extends Fragment
{

	/**
	 * Set in onCreateView, it wraps viewUpdater together with the activity current at that time.
	 */
	private Runnable groupListener;
	/**
	 * Scroll state of the list, read in onCreate from savedInstanceState or the back stack, and
	 * refreshed from listView in onPause and onSaveInstanceState.
	 */
	private Parcelable listState;

	/**
	 * The group to show. loadGroup logs 0 as invalid but keeps using it.
	 */
	int groupId = 0;
	BuddyList buddyList;
	/**
	 * Replaced with a new instance on each AdapterUpdateRunnable run and set to null in onDestroy.
	 */
	BuddyListAdapter2 adapter;

	View rootView;

	ListView listView;

	/**
	 * Looked up once in onCreate. It stays null when the buddy list or the group is missing, and
	 * then onCreateView shows the empty view.
	 */
	BuddyGroup currentGroup;

	/**
	 * Any login response, success or failure, triggers updateGroup through this callback.
	 */
	Callback buddyCallback = new BuddyListListener(this);

	/**
	 * Stores groupID and takes the buddy list from KeepAliveManager. Only an offline list starts
	 * loginAccount2, whose response later calls updateGroup.
	 */
	private void loadGroup(int groupID)
	{
		groupId = groupID;
		if(groupId == 0)
			HtmlLogger.error("FiletransferPartnerFragment", "invalid group id in oncreate");

		buddyList = KeepAliveManager.getInstance().getBuddyList();
		if(buddyList != null && buddyList.getConnectionState() == ConnectionState.offline)
		{
			HtmlLogger.info("FiletransferPartnerFragment", "Buddylist Offline - trigger login");
			buddyList.loginAccount2(buddyCallback);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(LayoutIds.fragment_filetransfer_partner, container, false);

		listView = (ListView) rootView.findViewById(ViewIds.filetransfer_partner_list);
		listView.setOnItemClickListener(new PartnerItemClickListener(this));

		// viewUpdater is reached through this wrapper, which onResume() registers with the buddy list and
		// onPause() removes.
		groupListener = new UiThreadRunnable(getActivity(), viewUpdater);

		// Starts with the empty-state view when the group is unknown or has no buddies;
		// ViewUpdateRunnable can switch back to the list later.
		if(currentGroup == null || currentGroup.getAllBuddies().size() == 0)
		{
			listView.setVisibility(View.GONE);
			rootView.findViewById(ViewIds.filetransfer_partner_list_no_items).setVisibility(View.VISIBLE);
		}

		ActionBarActivity actionBar = (ActionBarActivity)getActivity();
		// Shows the up affordance, which onOptionsItemSelected handles as android.R.id.home.
		actionBar.getActionBarHelper().setUpShown(true);
		actionBar.refreshMenu();

		return rootView;
	}

	/**
	 * Posting keeps the adapter and view changes on the UI thread whatever thread calls this, such
	 * as the login callback. If the group is not found, only an error is logged.
	 */
	protected void updateGroup()
	{
		HtmlLogger.info("FiletransferPartnerFragment", "update group");

		if(buddyList != null && buddyList.findGroup(groupId) != null)
		{
			Activity activity = getActivity();
			if (activity != null)
				activity.runOnUiThread(new AdapterUpdateRunnable(this, activity));
			else
				HtmlLogger.error("FiletransferPartnerFragment", "performUpdate(): MainActivity is NULL");
		}
		else
			HtmlLogger.error("FiletransferPartnerFragment", "error accessing group");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MainActivity activity = (MainActivity) getActivity();
		if(activity != null)
			loadGroup(activity.getGroupId());
		else
			HtmlLogger.error("FiletransferPartnerFragment", "onCreate(): MainActivity is null!");

		// Uses the buddyList that loadGroup above may have set.
		if(buddyList != null)
			currentGroup = buddyList.findGroup(groupId);

		// A system-saved bundle wins. Otherwise the state BackstackV2 kept for this fragment is
		// used, which requires the activity to be an ActionBarActivity whose back stack is a
		// BackstackV2.
		if(savedInstanceState != null)
		{
			listState = savedInstanceState.getParcelable("partnerListState");
		}
		else
		{
			BackstackV2 bs = (BackstackV2)((ActionBarActivity)getActivity()).getBackStack();
			Bundle b = bs.getSavedState(this);
			if(b != null)
				listState = b.getParcelable("partnerListState");
		}
	}

	/**
	 * Starts a file transfer connection for a buddy element. With dyngateId 0 the element stands
	 * for its machines: one machine connects directly, several open a selection dialog, and none
	 * does nothing. With a nonzero dyngateId it connects only when connectIfNoPassword is true. It
	 * then uses an empty password if none is stored, or the decrypted one when that is non-null.
	 * With the flag false, nothing happens.
	 */
	public void connectToBuddy(BuddyListElement element, boolean connectIfNoPassword)
	{
		if(element != null)
		{
			String buddypass = element.decryptPassword();

			if(element.dyngateId == 0)
			{
				List<MachineEntry> machines = element.getMachines();

				if(machines.size() == 1)
				{
					MachineEntry machine = machines.get(0);
					if(machine != null)
					{
						// The machine's own buddy entry and its password are used only when the
						// entry exists, has a password and connectIfNoPassword is true. For
						// example, with the flag false it always connects to machine.dyngateId
						// with an empty password.
						BuddyListElement elementByID = buddyList.findBuddyById(machine.dyngateId);
						if(elementByID != null
								&& connectIfNoPassword
								&& elementByID.hasPassword())
						{
							FiletransferClientConnect connect = new FiletransferClientConnect(String.valueOf(elementByID.dyngateId), elementByID.decryptPassword());
							connect.connect();
						}
						else
						{
							FiletransferClientConnect connect = new FiletransferClientConnect(String.valueOf(machine.dyngateId), "");
							connect.connect();
						}
					}
					else
						HtmlLogger.error("FiletransferPartnerFragment", "connectToBuddy: Machine was null");
				}
				else if(machines.size() > 1)
				{
					// connectIfNoPassword is passed on so the dialog's choice follows the same
					// password rule.
					ComputerSelectionAdapter compAdapter = new ComputerSelectionAdapter(getActivity(), element);

					DialogCallback dialog = ActivityManager2.getInstance().getDialog().setAdapter(compAdapter, new MachineSelectDialogListener(this, compAdapter, connectIfNoPassword));
					dialog.onSelectItem(StringResources.action_SelectMachine);
					dialog.onDismiss();
				}
			}
			else if(element.dyngateId != 0 && connectIfNoPassword && !element.hasPassword())
			{
				FiletransferClientConnect connect = new FiletransferClientConnect(String.valueOf(element.dyngateId), "");
				connect.connect();
			}
			else if(element.dyngateId != 0 && connectIfNoPassword && buddypass != null)
			{
				FiletransferClientConnect connect = new FiletransferClientConnect(String.valueOf(element.dyngateId), buddypass);
				connect.connect();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		MainActivity main = (MainActivity) getActivity();

		switch(item.getItemId())
		{
			case android.R.id.home:
				// The home button returns to the group list. Every item returns true, so each one
				// is reported as handled.
				main.navigateTo(new GroupListFragment(), StartPage.PLGroups);
				break;
			default:
				break;
		}

		return true;
	}

	/**
	 * Reconnects through ConnectionManager only when the buddy list exists, is offline and the
	 * keep-alive link is up; in any other state the connection is left alone.
	 */
	protected void autoLoginIfNeeded(){
		if(buddyList != null
				&& buddyList.getConnectionState() == ConnectionState.offline
				&& KeepAliveManager.getInstance().getState() == KeepAliveState.connectedToKeepAlive)
			ConnectionManager.getInstance().connect();
	}

	@Override
	public void onActivityCreated(Bundle outState)
	{
		super.onActivityCreated(outState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The live list view gives the newest state. If the view is gone, the last stored
		// listState is written instead, so the state survives repeated saves.
		if(listView != null)
		{
			listState = listView.onSaveInstanceState();
			outState.putParcelable("partnerListState", listState);
		}
		else if(listState != null)
		{
			outState.putParcelable("partnerListState", listState);
		}

	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		ActivityManager2.getInstance().fragmentStarted(this);
		// Paired with removeGroupListener in onPause(); both must use the same groupListener and
		// groupId.
		if(buddyList != null)
			buddyList.addGroupListener(groupListener, groupId);

		// The resumed activity is cast to ActionBarActivity; when it is null, only an error is
		// logged.
		ActionBarActivity actionbarActivity = (ActionBarActivity)ActivityManager2.getInstance().getResumedActivity();
		if(actionbarActivity != null)
			actionbarActivity.getActionBarHelper().show();
		else
			HtmlLogger.error("FiletransferPartnerFragment", "onResume(): MainActivity is NULL");

		// The reconnect runs before updateGroup, which then posts a fresh adapter build if the
		// group is found.
		autoLoginIfNeeded();

		updateGroup();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		if(buddyList != null)
			buddyList.removeGroupListener(groupListener, groupId);
		// Leaving the screen also ends the ConnectionManager connection that autoLoginIfNeeded may
		// have opened on resume.
		ConnectionManager.getInstance().disconnect();
		if(listView != null)
			listState = listView.onSaveInstanceState();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// With the adapter cleared, a late ViewUpdateRunnable run throws and catches
		// NullPointerException instead of refreshing.
		adapter = null;
	}

	/**
	 * Field initializers run at construction, before onCreateView, so viewUpdater is already set
	 * when groupListener wraps it, even though it is declared last.
	 */
	private Runnable viewUpdater = new ViewUpdateRunnable(this);
}
