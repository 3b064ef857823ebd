/*
 * Scales the help content to fit its parent once, just before the help layout is drawn, when the
 * view sizes are already known from layout.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.ixnevan.remotecontrollib.ViewIds;

class HelpLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final ShowHelpActivity activity;
    
    HelpLayoutPreDrawListener(ShowHelpActivity activity) {
        this.activity = activity;
    }
    
    public boolean onPreDraw() {
        final View viewById = this.activity.findViewById(ViewIds.help_zoom_container);
        // zoomToFit gets the zoom container as the view to scale and help_parent as the bounds to
        // fit.
        this.activity.zoomToFit(viewById, this.activity.findViewById(ViewIds.help_parent));
        // The listener removes itself after the first call so the zoom runs only once; returning
        // true lets the current frame draw.
        viewById.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
