/*
 * Routes each command that arrives on the session channel by its type, but only while the
 * connection state is Ok; any other state is only reported to the CommandHandler. Data,
 * acknowledgement, resend and meeting commands go to the handler's connectionHandler queue when
 * one exists. CMD_IDENTIFY runs the version check, starts encryption and launches the command
 * handler thread. The encryption refusals and the disconnect-style commands close the connection
 * and report an ActionCode to the SessionManager singleton. A CommandParseException from building
 * a typed command is logged with the command type and not rethrown.
 */
package com.ixnevan.teamviewerlib.m.command;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.LoginHandler;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.CCommandListener;
import com.ixnevan.teamviewerlib.cmdhandler.ChannelConnection;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionState;
import com.ixnevan.teamviewerlib.cmdhandler.SessionConnection;
import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.connection.IncomingRemoteProperties;
import com.ixnevan.teamviewerlib.encryption.AesOfbCipher;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.EncryptionRequest;
import com.ixnevan.teamviewerlib.protocol.EndSessionAck;
import com.ixnevan.teamviewerlib.protocol.EndSessionCommand;
import com.ixnevan.teamviewerlib.protocol.IdentifyCommand;
import com.ixnevan.teamviewerlib.protocol.CommandType;

class CCommandDispatcher implements CCommandListener
{

    /**
     * The CommandHandler whose connection, connectionHandler, session and encryption state the
     * cases read or change.
     */
    final CommandHandler handler;

    CCommandDispatcher(CommandHandler cCommandHandler)
    {
        handler = cCommandHandler;
    }

