/*
 * Adds buddy-list command types and a handled flag to a Command; constructors take the type as a
 * raw byte or a CommandType, and one variant also adds the account id, session id and session
 * secret from an AccountInfo.
 */
package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.HtmlLogger;

import java.util.Map;

/**
 * command for the buddy list. parameter handling is inherited from
 * the command2 class
 * 
 */
public class BuddyCommand extends Command {

    public BuddyCommand(byte cmdtype) {
        super(cmdtype);
    }

    public BuddyCommand(byte cmdtype, Map parameters) {
        super(cmdtype, parameters);
    }

    public BuddyCommand(CommandType type) {
        super(type.getValue());
    }

    /**
     * add sessionID, accountID and sessionSecret from account info
     */
    public BuddyCommand(CommandType type, AccountInfo ainfo) {
        super(type.getValue());
        addParam(ParamType.AccountID, ainfo.accountId);
        addParam(ParamType.SessionID, ainfo.sessionId);
        // A null secret is only logged; the command is still built, just without that parameter.
        if(ainfo.sessionSecret != null) {
            addParam(ParamType.SessionSecret, ainfo.sessionSecret);
        } else {
            HtmlLogger.error("BuddyCommand", "SessionSecret is null");
        }
    }

    /**
     * Adds a value of the routing-session report sent with EndRoutingSession.
     */
    public void setSessionParam(SessionKey key, int value) {
        put(key, value);
    }

    public void setSessionParam(SessionKey key, String value) {
        put(key, value);
    }

    public CommandType getCommandType() {
        return CommandType.fromValue(cmdType);
    }

    /**
     * Starts false; markHandled sets it and nothing shown here sets it back.
     */
    protected boolean handled = false;

    public boolean isHandled() {
        return handled;
    }

    public void markHandled() {
        handled = true;
    }

    @Override
    public String toString() {
        // Prints the resolved type and its raw numeric value, followed by the parameters.
        return "BuddyCommand cmdtype=" + getCommandType() + "(" + (int) getCmdType() + ") " + paramsToString();
    }

}
