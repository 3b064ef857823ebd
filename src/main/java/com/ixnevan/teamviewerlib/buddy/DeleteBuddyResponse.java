/*
 * Once the server confirms a deletion, removes the buddy from its group in the local list and
 * notifies that group's listeners.
 */
package com.ixnevan.teamviewerlib.buddy;

class DeleteBuddyResponse implements Callback {
    final BuddyList buddyList;
    final int buddyId;

    public DeleteBuddyResponse(BuddyList list, int buddyId) {
        buddyList = list;
        this.buddyId = buddyId;
    }

    @Override
    public void onResponse(ResponseStatus status, String statusString, int statusCode, BuddyCommand buddyCommand) {
        // Any status other than Ok leaves the local list unchanged, and a buddy that is not found
        // or has no group is ignored as well.
        if(status == ResponseStatus.Ok) {
            BuddyListElement bl = buddyList.findBuddy(buddyId);
            if(bl != null && bl.group != null) {
                int groupId = bl.group.id;
                bl.group.removeBuddy(buddyId);
                buddyList.notifyGroupListeners(groupId);
            }
        }
    }
}
