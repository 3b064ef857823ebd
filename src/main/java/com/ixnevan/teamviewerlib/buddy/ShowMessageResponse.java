/*
 * Reports every reply, Ok or not, by showing its message text; the status, message number and
 * command are ignored.
 */
package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

/**
 * shows the response message in the active activity
 */
class ShowMessageResponse implements Callback {
    final BuddyList buddyList;
    
    ShowMessageResponse(BuddyList list) {
        buddyList = list;
    }
    
    @Override
    public void onResponse(ResponseStatus status, String message, int detailMessageNr, BuddyCommand origCmd) {
        // getActiveActivity is used here, whereas GeneralBuddyResponse posts to
        // getResumedActivity.
        TVApplication.showText(message, 
                ActivityManager2.getInstance().getActiveActivity());
    }
}
