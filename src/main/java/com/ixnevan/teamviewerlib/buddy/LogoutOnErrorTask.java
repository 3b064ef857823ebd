/*
 * Runnable that flags the login as failed and clears the account data after an error.
 */
package com.ixnevan.teamviewerlib.buddy;

class LogoutOnErrorTask implements Runnable {
    final BuddyList buddyList;
    
    LogoutOnErrorTask(BuddyList bl) {
        buddyList = bl;
    }
    
    @Override
    public void run() {
        buddyList.setLoginFailed(true);
        buddyList.account.clear();
    }
}
