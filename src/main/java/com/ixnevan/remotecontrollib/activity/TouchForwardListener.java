/*
 * Sends each touch on its view to the activity's gesture detector and returns the detector's
 * result, which tells whether the event was consumed.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchForwardListener implements android.view.View.OnTouchListener {
    final ClientActivity activity;

    TouchForwardListener(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        return activity.gestureDetector.onTouchEvent(motionevent);
    }
}
