/*
 * Clears the activity's bitmap client view and marks it uninitialized, as a task posted to run
 * later; a view of any other type is left untouched.
 */
package com.ixnevan.remotecontrollib.activity;

import android.graphics.drawable.Drawable;

import com.ixnevan.remotecontrollib.gui.ClientViewBitmap;

class ClearViewRunnable implements Runnable {
    final ClientActivity activity;
    ClearViewRunnable(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    public void run() {
        if (activity.clientView instanceof ClientViewBitmap)
        {
            ClientViewBitmap clientviewbitmap = (ClientViewBitmap)activity.clientView;
            Drawable drawable = clientviewbitmap.getDrawable();
            if (drawable != null)
            {
                // Detaching the callback first stops the old drawable from invalidating this view
                // once it is no longer shown.
                drawable.setCallback(null);
            }
            clientviewbitmap.setImageBitmap(null);
            clientviewbitmap.setImageDrawable(null);
            clientviewbitmap.setBackgroundDrawable(null);
        }
        // The flag is reset even when the client view is not a ClientViewBitmap.
        activity.viewInitialized = false;
    }
}
