/*
 * Applies a buddy move to the local partner list once the server confirms it. The callback keeps
 * the buddy id, the target group and the optional new password and note from request time.
 * onResponse then looks up the buddy and the group, moves the buddy, applies the changed fields
 * and notifies the list's listeners.
 */
package com.ixnevan.teamviewerlib.buddy;

class MoveBuddyResponse implements Callback {
    final BuddyList buddyList;
    final int buddyId;
    final int newGroupId;
    final boolean passwordChanged;
    final byte[] encryptedPassword;
    final boolean noteChanged;
    final String note;

    /**
     * These values are captured when the move request is sent, and nothing is applied until the
     * reply arrives.
     */
    public MoveBuddyResponse(BuddyList list, int buddyId, int newGroupId, boolean passwordChanged, byte[] encryptedPassword, boolean noteChanged, String note) {
        buddyList = list;
        this.buddyId = buddyId;
        this.newGroupId = newGroupId;
        this.passwordChanged = passwordChanged;
        this.encryptedPassword = encryptedPassword;
        this.noteChanged = noteChanged;
        this.note = note;
    }

    @Override
    public void onResponse(ResponseStatus status, String statusString, int statusCode, BuddyCommand buddyCommand) {
        // Only an Ok reply moves the buddy; password and note were re-encrypted with the new
        // group's key, so they are taken over with the move.
        if(status == ResponseStatus.Ok) {
            BuddyListElement bl = buddyList.findBuddy(buddyId);
            BuddyGroup newGroup = buddyList.findGroup(newGroupId);
            // If either the buddy or the target group is no longer in the list, the reply changes
            // nothing and no listener is notified.
            if(bl != null && newGroup != null) {
                // A buddy that has no current group is only added to the new one.
                if(bl.group != null) {
                    bl.group.removeBuddy(buddyId);
                }
                newGroup.addBuddy(bl);
                if(passwordChanged) {
                    bl.setEncryptedPassword(encryptedPassword);
                }
                if(noteChanged) {
                    bl.note = note;
                }
                // Listeners are notified once, after the group, password and note have all been
                // updated.
                buddyList.notifyListeners();
            }
        }
    }
}
