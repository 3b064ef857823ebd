/*
 * Forwards a click on the view it is attached to into the activity's onActionButtonClicked
 * handler, adding no logic of its own.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

class ActionClickListener implements android.view.View.OnClickListener {
    final ClientActivity activity;

    ActionClickListener(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    public void onClick(View view) {
        activity.onActionButtonClicked();
    }
}
