/*
 * Timer task that cancels any pending single click and returns the owner's gesture handling to its
 * idle values: speed 0, pointer 2 and no gesture.
 */
package com.ixnevan.remotecontrollib.gui.input;

import java.util.TimerTask;

class ResetTask extends TimerTask {

  final RemoteControlTouchListener owner;

  ResetTask(RemoteControlTouchListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.singleClickTask != null) {
      owner.singleClickTask.cancel();
    }

    owner.gestureSink.setSpeed(0);
    owner.gestureSink.setPointer(2);
    owner.gestureState = GestureState.NONE;
  }
}
