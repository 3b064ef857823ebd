/*
 * Toggles the row's checkbox and the file's checked flag together, so a later getView draws the
 * same state, then reports the file and its position to the adapter's OnFileCheckedListener.
 */
package com.ixnevan.remotecontrollib.gui.adapters;

import android.view.View;
import android.widget.CheckBox;

import com.ixnevan.teamviewerlib.filetransfer.TVFile;

class FileCheckClickListener implements View.OnClickListener
{
  final FileTransferAdapter adapter;
  final CheckBox checkBox;
  final int position;

  FileCheckClickListener(FileTransferAdapter adapter, CheckBox checkBox, int position)
  {
    this.adapter = adapter;
    this.checkBox = checkBox;
    this.position = position;
  }

  @Override
  public void onClick(View v)
  {
    checkBox.setChecked(!checkBox.isChecked());
    ((TVFile) adapter.files.get(position)).setChecked(!((TVFile) adapter.files.get(position)).isChecked());
    adapter.listener.onFileChecked((TVFile) adapter.files.get(position), position);
  }
}
