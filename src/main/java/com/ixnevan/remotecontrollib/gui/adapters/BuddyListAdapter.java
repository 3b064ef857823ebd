/*
 * Shows the members of one buddy group, filtered by an online state, as rows with name, state
 * colour, icon, an optional connect button and click listeners bound to the row position. Members
 * are fetched from the BuddyList by group index on construction and on each reloadBuddies call;
 * refresh only notifies the view, so new data needs reloadBuddies followed by refresh. The
 * package-visible selectedPosition, listView and groupManager are used by the three row click
 * listeners.
 */
package com.ixnevan.remotecontrollib.gui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.ColorResources;
import com.ixnevan.remotecontrollib.Drawable2;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.buddy.BuddyGroup;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.BuddyListElement;
import com.ixnevan.teamviewerlib.buddy.GroupType;

import java.util.ArrayList;
import java.util.List;

public class BuddyListAdapter extends BaseAdapter
{
  private final Context                  context;
  /**
   * Starts empty, so getCount is 0 if the group is never found.
   */
  private List                           buddies         = new ArrayList();
  final BuddyList                        groupManager;
  private final int                      groupIndex;
  int                                    selectedPosition;
  private GroupType                      onlineState;
  /**
   * Receives the selection and supplies the row count for the item clicks that the row listeners
   * fire.
   */
  private BuddyListAdapter2                     callbacks;
  private boolean                        showConnectButton;
  ListView listView;

  public BuddyListAdapter(Context context, BuddyListAdapter2 callbacks, BuddyList groupManager, int groupIndex, ListView listView, GroupType onlineState, boolean showConnectButton)
  {
    // The delegated constructor has already loaded members for Online; this one then sets the
    // given state and loads again, so the final list matches onlineState.
    this(context, callbacks, groupManager, groupIndex, listView, showConnectButton);
    this.onlineState = onlineState;
    reloadBuddies();
  }

  public BuddyListAdapter(Context context, BuddyListAdapter2 callbacks, BuddyList groupManager, int groupIndex, ListView listView, boolean showConnectButton)
  {
    this.context = context;
    this.groupManager = groupManager;
    this.groupIndex = groupIndex;
    this.callbacks = callbacks;
    this.listView = listView;
    onlineState = GroupType.Online;
    this.showConnectButton = showConnectButton;
    reloadBuddies();
  }

  protected BuddyListAdapter2 getCallbacks()
  {
    return callbacks;
  }

  public BuddyListElement getBuddy(int position)
  {
    BuddyListElement buddy = null;
    // Returns null and logs for a position at or past the end; the position is expected to be
    // non-negative.
    if (position < buddies.size())
    {
      buddy = (BuddyListElement) buddies.get(position);
    }
    else
    {
      HtmlLogger.debug("BuddyListAdapter", "index out of bounds");
    }
    return buddy;
  }

  public void reloadBuddies()
  {
    BuddyGroup currentGroup = groupManager.findGroup(groupIndex);
    // When the group is missing, the member list held before is kept unchanged.
    if (currentGroup == null)
    {
      HtmlLogger.debug("BuddyListAdapter", "current group not found");
      return;
    }

    buddies = currentGroup.getMembers(onlineState);
  }

  public void refresh()
  {
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    return buddies.size();
  }

  @Override
  public Object getItem(int position)
  {
    return getBuddy(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    final int pos = position;
    final View row;

    if (convertView == null)
    {
      row = LayoutInflater.from(context).inflate(LayoutIds.listitem_buddylistpartner, null);
    }
    else
    {
      row = convertView;
    }

    TextView label = (TextView) row.findViewById(ViewIds.buddy_name);
    
    ImageView image = (ImageView) row.findViewById(ViewIds.buddy_image);
    // The position may lie outside the buddies list.
    try
    {
      BuddyListElement buddy = (BuddyListElement) buddies.get(position);
      label.setText(buddy.getDisplayName());
  
      // Default icon; it stays for online buddies without hasDyngateId and for states other than
      // Online and Offline, which also leave the text colour unchanged.
      int icon = Drawable2.list_icon_contact_online;
      if (onlineState == GroupType.Online)
      {
        label.setTextColor(context.getResources().getColor(ColorResources.colorPartnerlistOnline));
        if (buddy.hasDyngateId())
        {
          icon = Drawable2.list_icon_computer_online;
        }
      }
      else if (onlineState == GroupType.Offline)
      {
        label.setTextColor(context.getResources().getColor(ColorResources.colorPartnerlistOffline));
        if (buddy.hasDyngateId())
        {
          icon = Drawable2.list_icon_computer_offline;
        }
        else
        {
          icon = Drawable2.list_icon_contact_offline;
        }
      }

      image.setImageResource(icon);
      
      // Listeners are created on every bind because a recycled row may now stand for a different
      // position.
      image.setOnClickListener(new BuddyItemClickListener(this, pos));
  
      LinearLayout layout = (LinearLayout) row.findViewById(ViewIds.buddy_layout);
      layout.setOnClickListener(new BuddyLayoutClickListener(this, pos));

      Button b = (Button) row.findViewById(ViewIds.buddy_connect_icon);
      // showConnectButton is set only in the constructor, so all rows of one adapter get the same
      // button visibility.
      if (!showConnectButton)
      {
        b.setVisibility(View.GONE);
      }
      b.setOnClickListener(new BuddyConnectClickListener(this, pos));
    }
    catch (IndexOutOfBoundsException ex)
    {
      // On an out-of-range position the row is returned as inflated or recycled, without new text,
      // icon or listeners.
      HtmlLogger.debug("BuddyListAdapter", "IndexOutOfBoundsException in getView()");
      ex.printStackTrace();
     
    }

    return row;
  }
}
