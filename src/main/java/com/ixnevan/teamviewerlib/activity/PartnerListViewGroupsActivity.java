/*
 * Shows the groups of the account session's buddy list and lets the user add, rename or delete
 * groups and log out. onCreate gets the session, tries to log in if it is offline or refreshes the
 * list if it is online, then fills the list and wires the listeners. onResume registers
 * connectivity listeners and the refresh task, and onPause removes them. Leaving through the back
 * key or onBackPressed logs the session out permanently before navigating back.
 */
package com.ixnevan.teamviewerlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.Connectivity.ConnectivityState;
import com.ixnevan.teamviewerlib.buddy.LogoutMode;
import com.ixnevan.teamviewerlib.events.ConnectivityChangeFilter;
import com.ixnevan.teamviewerlib.events.ConnectivityListener;
import com.ixnevan.teamviewerlib.events.ConnectivityListenerRegistry;
import com.ixnevan.teamviewerlib.events.ConnectivityOptions;
import com.ixnevan.teamviewerlib.gui.RefreshTask;

public class PartnerListViewGroupsActivity extends Activity
{
	private Runnable refreshAction = new RefreshGroupsAction(this);
	private Runnable refreshTask;
	com.ixnevan.teamviewerlib.gui.GroupListAdapter groupListAdapter;
	com.ixnevan.teamviewerlib.buddylist.AccountSession buddyManager;
	com.ixnevan.teamviewerlib.gui.NewGroupCallback newGroupCallback = new GroupNameCallback(this);
	

	private AdapterView.OnItemClickListener itemClickListener = new GroupItemClickListener(this);
	
	private ConnectivityListener connectivityStateListener = new GroupConnectivityStateListener(this);
	
	/**
	 * Mirrors the buddies screen. It logs in again only when the session is offline and
	 * connectivity is connectedToKeepAlive, and rebuilds the group list when the session is
	 * online; any other state does nothing.
	 */
	final void refreshConnectivityState()
	{
		if (
				buddyManager != null &&
				buddyManager.getStatus() == com.ixnevan.teamviewerlib.buddylist.AccountStatus.offline &&
				com.ixnevan.teamviewerlib.Connectivity.ConnectivityManager.getInstance().getState() == ConnectivityState.connectedToKeepAlive)
		{
			// The recorder starts only while the logout button is visible. This screen stops it in
			// onDestroy rather than in onPause.
			if (findViewById(R.id.plg_Logout).isShown())
			{
				com.ixnevan.teamviewerlib.ConnectionRecorder.getInstance().start();
			}
			
			buddyManager.login(this.offlineLoginListener);
		}
		else if (buddyManager != null && buddyManager.getStatus() == com.ixnevan.teamviewerlib.buddylist.AccountStatus.online)
		{
			updateGroupList();
		}
	}
	
	private final com.ixnevan.teamviewerlib.buddylist.AccountCallback offlineLoginListener = new GroupOfflineLoginCallback(this);
	private final com.ixnevan.teamviewerlib.events.ConnectivityListener connectivityChangeListener = new GroupConnectivityChangeListener(this);
	
	/**
	 * Each call replaces the adapter, so context-menu positions refer to the group list as it was
	 * last rebuilt.
	 */
	final void updateGroupList()
	{
		groupListAdapter = new com.ixnevan.teamviewerlib.gui.GroupListAdapter(this, buddyManager);
		ListView listView = (ListView)findViewById(R.id.plGroupListView);
		listView.setAdapter(groupListAdapter);
	}

