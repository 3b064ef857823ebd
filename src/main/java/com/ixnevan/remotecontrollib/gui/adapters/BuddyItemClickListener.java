package com.ixnevan.remotecontrollib.gui.adapters;

import android.view.View;

/**
 * Icon click: stores the selection and tells the callbacks, then forwards the click to the list
 * view with id 0, at the callbacks' row count as its position.
 */
class BuddyItemClickListener implements View.OnClickListener
{
  final BuddyListAdapter adapter;
  final int position;

  BuddyItemClickListener(BuddyListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v)
  {
    adapter.selectedPosition = position;
    adapter.getCallbacks().setSelection(adapter, position);
    adapter.listView.performItemClick(v, adapter.getCallbacks().countRows(), 0);
  }
 }
