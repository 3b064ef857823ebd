/*
 * Listens for events carrying a session connection state and acts only on the start-meeting
 * action, matching the latest connection-history entry against the buddy list's last connected
 * buddy before asking the buddy list to show the meeting.
 */
package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.ConnectionEntryWithIPs;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.event.EventEnum;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.connection.ActionCode;

/**
 * when a meeting is started and the last connection went to the buddy
 * found via lastConnectedBuddyId, that buddy is passed to showMeeting
 * 
 */
class StartMeetingListener implements EventListener {
    final BuddyList buddyList;

    StartMeetingListener(BuddyList list) {
        buddyList = list;
    }

    @Override
    public void handleEvent(EventType et, EventProperties parms) {
        EventEnum value = parms.getEnum(EventParamKey.EP_SESSION_CONNECTION_STATE);
        
        // A missing value or one that is not an ActionCode is logged as invalid; other actions
        // fall through silently.
        if(value != null && value instanceof ActionCode) {
            ActionCode ac = (ActionCode) value;

            if( ac == ActionCode.ACTION_START_MEETING) {
                ConnectionEntryWithIPs ce = ConnectionHistory.getInstance().getLastConnection();

                if(ce != null) {
                    /**
                     * check if the last connection went to this buddy
                     */
                    BuddyListElement buddy = buddyList.findBuddy(buddyList.lastConnectedBuddyId);
                    // Matches by dyngate id, e.g. last connection id 123456789 equals the buddy's
                    // dyngateId 123456789; a missing buddy or a mismatch does nothing.
                    if(buddy != null && ce.getId() == buddy.dyngateId) {
                        // The no-argument GeneralBuddyResponse runs nothing on success and only
                        // shows the error text on failure.
                        buddyList.showMeeting(buddy, new GeneralBuddyResponse());
                    }
                } else {
                    HtmlLogger.info("BuddyList", "CurrentConnection is null");
                }
            } 
        } else {
            HtmlLogger.info("BuddyList", "No valid EventParameter");
        }
    }
}
