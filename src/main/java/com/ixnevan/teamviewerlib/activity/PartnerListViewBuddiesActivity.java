/*
 * Shows the buddies of one group from the account session's buddy list, and lets the user connect
 * to, add, edit or delete them. handleIntent reads the group id from the launching intent and
 * fetches the session. It starts a login if the session is offline, then fills the list through
 * updateGroupView. onResume registers connectivity listeners and a refresh task keyed by groupId,
 * and onPause removes them again, so the two must stay paired. Add and edit screens are started on
 * the parent activity, and their results are handled by onActivityResult2 under request codes 2
 * and 1.
 */
package com.ixnevan.teamviewerlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.TextView;

import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.ConnectionStarter;
import com.ixnevan.teamviewerlib.Connectivity.ConnectivityState;
import com.ixnevan.teamviewerlib.buddy.LogoutMode;
import com.ixnevan.teamviewerlib.connection.ConnectionInfo;
import com.ixnevan.teamviewerlib.events.ConnectivityChangeFilter;
import com.ixnevan.teamviewerlib.events.ConnectivityListener;
import com.ixnevan.teamviewerlib.events.ConnectivityListenerRegistry;
import com.ixnevan.teamviewerlib.events.ConnectivityOptions;
import com.ixnevan.teamviewerlib.gui.RefreshTask;

import java.util.List;

public class PartnerListViewBuddiesActivity extends Activity implements com.ixnevan.teamviewerlib.activity.ActivityResultHandler
{
	com.ixnevan.teamviewerlib.buddylist.AccountSession buddyManager;
	com.ixnevan.teamviewerlib.gui.extention.GroupDetailsAdapter groupDetailsAdapter;
	/**
	 * 0 is the fallback when the intent carries no group id; handleIntent logs it as invalid but
	 * keeps going.
	 */
	int groupId = 0;
	com.ixnevan.teamviewerlib.buddylist.AccountCallback buddyListListener = new BuddyListCallback(this);	
	
	private Runnable refreshAction = new RefreshAction(this);	
	private Runnable refreshTask;
	
	/**
	 * Each successful call replaces the adapter with a new one built from the session. If the
	 * session has no group for groupId, the list and title keep what they showed before and only
	 * an error is logged.
	 */
	final void updateGroupView()
	{
		com.ixnevan.teamviewerlib.HtmlLogger.info("PartnerlistGroupSelectedActivity", "update group");
		
		com.ixnevan.teamviewerlib.buddylist.Group group = buddyManager.getGroup(groupId);
		
		if (group != null)
		{
			groupDetailsAdapter = new com.ixnevan.teamviewerlib.gui.extention.GroupDetailsAdapter(this, buddyManager, groupId);
			ListView list = (ListView)findViewById(R.id.plGroupDetailsListView);
			list.setAdapter(groupDetailsAdapter);
			
			TextView groupName = (TextView)findViewById(R.id.plbGroupName);
			groupName.setText(group.name);
		}
		else
		{
			com.ixnevan.teamviewerlib.HtmlLogger.error("PartnerlistGroupSelectedActivity", "error accessing group");
		}
	}
	
	private void handleIntent(Intent intent)
	{
		// A missing extra yields 0, which is logged but not rejected, so getGroup(0) decides
		// whether anything is shown.
		groupId = intent.getIntExtra("KEY_GROUPID", 0);
		if (groupId == 0)
		{
			com.ixnevan.teamviewerlib.HtmlLogger.error("PartnerlistGroupSelectedActivity", "invalid group id in oncreate");
		}
		
		// If the session is null, no login is attempted and the view is never filled; onResume and
		// onPause then skip the refresh registration.
		buddyManager = com.ixnevan.teamviewerlib.TVApplication.getInstance().getAccountManager().getSession();
		if (buddyManager != null)
		{
			if (buddyManager.getStatus() == com.ixnevan.teamviewerlib.buddylist.AccountStatus.offline)
			{
				com.ixnevan.teamviewerlib.HtmlLogger.info("PartnerlistGroupSelectedActivity", "Buddylist Offline - trigger login");
				// Login is triggered before updateGroupView, so the view is filled right away from
				// whatever the offline session holds; buddyListListener receives the login
				// outcome.
				buddyManager.login(buddyListListener);
			}
			
			updateGroupView();
		}
	}
	
	AdapterView.OnItemClickListener itemClickListener = new BuddyItemClickListener(this);

	private ConnectivityListener connectivityStateListener = new BuddyConnectivityStateListener(this);

