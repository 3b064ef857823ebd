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

    owner.gestureSink.setButtonState(0);
    owner.gestureSink.setTouchState(2);
    owner.gestureState = GestureState.NONE;
  }
}
