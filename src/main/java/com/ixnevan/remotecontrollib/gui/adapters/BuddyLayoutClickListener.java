/*
 * Records a clicked buddy row's position as the adapter selection and in the callbacks, then fires
 * a list item click at position countRows() with id 0.
 */
package com.ixnevan.remotecontrollib.gui.adapters;

import android.view.View;

class BuddyLayoutClickListener implements View.OnClickListener
{
  final BuddyListAdapter adapter;
  final int position;

  BuddyLayoutClickListener(BuddyListAdapter adapter, int position)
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
