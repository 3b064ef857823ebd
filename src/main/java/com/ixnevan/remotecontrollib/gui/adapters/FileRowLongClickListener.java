/*
 * On a long press, stores the row position in the FiletransferFragment held in the main container,
 * then opens the list view's context menu and returns whether it opened. The casts require an
 * ActionBarActivity that shows that fragment.
 */
package com.ixnevan.remotecontrollib.gui.adapters;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.gui.fragments.filetransfer.FiletransferFragment;

class FileRowLongClickListener implements View.OnLongClickListener
{
  final FileTransferAdapter adapter;
  final int position;

  FileRowLongClickListener(FileTransferAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public boolean onLongClick(View v)
  {
    Fragment f = ((ActionBarActivity) adapter.activity).getSupportFragmentManager().findFragmentById(ViewIds.main);
    FiletransferFragment fFragment = (FiletransferFragment) f;
    fFragment.m_SelectedPosition = position;
    return adapter.listView.showContextMenu();
  }
}
