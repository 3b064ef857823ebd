/*
 * Slides the default toolbar in. During the animation the toolbar is INVISIBLE and its background
 * GONE. At the end both are shown, the system UI is updated on API level 14 or higher, and the
 * zoom controller is resized to the room left below the toolbar.
 */
package com.ixnevan.remotecontrollib.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.ixnevan.remotecontrollib.ViewIds;

class ToolbarSlideInListener implements android.view.animation.Animation.AnimationListener {
    final ClientActivity activity;

    ToolbarSlideInListener(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    public void onAnimationEnd(Animation animation) {
        ViewGroup viewgroup = (ViewGroup)activity.findViewById(ViewIds.toolbar_default);
        // Both views are made visible first, so the toolbar has its measured height for the size
        // calculation.
        viewgroup.setVisibility(View.VISIBLE);
        LinearLayout linearlayout = (LinearLayout)activity.findViewById(ViewIds.toolbar_bottomtoolbar_background);
        linearlayout.setVisibility(View.VISIBLE);
        if(Build.VERSION.SDK_INT >= 14)
            activity.updateSystemUi();
        // The usable height is the view height minus the toolbar height; a view 1200 high with a
        // toolbar 100 high gives 1100.
        int i = activity.clientView.getViewDimension().getHeight() - activity.findViewById(ViewIds.toolbar_default).getHeight();
        // Width stays the full view width; only the height is reduced.
        activity.zoomControl.setSize(activity.clientView.getViewDimension().getWidth(), i);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        ViewGroup viewgroup = (ViewGroup)activity.findViewById(ViewIds.toolbar_default);
        // INVISIBLE keeps the toolbar's space in layout while the animation runs.
        viewgroup.setVisibility(View.INVISIBLE);
        LinearLayout linearlayout = (LinearLayout)activity.findViewById(ViewIds.toolbar_bottomtoolbar_background);
        linearlayout.setVisibility(View.GONE);
    }
}
