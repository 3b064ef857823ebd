/*
 * Runnable for a login timeout: logs it, shows the timeout message, and marks the login as failed.
 */
package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;

class LoginTimeoutTask implements Runnable {
    final BuddyList buddyList;
    
    LoginTimeoutTask(BuddyList buddyList) {
        this.buddyList = buddyList;
    }
    
    @Override
    public void run() {
        HtmlLogger.error("BuddyList", "login timeout!");
        TVApplication.showMessage(StringResourceIds.connectFailedTimeout);
        // Unlike LoginFailureTask, this leaves the account data in place.
        buddyList.setLoginFailed(true);
    }
}
