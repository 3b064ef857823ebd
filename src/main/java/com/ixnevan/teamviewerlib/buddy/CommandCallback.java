/*
 * Callback interface notified when a buddy command starts, succeeds or fails.
 */
package com.ixnevan.teamviewerlib.buddy;

public interface CommandCallback {
    void onStart(BuddyCommand cmd);
    void onSuccess(BuddyCommand cmd);
    void onFailure(BuddyCommand cmd);
}
