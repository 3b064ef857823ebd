/*
 * Presents buddies as one sectioned list, with an online and an offline child adapter each shown
 * under a header row; a group with no buddies gets no header at all. The groups map and
 * headerAdapter hold the same group names in the same order. Each position method walks the
 * groups, counting one header row plus the child's rows per group, to turn a flat list position
 * into a header or a child position. refresh reloads both children and rebuilds the groups before
 * notifying the list, and countRows turns the selection stored by setSelection back into a flat
 * position.
 */
package com.ixnevan.remotecontrollib.gui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.GroupType;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BuddyListAdapter2 extends BaseAdapter {

	private final BuddyListAdapter offlineAdapter;
	private final BuddyListAdapter onlineAdapter;
	private Context context;

	public final ArrayAdapter headerAdapter;
	/**
	 * Maps group name to child Adapter. LinkedHashMap keeps insertion order, which fixes the order
	 * of the groups on screen; it has to match headerAdapter, because getView takes the header
	 * title by index.
	 */
	public final Map groups;
	private BuddyListAdapter selectedGroup;
	private int selectedPosition;

	public BuddyListAdapter2(final Context context,
			final BuddyList buddyList,
			final int buddySelectedOption,
			final ListView listView,
			final boolean buddylistPartner) {

		this.groups = new LinkedHashMap();
		this.headerAdapter = new ArrayAdapter(context,
				LayoutIds.listitem_buddylistpartner_header);

		this.selectedGroup = null;
		this.selectedPosition = -1;
		this.context = context;
		// The parent passes itself to both children, which get the same list data, selection
		// option and ListView and differ only in GroupType.
		this.onlineAdapter = new BuddyListAdapter(context,
				this,
				buddyList,
				buddySelectedOption,
				listView,
				GroupType.Online,
				buddylistPartner);
		this.offlineAdapter = new BuddyListAdapter(context,
				this,
				buddyList,
				buddySelectedOption,
				listView,
				GroupType.Offline,
				buddylistPartner);

		Resources rsrc = context.getResources();
		// Online is added first so it heads the list; an empty group is left out together with its
		// header.
		if (this.onlineAdapter.getCount() > 0)
			this.addGroup(rsrc.getString(StringResources.buddyOnline),
					this.onlineAdapter);

		if (this.offlineAdapter.getCount() > 0)
			this.addGroup(rsrc.getString(StringResources.buddyOffline),
					this.offlineAdapter);
	}

	/**
	 * Flat list position of the selected child row. Example: with 3 online buddies and offline row
	 * 0 selected, this gives 3 + 0 + 2 = 5 (0 header, 1-3 online, 4 offline header, 5). Without an
	 * online group there is no online header, so only one is added.
	 */
	public int countRows() {
		if (this.selectedGroup == this.onlineAdapter)
			return this.selectedPosition + 1;
		return this.onlineAdapter.getCount() > 0 ? this.onlineAdapter.getCount()
				+ this.selectedPosition + 2
				: this.onlineAdapter.getCount() + this.selectedPosition + 1;
	}

	public void setSelection(BuddyListAdapter selectedGroup,
			int selectedPosition) {
		this.selectedGroup = selectedGroup;
		this.selectedPosition = selectedPosition;
	}

	public synchronized void removeGroup(String groupName) {
		this.headerAdapter.remove(groupName);
		this.groups.remove(groupName);
	}

	/**
	 * Both structures are changed together under the adapter's lock, so headerAdapter indexes stay
	 * aligned with the groups order.
	 */
	public synchronized void addGroup(String groupName, Adapter adapter) {
		this.headerAdapter.add(groupName);
		this.groups.put(groupName, adapter);
	}

	public void refresh() {
		Resources rsrc = TVApplication.getInstance().getResources();
		this.onlineAdapter.reloadBuddies();
		this.offlineAdapter.reloadBuddies();
		// Removing and re-adding both names keeps Online ahead of Offline, since addGroup appends
		// to both structures; a group that has become empty stays removed.
		this.removeGroup(rsrc.getString(StringResources.buddyOnline));
		this.removeGroup(rsrc.getString(StringResources.buddyOffline));
		if (this.onlineAdapter.getCount() > 0)
			this.addGroup(rsrc.getString(StringResources.buddyOnline),
					this.onlineAdapter);
		if (this.offlineAdapter.getCount() > 0)
			this.addGroup(rsrc.getString(StringResources.buddyOffline),
					this.offlineAdapter);
		this.onlineAdapter.refresh();
		this.offlineAdapter.refresh();
		// Runs last, so the ListView re-reads counts and views only after both children are
		// refreshed.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int nItems = 0;
		Iterator iterator = this.groups.values().iterator();
		while (iterator.hasNext()) {
			Adapter adapter = (Adapter) iterator.next();
			// The +1 is the group's header row.
			nItems += adapter.getCount() + 1;
		}
		return nItems;
	}

	@Override
	public Object getItem(int n) {
		Object ret = null;
		Iterator iterator = this.groups.keySet().iterator();
		while (iterator.hasNext()) {
			String groupName = (String) iterator.next();
			if (n == 0)
				return groupName;
			Adapter adapter = (Adapter) this.groups.get(groupName);
			if (n < adapter.getCount() + 1)
				return adapter.getItem(n - 1);
			n -= adapter.getCount() + 1;
		}
		return ret;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// type 0 = groups, type 1 = buddies
	@Override
	public int getItemViewType(int n) {
		Iterator iterator = this.groups.keySet().iterator();
		while (iterator.hasNext()) {
			String groupName = (String) iterator.next();
			if (n == 0)
				return 0;
			Adapter adapter = (Adapter) this.groups.get(groupName);
			if (n < adapter.getCount() + 1)
				return 1;
			n -= adapter.getCount() + 1;
		}
		HtmlLogger.error("GroupMemberListAdapter", "getItemViewType: out of bounds");
		return -1;
	}

	@Override
	public boolean isEnabled(int n) {
		// Header rows (type 0) cannot be clicked or selected.
		return this.getItemViewType(n) != 0;
	}

	@Override
	public synchronized View getView(int n, View convertView, ViewGroup parent) {
		Iterator iterator = this.groups.keySet().iterator();
		int groupIndex = 0;
		while (iterator.hasNext()) {
			String groupName = (String) iterator.next();
			if (n == 0) {
				View convertView1 = LayoutInflater.from(this.context)
						.inflate(LayoutIds.listitem_buddylistgroups_header,
								null);
				TextView textView = (TextView) convertView1
						.findViewById(ViewIds.list_group_header_title);
				textView.setText((CharSequence) this.headerAdapter.getItem(groupIndex));
				return convertView1;
			}
			Adapter adapter = (Adapter) this.groups.get(groupName);
			if (n < adapter.getCount() + 1)
				return adapter.getView(n - 1, convertView, parent);
			n -= adapter.getCount() + 1;
			++groupIndex;
		}
		return this.headerAdapter.getView(groupIndex, convertView, parent);
	}

}
