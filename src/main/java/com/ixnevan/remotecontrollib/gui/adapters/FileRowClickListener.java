/*
 * Forwards a tap on a file row's layout as a list item click for that row view and position, with
 * the adapter's item id, which is always 0.
 */
package com.ixnevan.remotecontrollib.gui.adapters;

import android.view.View;

class FileRowClickListener implements View.OnClickListener
{
  final FileTransferAdapter adapter;
  final View view;
  final int position;

  FileRowClickListener(FileTransferAdapter adapter, View view, int position)
  {
    this.adapter = adapter;
    this.view = view;
    this.position = position;
  }

  @Override
  public void onClick(View v)
  {
    adapter.listView.performItemClick(view, position, adapter.getItemId(position));
  }
}
