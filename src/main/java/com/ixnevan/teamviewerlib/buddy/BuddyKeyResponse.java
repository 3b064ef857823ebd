package com.ixnevan.teamviewerlib.buddy;

class BuddyKeyResponse implements Callback {
    final BuddyList buddyList;
    final int buddyId;
    final byte[] key;
    final String note;

    public BuddyKeyResponse(BuddyList list, int bId, byte[] key, String note) {
        buddyList = list;
        buddyId = bId;
        this.key = key;
        this.note = note;
    }

    @Override
    public void onResponse(ResponseStatus status, String statusString, int statusCode, BuddyCommand buddyCommand) {
        // Only an Ok reply changes anything: the key and note go to the buddy if it still
        // exists, then its group's listeners are notified.
        if(status == ResponseStatus.Ok) {
            BuddyListElement bl = buddyList.findBuddy(buddyId);
            if(bl != null) {
                bl.setEncryptedPassword(key);
                bl.note = note;
                buddyList.notifyGroupListeners(bl.group.id);
            }
        }
    }
}
