/*
 * UI-thread task that places the clip popup at the top right of its activity's decor view, using
 * the popup's stored offsets.
 */
package com.ixnevan.remotecontrollib.filetransfer.ui;

import android.view.Gravity;
import android.view.Window;

class ClipPopupShower implements Runnable {
  final ClipPopup clipPopup;

  ClipPopupShower(ClipPopup clipPopup) {
    this.clipPopup = clipPopup;
  }

  public void run() {
    Window window = clipPopup.activity.getWindow();
    clipPopup.popupWindow.showAtLocation(window.getDecorView(), Gravity.TOP
        | Gravity.RIGHT, clipPopup.offsetX, clipPopup.offsetY);
  }
}