	@Override
	public void onBackPressed()
	{
		// Logs out before navigating back, so leaving this screen ends the session.
		buddyManager.logout(LogoutMode.Permanent);
		com.ixnevan.teamviewerlib.activity.PartnerListGroupActivity.navigator.goBack();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		
		try
		{
			com.ixnevan.teamviewerlib.buddylist.Group group = (com.ixnevan.teamviewerlib.buddylist.Group)groupListAdapter.getItem(info.position);
			if (group != null)
			{
				if (item.getItemId() == R.id.deleteGroup)
				{
					// Only empty groups are deleted. A group with members gets an explanatory
					// dialog, and the item still counts as handled.
					if (group.isEmpty())
					{
						buddyManager.deleteGroup(group.groupId, new com.ixnevan.teamviewerlib.gui.LoginResultHandler(this));
					}
					else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
						builder.setTitle(R.string.deleteGroupNotEmptyCaption);
						builder.setMessage(R.string.IDS_BUDDY_SERVERERROR_32);
						builder.setPositiveButton(R.string.ok, null);
						builder.show();
					}
					return true;
				}
				else if (item.getItemId() == R.id.renameGroup)
				{
					// The rename dialog starts with the current name, and the callback carries the
					// group id that the rename applies to.
					com.ixnevan.teamviewerlib.gui.GroupNameDialog groupNameDialog = new com.ixnevan.teamviewerlib.gui.GroupNameDialog(this.getParent(), group.name, new RenameGroupCallback(this, group.groupId));
					groupNameDialog.show();
					return true;
				}
				// Other menu items go to the superclass. A null group, or any exception, returns
				// false.
				return super.onContextItemSelected(item);
			}			
		}
		catch (Exception except)
		{
			com.ixnevan.teamviewerlib.HtmlLogger.error("PartnerlistGroupsActivity", "onContextItemSelected () Exception caught - maybe group was moved on other signed in account: " + except.getMessage());
			except.printStackTrace();
		}
		
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.partnerlist_view_groups);
		
		buddyManager = com.ixnevan.teamviewerlib.TVApplication.getInstance().getAccountManager().getSession();
		
		// Runs before updateGroupList, so the list is filled unconditionally afterwards, whatever
		// the login state.
		refreshConnectivityState();
		
		updateGroupList();
        
		ListView groups = (ListView)findViewById(R.id.plGroupListView);
		groups.setOnItemClickListener(itemClickListener);
		registerForContextMenu(groups);

		((ImageButton)findViewById(R.id.plg_AddGroup)).setOnClickListener(new AddGroupClickListener(this));
		(findViewById(R.id.plg_Logout)).setOnClickListener(new LogoutClickListener(this));
		
		// The refresh task must exist before onResume registers it with the session.
		refreshTask = new RefreshTask(this, refreshAction);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.partnerlist_group_context, menu);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		com.ixnevan.teamviewerlib.ConnectionRecorder.getInstance().stop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			buddyManager.logout(LogoutMode.Permanent);
			com.ixnevan.teamviewerlib.activity.PartnerListGroupActivity.navigator.goBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
		
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		refreshConnectivityState();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case 1: // logout
				buddyManager.logout(LogoutMode.Permanent);
				finish();
				return true;
			
			case 2: // new group
                // Item id 2 opens an empty-named group dialog. onCreateOptionsMenu adds no items,
                // so this case is reachable only if the menu gains them elsewhere.
                new com.ixnevan.teamviewerlib.gui.GroupNameDialog(this.getParent(), "", this.newGroupCallback).show();
				return true;
				
			default:
				return false;
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();

		ConnectivityListenerRegistry.getInstance().unregister(this.connectivityStateListener);
		
		if (!ConnectivityListenerRegistry.getInstance().unregister(this.connectivityChangeListener))
		{
			com.ixnevan.teamviewerlib.HtmlLogger.warning("PartnerlistGroupsActivity", "unregister connectivity changed listener failed");
		}
		// Unlike the buddies screen, the refresh is unregistered without a group id.
		buddyManager.unregisterRefresh(this.refreshTask);
	}
	
	@Override
	public void onResume()
	{		
		super.onResume();
		
		if (!ConnectivityListenerRegistry.getInstance().register(this.connectivityChangeListener, new ConnectivityChangeFilter()))
		{
			com.ixnevan.teamviewerlib.HtmlLogger.warning("PartnerlistGroupsActivity", "register connectivity changed listener failed");
		}
		
		ConnectivityListenerRegistry.getInstance().register(this.connectivityStateListener, new ConnectivityOptions());
		buddyManager.registerRefresh(refreshTask);
		// The adapter is refreshed before the connectivity check, which may replace it with a new
		// one.
		groupListAdapter.refresh();
		refreshConnectivityState();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		com.ixnevan.teamviewerlib.TVApplication.getInstance().registerActivity(this);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		com.ixnevan.teamviewerlib.TVApplication.getInstance().unregisterActivity(this);
	}
}
