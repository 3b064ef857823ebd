/*
 * Runnable that clears the login-failed and login-timed-out flags on the buddy list.
 */
package com.ixnevan.teamviewerlib.buddy;

class ResetStateTask implements Runnable {
    final BuddyList buddyList;
    
    ResetStateTask(BuddyList list) {
        buddyList = list;
    }

    @Override
    public void run() {
        buddyList.setLoginFailed(false);
        buddyList.loginTimedOut = false;
    }
}
