/*
 * Handles the reply to a login token request: an Ok reply hands the command to the buddy list, and
 * any other reply ends the login.
 */
package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.HtmlLogger;

class LoginTokenResponse implements Callback {
    final BuddyList buddyList;
    
    LoginTokenResponse(BuddyList blist) {
        buddyList = blist;
    }
    
    @Override
    public void onResponse(ResponseStatus status, String message,
            int detailMessageNr, BuddyCommand command) {
        if(status == ResponseStatus.Ok) {
            buddyList.receivedTokenId(command);
        } 
        else {
            HtmlLogger.error("BuddyList", "create login token failed: " + message + "messageNr: " +detailMessageNr);
            // Marks the login failed, clears account data, then logs out permanently with no
            // callback.
            buddyList.setLoginFailed(true);
            buddyList.account.clear();
            buddyList.logoutAccount(null, LogoutMode.Permanent);
        }
    }
}
