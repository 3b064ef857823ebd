/*
 * Hides the default toolbar and its bottom background by setting both GONE on an event, unless the
 * activity's suppressToolbarEvent flag is set. In that case nothing is hidden and the flag is
 * cleared, so one event is swallowed.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class ToolbarHideListener2 implements EventListener
{
    final ClientActivity activity;

    ToolbarHideListener2(ClientActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleEvent(EventType EventType,
                        EventProperties EventProperties)
    {
        if (activity.suppressToolbarEvent == false)
        {
            LinearLayout ll = (LinearLayout) activity.findViewById(ViewIds.toolbar_default);
            // GONE rather than INVISIBLE, which is the state ToolbarAnimationListener checks
            // before sliding the toolbar back up.
            ll.setVisibility(View.GONE);

            ll = (LinearLayout) activity.findViewById(ViewIds.toolbar_bottomtoolbar_background);
            ll.setVisibility(View.GONE);
        }
        else
        {
            activity.suppressToolbarEvent = false;
        }
    }
}
