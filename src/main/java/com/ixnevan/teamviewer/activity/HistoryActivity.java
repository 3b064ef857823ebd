/*
 * Shows the connection-history list through HistoryAdapter, with a clear button and an empty-list
 * placeholder. It also completes an add-buddy flow started elsewhere. When the activity started
 * for request code 2 returns RESULT_OK and the license is online, the returned extras are turned
 * into a LicenseInfo.addBuddy call. The list is refreshed on resume, and listeners and the adapter
 * are detached in onDestroy.
 */
package com.ixnevan.teamviewer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewer.account.LicenseInfo;
import com.ixnevan.teamviewer.account.LicenseStatus;
import com.ixnevan.teamviewer.gui.extention.HistoryAdapter;

public class HistoryActivity extends Activity

{

	HistoryAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;
	private View.OnClickListener clearClickListener;

	public HistoryActivity()

	{

		this.itemClickListener = new ItemClickListener(this);

		this.clearClickListener = new ClearHistoryListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Cancelled or failed results are ignored without logging; only an OK result reaches the
		// request-code switch.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2: { // add buddy request
				LicenseInfo licenseInfo = TVApplication.getInstance().getAccountManager().getLicenseInfo();
				if (licenseInfo != null) {
					if (licenseInfo.getStatus() == LicenseStatus.online) {
						// All spaces are stripped before parsing, so "123 456" becomes 123456. An
						// empty string leaves the ID at 0 and still adds the buddy.
						String dyngateString = intent.getStringExtra("KEY_DYNGATEID").replaceAll(" ", "");
						int dyngateId = 0;
						if (dyngateString.length() > 0) {
							try {
								// Anything non-numeric or above Integer.MAX_VALUE throws, and the
								// break leaves the switch without calling addBuddy.
								dyngateId = Integer.valueOf(dyngateString);
							} catch (NumberFormatException e) {
								e.printStackTrace();
								HtmlLogger.error("HistoryActivity", "onActivityResult() AddBuddyRequestCode - could not parse dyngateString=" + dyngateString);
								break;
							}
						}
						int groupid = intent.getIntExtra("KEY_GROUPID", 0);
						String accountname = intent.getStringExtra("KEY_ACCOUNTNAME");
						String alias = intent.getStringExtra("KEY_ALIAS");
						String password = intent.getStringExtra("KEY_PASSWORD");
						String note = intent.getStringExtra("KEY_NOTE");
						// Completion is reported asynchronously to AddBuddyCallback; nothing else
						// happens here after the call.
						licenseInfo.addBuddy(dyngateId, accountname, alias, groupid, password, note, new AddBuddyCallback(this));
					}
				}
			}
				break;

			default:
				HtmlLogger.error("HistoryActivity", "onActivityResult() unexpected requestCode=" + requestCode);
				break;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)

	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_history);

		this.adapter = new com.ixnevan.teamviewer.gui.extention.HistoryAdapter(this);

		ListView historyList = (ListView) findViewById(R.id.historyListView);

		historyList.setAdapter(this.adapter);
		historyList.setOnItemClickListener(itemClickListener);

		View clearButton = findViewById(R.id.history_Clear);
		clearButton.setOnClickListener(clearClickListener);

	}

	@Override
	public void onDestroy()

	{

		this.itemClickListener = null;
		this.clearClickListener = null;

		adapter = null;

		// The list is detached from the adapter and listener so the view no longer references them
		// after destruction.
		ListView historyList = (ListView) findViewById(R.id.historyListView);

		historyList.setAdapter(null);
		historyList.setOnItemClickListener(null);

		super.onDestroy();

	}

	@Override
	public void onPause()

	{

		super.onPause();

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

		// Rebuilds the rows so entries added while the tab was hidden appear.
		this.adapter.notifyDataSetChanged();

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

		TVApplication.getInstance().activityStarted(this);

		View empty = findViewById(R.id.historyEmptyList);

		// The placeholder is visible only when the adapter reports zero rows at start time.
		int visibility = adapter.getCount() == 0 ? View.VISIBLE : View.GONE;

		empty.setVisibility(visibility);

	}

	@Override
	public void onStop()

	{

		TVApplication.getInstance().activityStopped(this);

		super.onStop();

	}

}
