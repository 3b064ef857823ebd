/*
 * On an Ok reply, sets the new name on the group found by id and notifies the buddy list's
 * listeners; other replies change nothing.
 */
package com.ixnevan.teamviewerlib.buddy;

class RenameResponse implements Callback {
    final BuddyList buddyList;
    final int groupId;
    final String name;

    public RenameResponse(BuddyList list, int groupId, String name) {
        buddyList = list;
        this.groupId = groupId;
        this.name = name;
    }

    @Override
    public void onResponse(ResponseStatus status, String statusString, int statusCode, BuddyCommand buddyCommand) {
        if(status  == ResponseStatus.Ok) {
            // When no such group exists, nothing changes and no one is notified.
            BuddyGroup grp = buddyList.findGroup(groupId);
            if(grp != null) {
                // An empty name makes getDisplayName show the group id instead.
                grp.name = name;
                buddyList.notifyListeners();
            }
        }
    }
}
