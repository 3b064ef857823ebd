/*
 * Click handler on FiletransferFragment that hides the clip and closes the action bar drop-down.
 * Then, on the UI thread, it opens FiletransferConnectMainFragment when no session is connected,
 * or replaces the view with a new FiletransferFragment for the other side when one is.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarHelper;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.manager.SessionManager;

class FiletransferClickListener implements View.OnClickListener
{
	final FiletransferFragment parent;

	FiletransferClickListener(FiletransferFragment parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(View v)
	{
		// The clip and drop-down are closed first so neither stays open over the next
		// fragment.
		if(parent.m_Clip != null)
			parent.m_Clip.hide();
		
		ActionBarActivity actionBar = (ActionBarActivity)parent.getActivity();
		// A detached fragment has no activity; in that case nothing happens beyond hiding the
		// clip.
		if(actionBar != null)
		{
			ActionBarHelper actionBarHelper = actionBar.getActionBarHelper();

			if (actionBarHelper != null)
			{
				actionBarHelper.dismissDropDown();
			}
			else
			{
				HtmlLogger.error("FiletransferFragment", "onCreateView: onclick: actionBarHelper is null");
			}

			// SessionManager picks the path: FiletransferRunnable when disconnected,
			// FiletransferStateRunnable when connected.
			if (SessionManager.getInstance().isConnected() == false)
			{
				Runnable runnable = new FiletransferRunnable(this, actionBar);
				actionBar.runOnUiThread(runnable);
			}
			else
			{
				actionBar.runOnUiThread(new FiletransferStateRunnable(this, actionBar));
			}
		}
	}
}
