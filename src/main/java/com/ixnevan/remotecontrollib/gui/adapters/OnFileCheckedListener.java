/*
 * Receives a file and its row position after its checked flag flips.
 */
package com.ixnevan.remotecontrollib.gui.adapters;

import com.ixnevan.teamviewerlib.filetransfer.TVFile;

public interface OnFileCheckedListener
{
  public void onFileChecked(TVFile file, int position);
}
