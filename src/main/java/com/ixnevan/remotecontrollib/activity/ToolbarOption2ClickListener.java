/*
 * Flips the second toolbar option in the activity's toolbarOptions and mirrors the new value in
 * the tapped view's selected state.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

class ToolbarOption2ClickListener implements View.OnClickListener
{
    final ClientActivity activity;
    
    ToolbarOption2ClickListener(final ClientActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        // The new value comes from toolbarOptions, not from the view, so the view is set to match
        // that state.
        final boolean selected = !this.activity.toolbarOptions.isSecondOptionSelected();
        this.activity.toolbarOptions.setSecondOptionSelected(selected);
        view.setSelected(selected);
    }
}
