/*
 * Clip actions, each carrying a fixed byte code: 0, 1 and 2 in declaration order.
 */
package com.ixnevan.remotecontrollib.filetransfer.ui;

public enum ClipAction {
  DeleteSelection(0), DropSelection(1), SwitchSides(2);

  private final byte value;

  ClipAction(int value) {
    this.value = (byte) value;
  }

  public byte getValue() {
    return value;
  }
}
