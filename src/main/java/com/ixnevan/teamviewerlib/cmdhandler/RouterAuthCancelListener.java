/*
 * Ends meeting authentication when the user cancels the router password dialog. It hides that
 * dialog, reports CANCEL_AUTHENTIFICATION_MEETING for the owning handler's session and closes the
 * connection.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import android.content.DialogInterface;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.auth.AuthDialog;
import com.ixnevan.teamviewerlib.manager.SessionManager;

class RouterAuthCancelListener implements DialogInterface.OnCancelListener
{
    final CmdHandlerMeetingAuthentication owner;
    final AuthDialog                      dialog;
    
    RouterAuthCancelListener( CmdHandlerMeetingAuthentication owner, AuthDialog dialog )
    {
        this.owner = owner;
        this.dialog = dialog;
    }
    
    @Override
    public void onCancel( DialogInterface dialog )
    {
        // password dialog canceled
        // close connection
        HtmlLogger
            .error(
                    "CmdHandlerMeetingAuthentication",
                    "receivedRouterAuthentication(): wrong password, disconnecting" );
        if( this.dialog != null )
        {
            this.dialog.setActive( false );
        }
        // The cancel is reported before the close, using the owning handler's connection.
        SessionManager.getInstance().onConnectionState( owner.connection.sessionId,
                ActionCode.CANCEL_AUTHENTIFICATION_MEETING );
        owner.connection.close();
    }
}
