package com.ixnevan.teamviewerlib.buddy;

class RemoveBuddyResponse implements Callback {
    final BuddyList buddyList;
    final int buddyId;

    public RemoveBuddyResponse(BuddyList list, int buddyId) {
        buddyList = list;
        this.buddyId = buddyId;
    }

    @Override
    public void onResponse(ResponseStatus status, String statusString, int statusCode, BuddyCommand buddyCommand) {
        if(status == ResponseStatus.Ok) {
            // The removal is done while holding the groups lock; listeners are notified only after
            // the lock is released.
            synchronized (buddyList.groups) {
                buddyList.groups.remove(Integer.valueOf(buddyId));
            }
            buddyList.notifyListeners();
        }

    }
}