	/**
	 * Chooses a connection route. A buddy with no own dyngateId is reached through its machines:
	 * via smart access on the first machine when requested and allowed, via ConnectActivity when
	 * there is exactly one machine, or via a chooser dialog when there are several. A buddy with
	 * its own dyngateId opens ConnectActivity with its stored password. A null item does nothing.
	 * For example, dyngateId 0, smartAccess 0, two machines and isSmartAccess true falls through
	 * to the chooser dialog.
	 */
	final void connectToBuddy(com.ixnevan.teamviewerlib.buddylist.BuddyItem item, boolean isSmartAccess)
	{
		if (item != null)
		{
			if (item.dyngateId == 0) // no direct connection 
			{
				List<com.ixnevan.teamviewerlib.buddylist.Machine> machines = item.getMachines();
				// If smart access is requested but not allowed (smartAccess 0) or there are no
				// machines, the machine-count branches decide instead. Zero machines then matches
				// no branch and nothing happens.
				if (isSmartAccess && item.smartAccess > 0 && machines.size() > 0)
				{
					ConnectionInfo connectionInfo = buddyManager.getConnectionInfo(item.buddyId);
					ConnectionStarter.start(String.valueOf(machines.get(0).dyngateId), null, connectionInfo);
				}
				else if (machines.size() == 1)
				{
					com.ixnevan.teamviewerlib.buddylist.Machine machine = machines.get(0);
					if (machine != null)
					{
						Intent intent = new Intent(this, ConnectActivity.class);
						intent.putExtra("KEY_DYNGATEID", String.valueOf(machine.dyngateId));
						intent.putExtra("KEY_BUDDYID", machine.machineId);
						startActivity(intent);
					}
					else
					{
						com.ixnevan.teamviewerlib.HtmlLogger.error("PartnerlistGroupSelectedActivity", "connectToBuddy: Machine was null");
					}
				}
				else if (machines.size() > 1)
				{
					// The dialog is built on the parent activity as context, the same host that
					// starts the add and edit screens.
					AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
					builder.setTitle(R.string.action_SelectMachine);
					
					com.ixnevan.teamviewerlib.gui.MachineChooserAdapter adapter = new com.ixnevan.teamviewerlib.gui.MachineChooserAdapter(this, item);
					builder.setAdapter(adapter, new MachineChooserClickListener(this, adapter));
					
					builder.create();
					builder.show();
				}
			}
			else if (item.dyngateId != 0)
			{
				// A smart-access request on a buddy with a direct ID does nothing; only a plain
				// connect passes the stored password on.
				if (!isSmartAccess)
				{
					Intent intent = new Intent(this, ConnectActivity.class);
					intent.putExtra("KEY_DYNGATEID", String.valueOf(item.dyngateId));
					intent.putExtra("KEY_PASSWORD", item.password);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * A re-login happens only when the session is offline and the connectivity manager reports
	 * connectedToKeepAlive. When the session is already online, the group view is just rebuilt; in
	 * every other state nothing happens.
	 */
	final void refreshConnectivity()
	{
		if (buddyManager != null && 
			buddyManager.getStatus() == com.ixnevan.teamviewerlib.buddylist.AccountStatus.offline &&
			com.ixnevan.teamviewerlib.Connectivity.ConnectivityManager.getInstance().getState() == ConnectivityState.connectedToKeepAlive)
		{
			ListView buddyList = (ListView)findViewById(R.id.plGroupDetailsListView);
			// The recorder starts only while the list is visible; onPause stops it.
			if (buddyList.isShown())
			{
				com.ixnevan.teamviewerlib.ConnectionRecorder.getInstance().start();
			}
			
			buddyManager.login(this.offlineLoginListener);
		}
		else if (buddyManager != null && buddyManager.getStatus() == com.ixnevan.teamviewerlib.buddylist.AccountStatus.online)
		{
			updateGroupView();
		}
	}

	/**
	 * Only opens the add screen when the session and the group both exist; the new buddy is preset
	 * to this group.
	 */
	final void openNewBuddyActivity()
	{
		com.ixnevan.teamviewerlib.buddylist.Group group = (buddyManager != null) ? buddyManager.getGroup(groupId) : null;
		if (group != null)
		{
			Intent intent = new Intent(this, BuddyDetailsActivity.class);
			intent.putExtra("KEY_BUDDYEDITMODE", 0);
			intent.putExtra("KEY_GROUPID", group.groupId);
			
			// request code 2: add buddy
			this.getParent().startActivityForResult(intent, 2);
		}
	}

	/**
	 * Results other than RESULT_OK are ignored. Both cases read the buddy fields from the returned
	 * intent extras.
	 */
	@Override
	public final void onActivityResult2(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case 1: // edit buddy
					buddyManager.updateBuddy(data.getIntExtra("KEY_BUDDYID", 0), data.getStringExtra("KEY_ALIAS"), data.getStringExtra("KEY_PASSWORD"), data.getIntExtra("KEY_GROUPID", 0), data.getStringExtra("KEY_NOTE"), new com.ixnevan.teamviewerlib.gui.LoginResultHandler(this));
					break;
					
				case 2: // add buddy
					// Spaces are stripped first, so "123 456 789" parses to 123456789. An empty
					// string leaves dyngateId 0 and the buddy is still added. An unparseable
					// value, such as "12a" or a number beyond the int range, is logged and the
					// break skips addBuddy.
					String dyngateString = data.getStringExtra("KEY_DYNGATEID").replaceAll(" ", "");
					int dyngateId = 0;
					if (dyngateString.length() > 0)
					{
						try
						{
							dyngateId = java.lang.Integer.valueOf(dyngateString);
						}
						catch (java.lang.NumberFormatException exception)
						{
							com.ixnevan.teamviewerlib.HtmlLogger.error("PartnerlistGroupSelectedActivity", "onActivityResult() AddBuddyRequestCode - could not parse dyngateString=" + dyngateString);
							break;
						}
						
					}
					buddyManager.addBuddy(dyngateId,
							data.getStringExtra("KEY_ACCOUNTNAME"),
							data.getStringExtra("KEY_ALIAS"), 
							data.getIntExtra("KEY_GROUPID", 0), 
							data.getStringExtra("KEY_PASSWORD"), 
							data.getStringExtra("KEY_NOTE"),
							addBuddyListener);
					
					break;
				default:
					com.ixnevan.teamviewerlib.HtmlLogger.error("PartnerlistGroupSelectedActivity", "onActivityResult() unexpected requestCode=" + requestCode);
					break;
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Back navigation goes through the shared navigator instead of finishing this activity.
		com.ixnevan.teamviewerlib.activity.PartnerListGroupActivity.navigator.goBack();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{	
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean returnValue = false;
		
		// The buddy is looked up by adapter position. Any exception while handling the item is
		// logged and reported as not handled (false).
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		try
		{
			com.ixnevan.teamviewerlib.buddylist.BuddyItem buddy = (com.ixnevan.teamviewerlib.buddylist.BuddyItem)groupDetailsAdapter.getItem(info.position);
			if (item.getItemId() == R.id.connectBuddy)
			{
				connectToBuddy(buddy, false);
				returnValue = true;
			}
			else if (item.getItemId() == R.id.connectBuddySmartAccess)
			{
				this.connectToBuddy(buddy, true);
				returnValue = true;
			}
			else if (item.getItemId() == R.id.editBuddy)
			{
				if (buddy != null)
				{
					Intent intent = new Intent(this, BuddyDetailsActivity.class);
					intent.putExtra("KEY_BUDDYEDITMODE", 1);
					intent.putExtra("KEY_BUDDYID", buddy.buddyId);
					intent.putExtra("KEY_GROUPID", buddy.group.groupId);
					intent.putExtra("KEY_ACCOUNTNAME", buddy.accountName);
					// A buddy without a direct ID is sent an empty string rather than "0".
					intent.putExtra("KEY_DYNGATEID", (buddy.dyngateId == 0 ? "" : String.valueOf(buddy.dyngateId)));
					intent.putExtra("KEY_ALIAS", buddy.alias);
					intent.putExtra("KEY_PASSWORD", buddy.password);
					intent.putExtra("KEY_NOTE", buddy.note);
					
					// request code 1: edit buddy
					this.getParent().startActivityForResult(intent, 1);
				}
				// The item counts as handled even when the buddy is null and no editor opens.
				returnValue = true;
			}
			else if (item.getItemId() == R.id.deleteBuddy)
			{
				if (buddy != null)
				{
					buddyManager.deleteBuddy(buddy.buddyId, new com.ixnevan.teamviewerlib.gui.LoginResultHandler(this));
				}
				returnValue = true;
			}
			else
			{
				returnValue = super.onContextItemSelected(item);
			}
		}
		catch (Exception exception)
		{
			com.ixnevan.teamviewerlib.HtmlLogger.error("PartnerlistGroupSelectedActivity", "connectToBuddy: onContextItemSelected () Exception caught - maybe buddy was moved on other signed in account " + exception.getMessage());
			exception.printStackTrace();
			returnValue = false;
		}
		
		return returnValue;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.partnerlist_view_groupdetails);
		
		final ListView list = (ListView)findViewById(R.id.plGroupDetailsListView);
		list.setOnItemClickListener(itemClickListener);
		registerForContextMenu(list);
		
		// The refresh task is created here and registered with the session in onResume.
		refreshTask = new RefreshTask(this, refreshAction);
		
		// new Buddy button
		ImageButton newPartnerButton = (ImageButton) findViewById(R.id.plg_AddBuddy);
		newPartnerButton.setOnClickListener(new AddBuddyClickListener(this));
		newPartnerButton.setFocusableInTouchMode(true);
		newPartnerButton.requestFocus();
		
		Intent intent = getIntent();
		// This runs last because updateGroupView looks up views that exist only after
		// setContentView.
		this.handleIntent(intent);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.partnerlist_buddy_context, menu);
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;		
		com.ixnevan.teamviewerlib.buddylist.BuddyItem buddy = (com.ixnevan.teamviewerlib.buddylist.BuddyItem)groupDetailsAdapter.getItem(info.position);
		
		if (buddy != null)
		{
			List<com.ixnevan.teamviewerlib.buddylist.Machine> machines = buddy.getMachines();
			// The smart-access entry is removed only when smartAccess is 0 and the buddy has at
			// least one machine. A buddy with no machines keeps the entry, although connectToBuddy
			// then does nothing.
			if (buddy.smartAccess == 0 && machines.size() > 0)
			{
				menu.removeItem(R.id.connectBuddySmartAccess);
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item id 3 matches the "new buddy" case in onOptionsItemSelected.
		menu.addSubMenu(0, 3, 0, R.string.newBuddy);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{	
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is consumed and handled exactly like onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			com.ixnevan.teamviewerlib.activity.PartnerListGroupActivity.navigator.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}	

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		// A reused activity switches to the group named in the new intent and rebuilds the view.
		this.handleIntent(intent);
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
			
			case 3: // new buddy
				this.openNewBuddyActivity();
				return true;
				
			default:
				return false;
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Undoes each registration made in onResume. The refresh is unregistered with the current
		// groupId.
		ConnectivityListenerRegistry.getInstance().unregister(connectivityStateListener);
		
		if (buddyManager != null)
		{
			buddyManager.unregisterRefresh(refreshTask, groupId);
		}
		
		if (!ConnectivityListenerRegistry.getInstance().unregister(this.connectivityChangeListener))
		{
			com.ixnevan.teamviewerlib.HtmlLogger.warning("PartnerlistGroupSelectedActivity", "unregister connectivity changed listener failed");
		}
		
		
		com.ixnevan.teamviewerlib.ConnectionRecorder.getInstance().stop();
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{	
		super.onRestoreInstanceState(savedInstanceState);
	}	

	@Override
	public void onResume()
	{				
		super.onResume();
		
		// Listeners and the refresh are registered before refreshConnectivity runs, so changes
		// that follow the check are still delivered.
		ConnectivityListenerRegistry.getInstance().register(connectivityStateListener, new ConnectivityOptions());
		
		if (buddyManager != null)
		{
			buddyManager.registerRefresh(refreshTask, groupId);
		}

		if (!ConnectivityListenerRegistry.getInstance().register(this.connectivityChangeListener, new ConnectivityChangeFilter()))
		{
			com.ixnevan.teamviewerlib.HtmlLogger.warning("PartnerlistGroupSelectedActivity", "register connectivity changed listener failed");
		}

		refreshConnectivity();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{	
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The activity is registered with the application only between onStart and onStop.
		com.ixnevan.teamviewerlib.TVApplication.getInstance().registerActivity(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		com.ixnevan.teamviewerlib.TVApplication.getInstance().unregisterActivity(this);
	}
	
	/**
	 * These listeners are created with the instance, so they already exist when onResume registers
	 * them.
	 */
	private final com.ixnevan.teamviewerlib.buddylist.AccountCallback offlineLoginListener = new BuddyOfflineLoginCallback(this);
	private final com.ixnevan.teamviewerlib.events.ConnectivityListener connectivityChangeListener = new BuddyConnectivityChangeListener(this);
	private final com.ixnevan.teamviewerlib.buddylist.AccountCallback addBuddyListener = new BuddyAddBuddyCallback(this);
}
