package com.ixnevan.remotecontrollib.gui.adapter;

import android.content.Context;

import com.ixnevan.remotecontrollib.gui.adapters.BuddyGroupsAdapter;
import com.ixnevan.teamviewerlib.buddy.BuddyList;

/**
 * Group list of the file transfer partner page. It shows the same rows as the partner list's
 * group page (header at position 0, then the sorted groups), so it is that adapter under the name
 * the file transfer fragments use.
 */
public class GroupListAdapter extends BuddyGroupsAdapter
{
  public GroupListAdapter(Context context, BuddyList groupManager)
  {
    super(context, groupManager);
  }
}
