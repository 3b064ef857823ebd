/*
 * Callback for a tapped drop-down row, given that item's ClipItem index.
 */
package com.ixnevan.remotecontrollib.filetransfer.ui;

public abstract interface DropDownListener {
  public abstract void onItemSelected(int itemIndex);
}
