package com.ixnevan.remotecontrollib.filetransfer.ui;

/**
 * One row of the clip drop-down: the index reported to the DropDownListener (a ClipAction value)
 * and its title.
 */
public class ClipItem {
  private final int index;
  private final String title;

  public ClipItem(int index, String title) {
    this.index = index;
    this.title = title;
  }

  public int getIndex() {
    return index;
  }

  public String getTitle() {
    return title;
  }
}
