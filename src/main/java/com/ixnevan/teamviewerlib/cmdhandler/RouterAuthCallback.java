/*
 * Answers a pending router challenge with a password the user typed into the auth dialog. It is
 * created in processRouterAuthentication and keeps the challenge and dialog of that moment. On
 * entry it stores the password in the session's login data, sends the derived answer through the
 * owning handler and then hides the dialog.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.connection.ConnectionProperties;
import com.ixnevan.teamviewerlib.auth.AuthDialog;
import com.ixnevan.teamviewerlib.password.PasswordCallback;
import com.ixnevan.teamviewerlib.manager.SessionManager;

class RouterAuthCallback implements PasswordCallback
{
    final CmdHandlerMeetingAuthentication owner;
    final int                             challenge;
    final AuthDialog                      dialog;
    
    RouterAuthCallback( CmdHandlerMeetingAuthentication owner, int challenge, AuthDialog dialog )
    {
        this.owner = owner;
        this.challenge = challenge;
        this.dialog = dialog;
    }
    
    @SuppressWarnings( "hiding" )
    @Override
    public void onPasswordEntered( String password )
    {
        // Missing session properties are only logged, and the answer below is sent anyway.
        final SessionManager sm = SessionManager.getInstance();
        ConnectionProperties sp = sm.getSessionProperties();
        if( sp != null )
        {
            sp.loginData.password = password;
        }
        else
        {
            HtmlLogger.error( "CmdHandlerMeetingAuthentication",
                    "processRouterAuthentication: sp is null" );
        }
        owner.sendRouterAuthResponse( password, challenge );
        // processRouterAuthentication attaches this callback only to a non-null dialog, which is
        // the one held here.
        dialog.setActive( false );
    }
}