    @Override
    public final void onCommand(ConnectionState connectionState, Command cCommand, ChannelConnection cCommandSource)
    {
        CommandType cCommandType;
        // For any state other than Ok the state is forwarded and the command is not inspected at
        // all.
        if(connectionState != ConnectionState.Ok)
        {
            handler.onConnectionStatusChanged(connectionState);
            return;
        }
        cCommandType = cCommand.getType();
        try
        {
            // Building typed commands such as EndSessionCommand, IdentifyCommand or
            // EncryptionRequest from the raw command may throw CommandParseException, which the
            // catch below logs.
            switch(cCommandType)
            {
            // Types without a case here are only logged and otherwise ignored.
            default:
                HtmlLogger.warning("CCommandHandler", "unexpected CCommand "+cCommandType);
                break;
            case CMD_ENDSESSION:
               final EndSessionCommand endSession = new EndSessionCommand(cCommand);
                HtmlLogger.info("CCommandHandler", "received CMD_ENDSESSION reason="+endSession.reason);
                final SessionConnection endConnection = CCommandDispatcher.this.handler.connection;
                if (endConnection != null)
                {
                    // The acknowledgement is sent before disconnect, so it goes out over the
                    // connection while it is still open. The SessionManager is told of the
                    // disconnect even when no connection is set.
                    endConnection.send(new EndSessionAck());
                    endConnection.disconnect();						
                }
                final SessionManager endSessionManager = SessionManager.getInstance();
                endSessionManager.onConnectionState(endSessionManager.getSessionId(), ActionCode.ACTION_RECEIVED_DISCONNECT);
                break;
            case CMD_DATA3_ACKPACKET:
            case CMD_DATA3_RESENDPACKETS:
            	// Transport-level commands are passed unchanged to the connectionHandler queue;
            	// without a connectionHandler they are dropped without a log entry.
            	if(handler.connectionHandler != null) {
					handler.connectionHandler.enqueue(cCommand);
            	}
				break;
            // Bandwidth test commands are accepted and ignored.
            case CMD_BANDWIDTH_TEST:
                break;
            case CMD_MEETING_CONTROL:
            	if(handler.connectionHandler != null) {
					handler.connectionHandler.enqueue(cCommand);
            	}
				break;
            case CMD_MEETING_AUTHENTICATION:
            if(handler.connectionHandler != null) {
				handler.connectionHandler.enqueue(cCommand);
            }
				break;
            case CMD_IDENTIFY:
            {
                final IdentifyCommand identify = new IdentifyCommand(cCommand);
                HtmlLogger.info("CCommandHandler", "received CMD_IDENTIFY id= " + identify.id);
                final SessionManager identifyManager = SessionManager.getInstance();
                identifyManager.onConnectionState(identifyManager.getSessionId(), ActionCode.ACTION_RECEIVED_IDENTIFY);
                // The peer version is stored before the check, so it is kept even when the
                // connection is refused. Versions below 35 close the handler and show the version
                // error message, and processing stops there.
                handler.clientVersion = identify.version;
                if (identify.version < 35) {
                    handler.close();
                    TVApplication.showMessage(TVApplication.formatString(StringResourceIds.connectFailedVersion, 6), null);
                    return;
                }
                // For an incoming remote session no encryption is started here. The command
                // handler thread starts at once and no LoginHandler is installed.
                if (handler.session instanceof IncomingRemoteProperties) {
                    if (handler.connectionHandler != null) {
						handler.connectionHandler.startCmdHandler4Thread();
                    }
                    return;
                }
                // The LoginHandler is installed as status listener before startEncryption runs.
                handler.setStatusListener(new LoginHandler(handler));
                // A failed startEncryption ends processing here, so the cipher checks below do
                // not run.
                if (!handler.startEncryption()) {
                    HtmlLogger.error("CCommandHandler", "abort connection attempt - es failed");
                    handler.onConnectionStatusChanged(ConnectionState.Disconnected);
                    final SessionConnection failedConnection = handler.connection;
                    if (failedConnection != null) {
						failedConnection.disconnect();
                    }
                    identifyManager.onConnectionState(identifyManager.getSessionId(), ActionCode.ERROR_ENCRYPTION);
                    return;
                }
                // The outgoing cipher is handed to connectionHandler before
                // startCmdHandler4Thread, so the thread starts with encryption in place. A missing
                // connectionHandler, encryption object or cipher each report
                // ERROR_PROCESS_IDENTIFY, and the thread is not started.
                if (handler.connectionHandler != null) {
                    final com.ixnevan.teamviewerlib.encryption.SessionEncryption encryption = handler.getEncryption();
                    if (encryption != null) {
                        final AesOfbCipher encryptCipher = encryption.getEncryptCipher();
                        if (encryptCipher != null) {
							handler.connectionHandler.setEncryption(encryptCipher);
							handler.connectionHandler.startCmdHandler4Thread();
                        }
                        else {
                            HtmlLogger.error("CCommandHandler", "Encryption cipher error");
                            identifyManager.onConnectionState(identifyManager.getSessionId(), ActionCode.ERROR_PROCESS_IDENTIFY);
                        }
                        return;
                    }
                    HtmlLogger.error("CCommandHandler", "Encryption setup error");
                    identifyManager.onConnectionState(identifyManager.getSessionId(), ActionCode.ERROR_PROCESS_IDENTIFY);
                    return;
                }
                identifyManager.onConnectionState(identifyManager.getSessionId(), ActionCode.ERROR_PROCESS_IDENTIFY);
                return;
            }
            case CMD_SESSIONMODE:
				handler.processSessionMode(cCommand);
                return;
            case CMD_CONFIRMENCRYPTION:
            	// The peer confirmed encryption, so connectionHandler switches command data to
            	// encrypted mode.
            	HtmlLogger.info("CCommandHandler", "encryption ok");
            	if(handler.connectionHandler != null) {
					handler.connectionHandler.setCmdData4Encryption(true);
                }
            	return;
    
            case CMD_ENCRYPTIONREQUESTFAILED:
                // Fall through!
    
            case CMD_REQUESTNOENCRYPTION:
                // Both refusals are logged with a short tag, "rf" for CMD_ENCRYPTIONREQUESTFAILED
                // and "ne" otherwise. They are then handled like a lost connection but reported as
                // ERROR_ENCRYPTION.
                HtmlLogger.error("CCommandHandler", "encryption failed "+(cCommandType == CommandType.CMD_ENCRYPTIONREQUESTFAILED? "rf": "ne"));
                handler.onConnectionStatusChanged(ConnectionState.Disconnected);
                final SessionConnection encryptionConnection = handler.connection;
                if (encryptionConnection != null) {
					encryptionConnection.disconnect();
                }
                final SessionManager encryptionManager = SessionManager.getInstance();
                encryptionManager.onConnectionState(encryptionManager.getSessionId(), ActionCode.ERROR_ENCRYPTION);
                return;
    
            case CMD_REQUESTENCRYPTION:
                // Because the request is parsed here, a malformed request is logged by the catch
                // below and never reaches requestEncryption.
                final EncryptionRequest request = new EncryptionRequest(cCommand);
                handler.requestEncryption(request);
                return;
    
            case CMD_NOPARTNERCONNECT:
                // Handled the same way as CMD_DISCONNECT: status Disconnected, connection closed,
                // ACTION_RECEIVED_DISCONNECT reported.
                HtmlLogger.error("CCommandHandler", "partner not connected to router");
                handler.onConnectionStatusChanged(ConnectionState.Disconnected);
                final SessionConnection partnerConnection = handler.connection;
                if (partnerConnection != null) {
					partnerConnection.disconnect();
                }
                final SessionManager partnerManager = SessionManager.getInstance();
                partnerManager.onConnectionState(partnerManager.getSessionId(), ActionCode.ACTION_RECEIVED_DISCONNECT);
                return;
            case CMD_DISCONNECT:
                HtmlLogger.info("CCommandHandler", "received CMD_DISCONNECT");
                handler.onConnectionStatusChanged(ConnectionState.Disconnected);
                final SessionConnection disconnectConnection = handler.connection;
                if (disconnectConnection != null) {
					disconnectConnection.disconnect();
                }
                final SessionManager disconnectManager = SessionManager.getInstance();
                disconnectManager.onConnectionState(disconnectManager.getSessionId(), ActionCode.ACTION_RECEIVED_DISCONNECT);
                return;
            case CMD_DATA_DIRECTED:
            case CMD_DATA_STREAM:
            case CMD_DATA4:
            	// Payload commands are queued to connectionHandler for its own processing, the
            	// same way as the transport commands above.
            	if(handler.connectionHandler != null) {
					handler.connectionHandler.enqueue(cCommand);
            	}
            	return;
            }
        }
        catch(CommandParseException cCommandParseException)
        {
            HtmlLogger.error("CCommandHandler", "processCCommand "+cCommandType+" "+cCommandParseException.getMessage());
            return;
        }
		return;
    }
}
