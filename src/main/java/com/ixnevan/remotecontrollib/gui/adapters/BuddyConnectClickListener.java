/*
 * Connects to the buddy at a fixed adapter position when its connect button is clicked, but only
 * while the resumed activity shows a BuddyListPartnerFragment in the main container; in every
 * other case it only writes a debug log line.
 */
package com.ixnevan.remotecontrollib.gui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.connect.BuddyConnectHelper;
import com.ixnevan.remotecontrollib.gui.fragments.BuddyListPartnerFragment;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.buddy.BuddyListElement;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class BuddyConnectClickListener implements View.OnClickListener
{
  final BuddyListAdapter adapter;
  final int position;

  BuddyConnectClickListener(BuddyListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v)
  {
    // The buddy is read at click time rather than at bind time, so it reflects the adapter's
    // current list; getBuddy gives null when the list has shrunk below this position.
    BuddyListElement buddy = adapter.getBuddy(position);

    FragmentActivity activity = (FragmentActivity) ActivityManager2.getInstance().getResumedActivity();
    if (activity != null)
    {
      Fragment f = activity.getSupportFragmentManager().findFragmentById(ViewIds.main);
      if (f != null && f instanceof BuddyListPartnerFragment)
      {
        BuddyConnectHelper.connectToBuddy(buddy, false, true, adapter.groupManager, activity);
      }
      else
      {
        HtmlLogger.debug("BuddyListAdapter", "wrong fragment in main");
      }
    }
    else
    {
      HtmlLogger.debug("BuddyListAdapter", "Connect Icon onClick: MainActivity is null");
    }
  }
}
