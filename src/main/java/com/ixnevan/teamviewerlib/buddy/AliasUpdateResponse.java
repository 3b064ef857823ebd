/*
 * On an Ok reply, stores the new alias on the buddy found by id and notifies its group's
 * listeners; other replies change nothing.
 */
package com.ixnevan.teamviewerlib.buddy;

class AliasUpdateResponse implements Callback {
    final BuddyList buddyList;
    final int buddyId;
    final String alias;

    public AliasUpdateResponse (BuddyList list, int buddyId, String alias) {
        buddyList = list;
        this.buddyId = buddyId;
        this.alias = alias;
    }

    @Override
    public void onResponse(ResponseStatus status, String statusString, int statusCode, BuddyCommand buddyCommand) {
        if(status  == ResponseStatus.Ok) {
            BuddyListElement bl = buddyList.findBuddy(buddyId);
            if(bl != null) {
                bl.alias = alias;
                // Cleared so getDisplayName rebuilds the name from the new alias instead of
                // returning the old one.
                bl.cachedDisplayName = null;
                buddyList.notifyGroupListeners(bl.group.id);
            }
        }
    }
}
