/*
 * Runs the meeting authentication exchange with the router. Incoming AuthCommand payloads build up
 * in a single parser, and dispatchMessage routes each parsed message by its MeetingMessageType. A
 * router challenge is answered once with the stored password and after that through the auth
 * dialog. The answer is a chain of PBKDF2 derivations over the password, the session salt, the
 * client id and the challenge. An authentication result carrying a signed session key is decrypted
 * and checked against the presenter's signature key. On success the cipher is installed and the
 * connection switches to a SessionMeeting and joins it. Any failure along that key path reports a
 * cancel and closes the connection.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import android.content.DialogInterface;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.LicenseInfo;
import com.ixnevan.teamviewerlib.MessageParser;
import com.ixnevan.teamviewerlib.OptionalValue;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.buddy.PhoneConferenceMode;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.m.command.CommandHandler;
import com.ixnevan.teamviewerlib.m.command.ConnectionState;
import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.connection.ConnectionProperties;
import com.ixnevan.teamviewerlib.connection.MeetingProperties;
import com.ixnevan.teamviewerlib.connection.SessionMeeting;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;
import com.ixnevan.teamviewerlib.auth.AuthDialog;
import com.ixnevan.teamviewerlib.password.PasswordCallback;
import com.ixnevan.teamviewerlib.encryption.DecryptResult;
import com.ixnevan.teamviewerlib.encryption.PBKDF2;
import com.ixnevan.teamviewerlib.encryption.RsaKey;
import com.ixnevan.teamviewerlib.encryption.SignedAndEncryptedSessionKey;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.meeting.AuthChallengeField;
import com.ixnevan.teamviewerlib.meeting.AuthState;
import com.ixnevan.teamviewerlib.meeting.ConferenceInfoField;
import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.meeting.MeetingMessageType;
import com.ixnevan.teamviewerlib.meeting.ResultCode;
import com.ixnevan.teamviewerlib.meeting.RouterResponseField;
import com.ixnevan.teamviewerlib.meeting.UpdateMeetingField;
import com.ixnevan.teamviewerlib.packet.AuthCommand;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;

import java.nio.ByteBuffer;

public class CmdHandlerMeetingAuthentication
{
    /**
     * Package-visible so RouterAuthCallback and RouterAuthCancelListener can reach the session id
     * and close the link.
     */
    final CommandHandler connection;
    /**
     * Keeps partial message bytes from one auth packet until the rest arrives in a later one.
     */
    private final MessageParser parser = new MessageParser();
    
    public CmdHandlerMeetingAuthentication( CommandHandler connection )
    {
        HtmlLogger.info( "CmdHandlerMeetingAuthentication", "create auth class" );
        this.connection = connection;
    }
    
    /**
     * Counts router challenges handled so far, not only rejected ones. The first challenge (count
     * 0) is answered automatically, challenges two to five open the dialog, and the sixth
     * disconnects.
     */
    private int failedAttempts = 0;
    
    /**
     * Answers a router challenge. The first time it uses the password already in the session
     * properties; later it asks the user through the auth dialog. After five attempts it gives up
     * and closes the connection.
     */
    private void processRouterAuthentication( com.ixnevan.teamviewerlib.Command message )
    {
        int challenge = message.getIntField( AuthChallengeField.Challenge ).value;
        
        HtmlLogger
            .info( "CmdHandlerMeetingAuthentication", "processRouterAuthentication challenge="
                + challenge );
        
        if( failedAttempts == 0 )
        {
            final SessionManager sm = SessionManager.getInstance();
            ConnectionProperties sp = sm.getSessionProperties();
            // Without session properties the challenge goes unanswered and is only logged, but it
            // still counts as an attempt.
            if( sp != null )
            {
                sendRouterAuthResponse( sp.loginData.password, challenge );
            }
            else
            {
                HtmlLogger.error( "CmdHandlerMeetingAuthentication",
                        "processRouterAuthentication: sp is null" );
            }
        }
        else
        {
            if( failedAttempts >= 5 )
            {
                // too many failed auth attemts
                HtmlLogger
                    .error( "CmdHandlerMeetingAuthentication",
                            "processRouterAuthentication(): too many failed auth attemts, disconnecting" );
                
                // The dialog is deactivated before the denial is reported and the connection
                // closed, so it does not stay on screen after the disconnect.
                AuthDialog authDialog = ActivityManager2.getInstance().getAuthDialog();
                if( authDialog != null )
                {
                    authDialog.setActive( false );
                }
                SessionManager.getInstance().onConnectionState( connection.sessionId,
                        ActionCode.AUTH_DENIED_AUTHENTIFICATION_MEETING );
                
                connection.close();
                return;
            }
            // The callbacks capture this challenge value, so a password typed later is answered
            // against it. If no dialog exists, no answer is sent for this challenge.
            AuthDialog authDialog = ActivityManager2.getInstance().getAuthDialog();
            PasswordCallback answer = new RouterAuthCallback( this, challenge, authDialog );
            
            DialogInterface.OnCancelListener cancelAction = new RouterAuthCancelListener( this,
                    authDialog );
            if( authDialog != null )
            {
                authDialog.setListeners( answer, cancelAction );
                authDialog.setActive( true );
            }
        }
        // Reached on every path except the disconnect, including the one where session properties
        // were missing.
        failedAttempts++;
    }
    
    /**
     * Collects the optional conference fields into one event. A field counts as present only when
     * its size is above zero; otherwise the mode stays PhoneConference_None, the strings stay
     * empty and the phone list stays null.
     */
    private void processConferenceData( com.ixnevan.teamviewerlib.Command message )
    {
        PhoneConferenceMode defaultMode = PhoneConferenceMode.PhoneConference_None;
        
        byte[] phoneNumbers = null;
        OptionalValue<byte[]> numbers = message.getBytesField( ConferenceInfoField.ConferenceInfo_PhoneNumbers );
        if( numbers.size > 0 )
        {
            phoneNumbers = numbers.value;
        }
        PhoneConferenceMode mode = defaultMode;
        OptionalValue<Integer> selection = message.getIntField( ConferenceInfoField.ConferenceInfo_Selection );
        if( selection.size > 0 )
        {
            mode = PhoneConferenceMode.fromCode( selection.value );
        }
        
        String conferencePin = "";
        OptionalValue<String> str = message.getStringField( ConferenceInfoField.ConferenceInfo_ConferencePIN );
        if( str.size > 0 )
        {
            conferencePin = str.value;
        }
        
        String customText = "";
        str = message.getStringField( ConferenceInfoField.ConferenceInfo_CustomText );
        if( str.size > 0 )
        {
            customText = str.value;
        }
        
        String userPin = "";
        str = message.getStringField( ConferenceInfoField.ConferenceInfo_UserPIN );
        if( str.size > 0 )
        {
            userPin = str.value;
        }
        
        HtmlLogger.info( "CmdHandlerMeetingAuthentication", "conference data received" );
        
        EventProperties eventProperties = new EventProperties();
        eventProperties.putEnum( EventParamKey.EP_MEETING_CONFERENCE_DISPLAY_MODE, mode );
        eventProperties.putString( EventParamKey.EP_MEETING_CONFERENCE_CONFERENCE_PIN,
                conferencePin );
        eventProperties.putString( EventParamKey.EP_MEETING_CONFERENCE_CUSTOM_TEXT, customText );
        eventProperties.putString( EventParamKey.EP_MEETING_CONFERENCE_USER_PIN, userPin );
        // phoneNumbers is null when the message had no phone list, and it is put into the event
        // that way.
        eventProperties.putBytes( EventParamKey.EP_MEETING_CONFERENCE_PHONE_LIST, phoneNumbers );
        EventHub.getInstance().dispatch( EventType.EVENT_MEETING_MEETING_CONFERENCE_DATA_RECEIVED,
                eventProperties );
    }
    
    /**
     * The whole serialized message goes out as one AuthCommand to the router. Unlike the other
     * handlers there is no splitting, and the size check runs only when assertions are enabled.
     */
    public void sendData( com.ixnevan.teamviewerlib.Command msg )
    {
        byte[] data = msg.getData();
        assert data.length < connection.getMaxPacketSize();
        AuthCommand pkt = new AuthCommand( data );
        connection.sendToRouter( pkt );
    }
    
    protected final void dispatchMessage( com.ixnevan.teamviewerlib.Command message )
    {
        // RequestAuthentication is only logged, and unknown types are ignored.
        switch( MeetingMessageType.fromValue( message.getRawType() ) )
        {
            case RequestAuthentication:
                HtmlLogger
                    .info( "CmdHandlerMeetingAuthentication", "Authentication - Request Authentication" );
                break;
            
            case AuthenticationResult:
                HtmlLogger
                    .info( "CmdHandlerMeetingAuthentication", "Authentication - Authentication Result" );
                processAuthenticationResult( message );
                break;
            
            case AuthenticationUpdateMeeting:
                {
                    OptionalValue<byte[]> update = message
                        .getBytesField( UpdateMeetingField.UpdateMeeting_Data );
                    // An update without data is ignored, with no event and no state change.
                    if( update.size > 0 )
                    {
                        EventProperties eventProperties = new EventProperties();
                        eventProperties.putBytes( EventParamKey.EP_MEETING_LOGIN_STATE,
                                update.value );
                        
                        EventHub.getInstance().dispatch(
                                EventType.EVENT_MEETING_MEETING_INFO_UPDATE_RECEIVED,
                                eventProperties );
                        
                        HtmlLogger
                            .info( "CmdHandlerMeetingAuthentication", "Authentication - UpdateMeeting" );
                        SessionManager.getInstance().onConnectionState( connection.sessionId,
                                ActionCode.ACTION_RECEIVED_MEETING_DATA );
                    }
                }
                break;
            
            case RouterAuthentication:
                HtmlLogger
                    .info( "CmdHandlerMeetingAuthentication", "Authentication - Router Authentication" );
                // The state change is reported before the challenge is handled, so it still
                // happens if processRouterAuthentication disconnects.
                SessionManager.getInstance().onConnectionState( connection.sessionId,
                        ActionCode.ACTION_PROCESS_MEETING_DATA );
                processRouterAuthentication( message );
                break;
            
            case ConferenceInfo:
                processConferenceData( message );
                HtmlLogger
                    .info( "CmdHandlerMeetingAuthentication", "Authentication - received conference data" );
                SessionManager.getInstance().onConnectionState( connection.sessionId,
                        ActionCode.ACTION_RECEIVED_MEETING_CONFERENCE_DATA );
                break;
            
            default:
                break;
        }
    }
    
    /**
     * Appends the payload of an AuthCommand to the shared parser and dispatches every complete
     * message. Incomplete bytes wait for the next call, and parse errors are only logged.
     */
    public void handleDirectedCommand( Command command )
    {
        try
        {
            AuthCommand dirCmd = new AuthCommand( command );
            parser.addData( ByteBuffer.wrap( dirCmd.data ) );
            com.ixnevan.teamviewerlib.Command msg;
            while( (msg = parser.readNext( new CommandReader() )) != null )
            {
                dispatchMessage( msg );
            }
        }
        catch( CommandParseException e )
        {
            HtmlLogger.error( "CmdHandlerMeetingAuthentication",
                    "error parsing directed command:" + e.getMessage() );
        }
    }
    
    /**
     * Without a Result_Status field the state stays AuthState_Unknown and is handled like a
     * cancel. The version, presenter and key fields are optional and default to 0 or null.
     */
    protected final void processAuthenticationResult( com.ixnevan.teamviewerlib.Command msg )
    {
        HtmlLogger.info( "CmdHandlerMeetingAuthentication", "AuthenticationResult" );
        AuthState authState = AuthState.AuthState_Unknown;
        OptionalValue<Integer> auth = msg.getIntField( ResultCode.Result_Status );
        if( auth.size > 0 )
            authState = AuthState.fromCode( auth.value );
        if( authState == AuthState.AuthState_Successful )
        {
            int masterProtocolVersionMajor = 0;
            OptionalValue<Integer> major = msg.getIntField( ResultCode.Result_MajorVersion );
            if( major.size > 0 )
                masterProtocolVersionMajor = major.value;
            int masterProtocolVersionMinor = 0;
            OptionalValue<Integer> minor = msg.getIntField( ResultCode.Result_MinorVersion );
            if( minor.size > 0 )
                masterProtocolVersionMinor = minor.value;
            int presenterId = 0;
            OptionalValue<Integer> presenter = msg.getIntField( ResultCode.Result_PresenterID );
            if( presenter.size > 0 )
                presenterId = presenter.value;
            byte[] sessionKey = null;
            OptionalValue<byte[]> key = msg.getBytesField( ResultCode.Result_SessionKey );
            if( key.size > 0 )
                sessionKey = key.value;
            
            HtmlLogger.info( "CmdHandlerMeetingAuthentication", "auth result: partner version: "
                + masterProtocolVersionMajor + " " + masterProtocolVersionMinor );
            
            int licenseType = msg.getIntField( ResultCode.Result_LicenseType ).value;
            SessionManager sm = SessionManager.getInstance();
            // The license type is only classified for the log line; the result does not change the
            // flow.
            final boolean isLicenseCommercial = LicenseInfo.isValidLicense( licenseType );
            final String msgLicenseResult = isLicenseCommercial ? "commercial" : "free";
            final String msgLicenseType = "License for this meeting is " + msgLicenseResult;
            HtmlLogger.debug( "CmdHandlerMeetingAuthentication", msgLicenseType );
            
            sm.getSessionProperties().retryCount = licenseType;
            
            // From here each stage must succeed in turn. The key blob must parse, its version must
            // be 1, the presenter's signature key must be obtained and read as an RSA public key,
            // and decryptAndVerify must succeed. Each failing stage reports
            // CANCEL_AUTHENTIFICATION_MEETING, logs the stage and closes the connection.
            if( sessionKey != null && sessionKey.length > 0 )
            {
                SignedAndEncryptedSessionKey signedSessionKey = SignedAndEncryptedSessionKey
                    .fromBinaryData( sessionKey );
                if( signedSessionKey.getStatus() == DecryptResult.Success )
                {
                    if( signedSessionKey.getVersion() == 1 )
                    {
                        MasterConnector masterConnector = new MasterConnector();
                        // Fetches the signature key for the presenter named in the result; null
                        // means none could be obtained.
                        byte[] signature_key_data = masterConnector.getSignatureKey( presenterId );
                        if( signature_key_data != null )
                        {
                            RsaKey signature_key = RsaKey.fromPublicKeyData( signature_key_data );
                            if( signature_key != null )
                            {
                                Settings2 settings = Settings2.getInstance();
                                // Checks the key against the presenter id and this client's id and
                                // updates the status on the same object, which is why the status
                                // is read again below.
                                signedSessionKey.decryptAndVerify( signature_key, presenterId,
                                        settings.getClientId() );
                                if( signedSessionKey.getStatus() == DecryptResult.Success )
                                {
                                    // The cipher and the meeting session are in place before
                                    // joinSession() is called and before the state becomes
                                    // MEETING_AUTHENTICATED.
                                    connection.setEncryption( signedSessionKey.getCipher() );
                                    // From now on the meeting session, not this handler's caller,
                                    // receives the connection's status messages.
                                    connection.setStatusListener( new SessionMeeting( connection, connection.sessionId ) );
                                    connection.joinSession();
                                    connection.setState( ConnectionState.MEETING_AUTHENTICATED );
                                    sm.onConnectionState( connection.sessionId,
                                            ActionCode.SUCCESS_AUTHENTIFICATION_MEETING );
                                }
                                else
                                {
                                    // failed to decrypt session key
                                    sm.onConnectionState( connection.sessionId,
                                            ActionCode.CANCEL_AUTHENTIFICATION_MEETING );
                                    HtmlLogger.error( "CmdHandlerMeetingAuthentication",
                                            "processMeetingAuthenticationResult: DecryptAndCheckV1 state="
                                                + signedSessionKey.getStatus() );
                                    connection.close();
                                }
                            }
                            else
                            {
                                sm.onConnectionState( connection.sessionId,
                                        ActionCode.CANCEL_AUTHENTIFICATION_MEETING );
                                HtmlLogger.error( "CmdHandlerMeetingAuthentication",
                                        "processMeetingAuthenticationResult: parse signature key failed!" );
                                connection.close();
                            }
                        }
                        else
                        {
                            sm.onConnectionState( connection.sessionId,
                                    ActionCode.CANCEL_AUTHENTIFICATION_MEETING );
                            HtmlLogger.error( "CmdHandlerMeetingAuthentication",
                                    "processMeetingAuthenticationResult: get signature key failed!" );
                            connection.close();
                        }
                    }
                    else
                    {
                        sm.onConnectionState( connection.sessionId,
                                ActionCode.CANCEL_AUTHENTIFICATION_MEETING );
                        HtmlLogger.error( "CmdHandlerMeetingAuthentication",
                                "processMeetingAuthenticationResult: unknown key version="
                                    + signedSessionKey.getVersion() );
                        connection.close();
                    }
                }
                else
                {
                    sm.onConnectionState( connection.sessionId,
                            ActionCode.CANCEL_AUTHENTIFICATION_MEETING );
                    HtmlLogger.error( "CmdHandlerMeetingAuthentication",
                            "processMeetingAuthenticationResult: parse session key failed, state="
                                + signedSessionKey.getStatus() );
                    connection.close();
                }
            }
            else
            {
                sm.onConnectionState( connection.sessionId,
                        ActionCode.CANCEL_AUTHENTIFICATION_MEETING );
                HtmlLogger.error( "CmdHandlerMeetingAuthentication",
                        "processMeetingAuthenticationResult: sessionKey empty!" );
                connection.close();
            }
        }
        else
        {
            // authentication canceled or denied
            HtmlLogger.info( "CmdHandlerMeetingAuthentication", "auth canceled" );
            // A denied or canceled result is only reported; unlike the key failures above, this
            // path does not close the connection.
            SessionManager.getInstance().onConnectionState( connection.sessionId,
                    ActionCode.CANCEL_AUTHENTIFICATION_MEETING );
        }
    }
    
    /**
     * Derives the challenge answer and sends it. The password is UTF-16 encoded, and then hash1 =
     * PBKDF2(password, sessionSalt), hash2 = PBKDF2(hash1, clientId) and hash3 = PBKDF2(hash2,
     * challenge). A null from any step is logged and nothing is sent. Called both for the
     * automatic first attempt and from RouterAuthCallback.
     */
    final void sendRouterAuthResponse( String password, int challenge )
    {
        Settings2 set = Settings2.getInstance();
        
        com.ixnevan.teamviewerlib.Command answer;
        byte[] key = HelperFuncs.encodeUtf16( password );
        
        // The salt and access key exist only on MeetingProperties; any other session type gets no
        // answer.
        if( this.connection.getSession() instanceof MeetingProperties )
        {
            MeetingProperties props = ((MeetingProperties)connection.getSession());
            byte[] derivedHash1 = PBKDF2.deriveSessionKey( key, props.sessionSalt );
            if( derivedHash1 == null )
            {
                HtmlLogger.error( "CmdHandlerMeetingAuthentication", "hash1 is null!" );
            }
            else
            {
                byte[] derivedHash2 = PBKDF2.deriveSessionKey( derivedHash1, set.getClientId() );
                if( derivedHash2 == null )
                {
                    HtmlLogger.error( "CmdHandlerMeetingAuthentication", "hash2 is null!" );
                }
                else
                {
                    final byte[] derivedHash3 = PBKDF2.deriveSessionKey( derivedHash2, challenge );
                    if( derivedHash3 == null )
                    {
                        HtmlLogger.error( "CmdHandlerMeetingAuthentication", "hash3 is null!" );
                    }
                    else
                    {
                        HtmlLogger.info( "CmdHandlerMeetingAuthentication",
                                "sendRouterAuthenticationResponse" );
                        answer = new com.ixnevan.teamviewerlib.Command( MeetingMessageType.RouterAuthenticationResponse );
                        answer.put( RouterResponseField.Response, derivedHash3 );
                        // The access key is sent only when it is nonzero.
                        if( props.accessKey != 0 )
                        {
                            answer.put( RouterResponseField.AccessKey, props.accessKey );
                        }
                        // fixed compatibility flags
                        answer.put( RouterResponseField.CompatibilityFlags, 2 );
                        sendData( answer );
                    }
                }
            }
        }
        else
        {
            HtmlLogger
                .error(
                        "CmdHandlerMeetingAuthentication",
                        "sendRouterAuthenticationResponse(): !m_SessionProperties instanceof MeetingProperties" );
        }
    }
}
