package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Partner row tapped: opens the partner's context menu (connect, properties, delete).
 */
class BuddyListPartnerItemClickListener implements AdapterView.OnItemClickListener
{
  final BuddyListPartnerFragment fragment;

  BuddyListPartnerItemClickListener(BuddyListPartnerFragment parent)
  {
    fragment = parent;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // the row has stored its selection in the adapter; the menu acts on it
    parent.showContextMenu();
  }
}
