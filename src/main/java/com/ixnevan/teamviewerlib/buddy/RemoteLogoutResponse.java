package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * reports the result like GeneralBuddyResponse and logs the account out
 * when the server answers with error 0x18 while a login is active
 * 
 */
class RemoteLogoutResponse implements Callback {
    final BuddyList buddyList;
    
    RemoteLogoutResponse(BuddyList blist) {
        buddyList = blist;
    }
    
    @Override
    public void onResponse(ResponseStatus status, String message, int messageNr, BuddyCommand command) {
        // The result is always reported first, with disconnectTask run on failure.
        new GeneralBuddyResponse(null, buddyList.disconnectTask).onResponse(status, message, messageNr, command);
        
        // Error 0x18 triggers a remote logout only while an account id is set, so it never fires
        // without an account login.
        if(status != ResponseStatus.Ok && messageNr == 0x18 && buddyList.account.accountId != 0) {
            HtmlLogger.info("BuddyList", "!remote logout detected");
            buddyList.logoutAccount(null, LogoutMode.RemoteLogout);
        }
    }
}
