/*
 * Forwards each pointer of an Android touch event to a TouchController as a numbered touch with an
 * action code. onTouch walks every pointer in the event and maps the masked action to a code: 2
 * for down, 1 for up and 4 for move. Actions not listed, such as cancel, are skipped. For pointer
 * down or up only the pointer that changed is sent, while a move sends every pointer.
 * setController must run before the first touch, since callback is used without a null check.
 */
package com.ixnevan.remotecontrollib.gui.input;

import android.view.MotionEvent;
import android.view.View;

import com.ixnevan.teamviewerlib.gesture.TouchController;
import com.ixnevan.teamviewerlib.gesture.ViewportManager;
import com.ixnevan.teamviewerlib.gesture.geometry.TargetSize;

import java.util.Observable;
import java.util.Observer;

public class MultiTouchInputListener
  implements com.ixnevan.teamviewerlib.gesture.TouchInputListener, Observer {

  /**
   * Receives every reported touch; it is set only through setController.
   */
  private TouchController callback;

  public MultiTouchInputListener() {
  }

  @Override
  public void reset() {
  }

  @Override
  public void setTargetSize(TargetSize size) {
  }

  @Override
  public void setController(TouchController controller) {
    callback = controller;
  }

  @Override
  public void setViewport(ViewportManager viewportManager) {
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    int count = event.getPointerCount();
    for (int i = 0; i < count; ++i) {
      int x = (int) event.getX(i);
      int y = (int) event.getY(i);
      int pointerId = event.getPointerId(i);

      int action = event.getActionMasked();
      int buttons;
      switch (action) {
      case MotionEvent.ACTION_POINTER_DOWN:
        buttons = 2;
        break;
      case MotionEvent.ACTION_DOWN:
        buttons = 2;
        break;
      case MotionEvent.ACTION_POINTER_UP:
        buttons = 1;
        break;
      case MotionEvent.ACTION_UP:
        buttons = 1;
        break;
      case MotionEvent.ACTION_MOVE:
        buttons = 4;
        break;
      default:
        continue;
      }

      boolean downOrUp =
        ((action == MotionEvent.ACTION_POINTER_UP) || (action == MotionEvent.ACTION_POINTER_DOWN));

      // for pointer down/up only the pointer that caused the action is reported
      boolean report = true;
      if (downOrUp) {
        // The masked bits give the index of the pointer that went down or up, and getPointerId
        // turns that index into the id compared below. For example, when a second finger lands
        // during a two-pointer event, only that finger is reported.
        int actionPointerId = ((event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT);
        if (event.getPointerId(actionPointerId) != pointerId) {
          report = false;
        }
      }

      if (report) {
        // Ids are shifted by one, so pointer id 0 is sent as 1. count is the total number of
        // pointers in the event, not only the reported ones.
        callback.updateTouch(pointerId + 1, x, y, buttons, count);
      }
    }

    // Returning true consumes the event, so the later moves and ups keep arriving at this
    // listener.
    return true;
  }

  @Override
  public void update(Observable observable, Object o) {
    throw new UnsupportedOperationException("not needed at the moment");
  }

}
