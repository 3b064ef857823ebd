/*
 * Consumes every touch on the view it is attached to by returning true, so the touch is not passed
 * on to other handlers.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.MotionEvent;
import android.view.View;

class ShowHelpTouchListener implements View.OnTouchListener
{
    final ShowHelpActivity activity;
    
    ShowHelpTouchListener(ShowHelpActivity activity) {
        this.activity = activity;
    }
    
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        return true;
    }
}
