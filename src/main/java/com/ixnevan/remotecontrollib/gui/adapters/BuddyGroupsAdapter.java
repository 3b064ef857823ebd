/*
 * Lists the groups of a BuddyList behind one header row at position 0, so adapter position p shows
 * the group at index p - 1. The group list is fetched in the constructor and on each reloadGroups
 * call, which also notifies the view. Each group row shows the display name and, for accepted
 * groups, an icon picked by the visible flag.
 */
package com.ixnevan.remotecontrollib.gui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.Drawable2;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.buddy.BuddyGroup;
import com.ixnevan.teamviewerlib.buddy.BuddyList;

import java.util.List;

public class BuddyGroupsAdapter extends BaseAdapter
{
  private final Context   context;
  // FIXME: specify type
  private List            groups;
  private final BuddyList groupManager;

  public BuddyGroupsAdapter(Context context, BuddyList groupManager)
  {
    this.context = context;
    this.groupManager = groupManager;
    reloadGroups();
  }

  /**
   * Fetches getSortedGroups again and notifies, so callers need no separate refresh.
   */
  public void reloadGroups()
  {
    groups = groupManager.getSortedGroups();
    // notify, to display items immediately
    this.notifyDataSetChanged();
  }

  // ++++++++++++++++++ override base adapter ++++++++++++++++++++

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.ListAdapter#getCount()
   */
  @Override
  /**
   * added 1 for the header row at position 0
   */
  public int getCount()
  {
    return groups.size() + 1;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.ListAdapter#getItem(int)
   */
  @Override
  public Object getItem(int position)
  {
    // The header at 0 has no item; position 3 returns groups.get(2).
    return position == 0 ? null : groups.get(position - 1);
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.ListAdapter#getItemId(int)
   */
  @Override
  public long getItemId(int position)
  {
    // Ids are the plain positions, the header included.
    return position;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.ListAdapter#getView(int, android.view.View,
   * android.view.ViewGroup)
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    final View row;

    if (position == 0)
    {
      // Header rows are inflated anew on each call and ignore convertView.
      row = LayoutInflater.from(context).inflate(LayoutIds.listitem_buddylistgroups_header, null);
      TextView label = (TextView) row.findViewById(ViewIds.list_group_header_title);

      label.setText(StringResources.groups);
    }
    else
    {
      // A recycled header row lacks the group_name view, so it is not reused here and a group
      // layout is inflated instead.
      if (convertView == null || convertView.findViewById(ViewIds.group_name) == null)
      {
        row = LayoutInflater.from(context).inflate(LayoutIds.listitem_buddylistgroups, null);
      }
      else
      {
        row = convertView;
      }

      TextView groupName = (TextView) row.findViewById(ViewIds.group_name);
      BuddyGroup group = (BuddyGroup) groups.get(position - 1);
      ImageView groupShared = (ImageView) row.findViewById(ViewIds.group_shared);
      if (group.accepted)
      {
        // Set to VISIBLE again because a recycled row may have hidden the icon; visible groups get
        // the owned icon, others the shared one.
        groupShared.setVisibility(View.VISIBLE);
        if (group.visible)
          groupShared.setImageResource(Drawable2.listicon_shared_group_owned);
        else
          groupShared.setImageResource(Drawable2.listicon_shared_group_shared);
      }
      else
      {
        // INVISIBLE keeps the icon's space in the layout.
        groupShared.setVisibility(View.INVISIBLE);
      }
      groupName.setText(group.getDisplayName());
    }
    return row;
  }
}
