/*
 * On an Ok reply, removes the group with the stored id from the buddy list and notifies listeners.
 */
package com.ixnevan.teamviewerlib.buddy;

class RemoveBuddyResponse implements Callback {
    final BuddyList buddyList;
    final int groupId;

    public RemoveBuddyResponse(BuddyList list, int groupId) {
        buddyList = list;
        this.groupId = groupId;
    }

    @Override
    public void onResponse(ResponseStatus status, String statusString, int statusCode, BuddyCommand buddyCommand) {
        if(status == ResponseStatus.Ok) {
            synchronized (buddyList.groups) {
                // Holds the groups lock so the removal is serialized with other code that locks
                // it.
                buddyList.groups.remove(Integer.valueOf(groupId));
            }
            buddyList.notifyListeners();
        }

    }
}
