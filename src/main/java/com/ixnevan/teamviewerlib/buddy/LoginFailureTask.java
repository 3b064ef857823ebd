/*
 * Runnable that marks the buddy list's login as failed and clears the account data.
 */
package com.ixnevan.teamviewerlib.buddy;

class LoginFailureTask implements Runnable {
    final BuddyList buddyList;
    
    LoginFailureTask(BuddyList buddyList) {
        this.buddyList = buddyList;
    }

    @Override
    public void run() {
        buddyList.setLoginFailed(true);
        buddyList.account.clear();
    }
}
