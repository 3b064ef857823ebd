/*
 * A single no-argument onAction() hook that implementers supply.
 */
package com.ixnevan.remotecontrollib.gui.callbacks;

public interface Callback
  {
  /**
   * action method
   */
  public void onAction();
  }
