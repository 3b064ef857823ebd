/*
 * Runs on the UI thread after a partner-list login event. It ends any open ConnectionManager
 * connection, then navigates to GroupListFragment under StartPage.PLGroups if the resumed activity
 * is a MainActivity whose layout holds the filetransfer_main view.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.app.Activity;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.activity.StartPage;
import com.ixnevan.teamviewerlib.ConnectionManager;
import com.ixnevan.teamviewerlib.HtmlLogger;

class PartnerlistLoginRunnable implements Runnable
{
	final PartnerlistLoginListener partnerListLoginListener;
	final Activity resumedActivity;

	PartnerlistLoginRunnable(PartnerlistLoginListener parent, Activity activity)
	{
		this.partnerListLoginListener = parent;
		this.resumedActivity = activity;
	}

	@Override
	public void run()
	{
		// The disconnect happens first, whichever activity is resumed.
		if(ConnectionManager.getInstance().isConnected())
			ConnectionManager.getInstance().disconnect();

		if(resumedActivity instanceof MainActivity)
		{
			MainActivity main = (MainActivity)resumedActivity;

			// This view check limits navigation to times when the file transfer layout is showing;
			// otherwise only an info line is logged.
			if(main.findViewById(ViewIds.filetransfer_main) != null)
			{
				GroupListFragment fragment = new GroupListFragment();
				main.navigateTo(fragment, StartPage.PLGroups);
			}
			else
				HtmlLogger.info("FiletransferPLLoginFragment", "OnPartnerlistLogin: View filetransfer_main not found");
		}
	}
}
