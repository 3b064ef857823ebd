package com.ixnevan.remotecontrollib.gui.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.buddy.BuddyGroup;

/**
 * Shows the rebuilt adapter of the partner page on the UI thread: the list, or the no-items view
 * for an empty group, and the group name as title.
 */
class BuddyListPartnerUpdateViewRunnable implements Runnable
{
  final BuddyListPartnerFragment fragment;
  final ListView listView;
  final Activity activity;
  final BuddyGroup group;

  BuddyListPartnerUpdateViewRunnable(BuddyListPartnerFragment parent, ListView listView, Activity activity, BuddyGroup group)
  {
    fragment = parent;
    this.listView = listView;
    this.activity = activity;
    this.group = group;
  }

  @Override
  public void run()
  {
    if (fragment.rootView == null || listView == null)
    {
      return;
    }
    listView.setAdapter(fragment.adapter);
    boolean empty = group.getAllBuddies().size() == 0;
    listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    fragment.rootView.findViewById(ViewIds.plGroupDetailsListNoItems).setVisibility(empty ? View.VISIBLE : View.GONE);
    activity.setTitle(group.getDisplayName());
  }
}
