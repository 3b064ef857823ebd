package com.ixnevan.teamviewerlib.buddy;

class RenameResponse implements Callback {
    final BuddyList buddyList;
    final int buddyId;
    final String name;

    public RenameResponse(BuddyList list, int buddyId, String name) {
        buddyList = list;
        this.buddyId = buddyId;
        this.name = name;
    }

    @Override
    public void onResponse(ResponseStatus status, String statusString, int statusCode, BuddyCommand buddyCommand) {
        if(status  == ResponseStatus.Ok) {
            // buddyId is looked up as a group id here; when no such group exists, nothing changes
            // and no one is notified.
            BuddyGroup grp = buddyList.findGroup(buddyId);
            if(grp != null) {
                grp.name = name;
                buddyList.notifyListeners();
            }
        }
    }
}
