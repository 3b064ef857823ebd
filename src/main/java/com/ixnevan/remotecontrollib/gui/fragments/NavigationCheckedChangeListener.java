package com.ixnevan.remotecontrollib.gui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.gui.fragments.filetransfer.FiletransferConnectMainFragment;
import com.ixnevan.remotecontrollib.gui.fragments.filetransfer.FiletransferFragment;
import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * Shows the page of the checked navigation tab. A check made by highlightTab() only redraws the
 * tabs; the page is already shown then.
 */
class NavigationCheckedChangeListener implements RadioGroup.OnCheckedChangeListener
{
	final NavigationFragment fragment;

	NavigationCheckedChangeListener(NavigationFragment navigationFragment)
	{
		fragment = navigationFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// highlightTab() has drawn the icons and shows no page itself
		if (fragment.selectionLocked)
		{
			fragment.selectionLocked = false;
			return;
		}

		Fragment page;
		if (checkedId == ViewIds.toolbarConnect)
		{
			page = new ConnectFragment();
		}
		else if (checkedId == ViewIds.toolbarPartner)
		{
			// the back stack shows its top partner-list page instead, when it holds one
			page = new BuddyListLoginFragment();
		}
		else if (checkedId == ViewIds.toolbarFiletransfer)
		{
			page = new FiletransferFragment(true, true);
		}
		else
		{
			// cleared check (options page shown)
			return;
		}

		fragment.highlightTab(checkedId);
		fragment.selectionLocked = false;

		FragmentActivity activity = fragment.getActivity();
		if (activity instanceof ActionBarActivity)
		{
			// a restored check (recreation) keeps the page the fragment manager restored
			Fragment shown = activity.getSupportFragmentManager().findFragmentById(ViewIds.main);
			if (tabOf(shown) != checkedId)
			{
				((ActionBarActivity) activity).showFragment(page);
			}
		}
		else
		{
			HtmlLogger.error("NavigationFragment", "onCheckedChanged(): no ActionBarActivity");
		}
	}

	/**
	 * @return the tab a page in ViewIds.main belongs to, or 0 for none
	 */
	private static int tabOf(Fragment shown)
	{
		if (shown instanceof ConnectFragment)
			return ViewIds.toolbarConnect;
		if (shown instanceof BLFragment || shown instanceof BuddyListLoginFragment || shown instanceof RegisterFragment)
			return ViewIds.toolbarPartner;
		if (shown instanceof FiletransferFragment || shown instanceof FiletransferConnectMainFragment)
			return ViewIds.toolbarFiletransfer;
		return 0;
	}
}
