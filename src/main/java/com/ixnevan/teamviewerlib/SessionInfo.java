/*
 * Holds what the remote partner reports about itself, filled in by processSessionInfo from a
 * received Command. Each key is read as an OptionalValue whose status above zero means the key was
 * present; most fields are overwritten only in that case, so a partial command updates just what
 * it carries and keeps earlier values or defaults. Some keys are not stored but pushed on: input
 * blocking and auto-lock go to the current session's RemoteSettings, the sender participant id
 * goes to a process-wide static, and login and lock states go to stateTracker. Parsing ends by
 * deriving the partner's major version and firing EVENT_REMOTE_INFO_RECEIVED.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.diagnostics.Tristate;
import com.ixnevan.teamviewerlib.settings.BlockInputState;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionMode;
import com.ixnevan.teamviewerlib.meeting.CommandSource;
import com.ixnevan.teamviewerlib.meeting.ParticipantId;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;

public class SessionInfo
{
    /**
     * Log tag passed to every HtmlLogger call in this class.
     */
    private final static String TAG = "TV_SessionInfo";
    public String remoteUserName = "";
    public int dyngateId = 0;
    public String serverVersion;
    public int operatingSystem = 0;

    public boolean canDragDropFiletransfer = false;

    public boolean canUpdate = false;
    public boolean canDisableInput = false;
    public boolean canCtrlAltDel = false;
    public boolean canRemoteSysinfo = false;
    public boolean canLockWorkstation = false;
    public boolean canDisableInput2 = false;
    public boolean hasVpn = false;
    public boolean remoteReboot = false;
    public boolean remoteRebootSafemode = false;
    public boolean remoteLogoff = false;
    public boolean canTelephoneConference = false;
    public boolean canAudio = false;
    public boolean canVideo = false;
    public boolean canRemoveWallpaper = false;
    public boolean canSingleWindow = false;
    /**
     * Stays Unknown until a CanChangeScreenResolution key arrives.
     */
    public Tristate screenResolutionChangeable = Tristate.Unknown;
    public String devModes = "";
    /**
     * TriState here is a different type from the imported Tristate; these two fields take the raw
     * integers through TriState.fromValue.
     */
    public TriState userLoggedIn = TriState.UNKNOWN;
    public TriState screenLocked = TriState.UNKNOWN;
    public int disableCad = 0;
    /**
     * Created in the constructor; receives only definite Yes or No states derived from
     * UserLoggedIn and ScreenLocked.
     */
    public RemoteWindowsSessionInfo stateTracker;
    /**
     * Starts true and changes only when the partner sends DisableSessionRecord.
     */
    public boolean disableSessionRecord = true;
    public String accountName = "";
    public String accountAlias = "";
    /**
     * Becomes true whenever an AutoLock key is present, whatever its value; the value itself goes
     * to RemoteSettings.
     */
    public boolean autoLock = false;

    public int usedUiControlEvents = 0;

    // control modes available on the remote side
    public int availableControlModes = 0x01;

    // set to false when the partner's major version is below 8
    public boolean supportsModernProtocol = true;

    public SessionInfo()
    {
        stateTracker = new RemoteWindowsSessionInfo();
    }

    /**
     * Turns the raw index into a BlockInputState and hands it to the current session's
     * RemoteSettings through compareAndSetInputBlockState. With no session or no settings the
     * value is logged as an error and dropped.
     */
    private void applyInputResponse( int input )
    {
        SessionHandler s = SessionManager.getSession();

        if ( s != null )
        {
            RemoteSettings info = s.getRemoteSettings();
            if ( info != null )
            {
                info.compareAndSetInputBlockState( BlockInputState.fromIndex( input ) );
            }
            else
            {
                HtmlLogger.error( TAG, "InputResponse: RemoteSettings are null" );
            }
        }
        else
        {
            HtmlLogger.error( TAG, "InputResponse: client is null" );
        }
    }

    /**
     * Absent keys leave their field untouched, so calling this again with a smaller command does
     * not clear earlier data. The version string is read before the major-version check at the
     * end, which depends on it.
     */
    public void processSessionInfo( Command cmd )
    {
        HtmlLogger.info( TAG, "received info" );

        OptionalValue<String> tempAlias = cmd.getStringField( SessionInfoKey.UserName );
        if ( tempAlias.status > 0 )
        {
            remoteUserName = tempAlias.value;
        }
        else
        {
            // Unlike the other fields, the name is reset to a fallback when the key is missing; an
            // AccountAlias further down still takes precedence.
            remoteUserName = "remote user";
        }
        // The participant id is read only in Meeting mode; in other modes
        // CommandSource.currentParticipant is left as it was.
        if( SessionManager.getInstance().getConnectionMode() == ConnectionMode.Meeting )
        {
            OptionalValue<byte[]> senderParticipantID = cmd.getStreamField( StreamParam.SenderParticipantID );
            if ( senderParticipantID.status > 0 )
            {
                // Writes the static CommandSource.currentParticipant, so this affects all of the process,
                // not only this object.
                CommandSource.currentParticipant = ParticipantId.fromBytes( senderParticipantID.value );
            }
        }
        OptionalValue<Integer> tempDyngateID = cmd.getInt( SessionInfoKey.DyngateID );
        if ( tempDyngateID.status > 0 )
        {
            dyngateId = tempDyngateID.value;
        }
        OptionalValue<Integer> os = cmd.getInt( SessionInfoKey.OperatingSystem );
        if( os.status > 0 )
        {
            operatingSystem = os.value;
        }
        // Raw OptionalValue is used here, so its value is cast to boolean by unboxing.
        OptionalValue canDragDropFiletransfer = cmd.getBoolean( SessionInfoKey.CanDragDropFiletransfer );
        if ( canDragDropFiletransfer.status > 0 )
        {
            this.canDragDropFiletransfer = ( boolean )canDragDropFiletransfer.value;
        }
        OptionalValue canUpdate = cmd.getBoolean( SessionInfoKey.CanUpdate );
        if ( canUpdate.status > 0 )
        {
            this.canUpdate = ( boolean )canUpdate.value;
        }

        OptionalValue canDisableInput = cmd.getBoolean( SessionInfoKey.CanDisableInput );
        if ( canDisableInput.status > 0 )
        {
            this.canDisableInput = ( boolean )canDisableInput.value;
        }

        OptionalValue CanCtrlAltDel = cmd.getBoolean( SessionInfoKey.CanCtrlAltDel );
        if ( CanCtrlAltDel.status > 0 )
        {
            this.canCtrlAltDel = ( boolean )CanCtrlAltDel.value;
        }

        OptionalValue CanRemoteSysinfo = cmd.getBoolean( SessionInfoKey.CanRemoteSysinfo );
        if ( CanRemoteSysinfo.status > 0 )
        {
            this.canRemoteSysinfo = ( boolean )CanRemoteSysinfo.value;
        }

        OptionalValue CanDisableInput2 = cmd.getBoolean( SessionInfoKey.CanDisableInput_2 );
        if ( CanDisableInput2.status > 0 )
        {
            this.canDisableInput2 = ( boolean )CanDisableInput2.value;
        }

        // The input-disabled state is not kept on this object; it is forwarded to RemoteSettings.
        OptionalValue<Integer> inputDisabled = cmd.getInt( SessionInfoKey.InputDisabled );
        if ( inputDisabled.status > 0 )
        {
            applyInputResponse( inputDisabled.value );
        }

        OptionalValue<String> Version = cmd.getStringField( SessionInfoKey.Version );
        if ( Version.status > 0 )
        {
            serverVersion = Version.value;
        }

        OptionalValue Has_VPN = cmd.getBoolean( SessionInfoKey.Has_VPN );
        if ( Has_VPN.status > 0 )
        {
            this.hasVpn = ( boolean )Has_VPN.value;
        }

        OptionalValue Remote_Reboot = cmd.getBoolean( SessionInfoKey.Remote_Reboot );
        if ( Remote_Reboot.status > 0 )
        {
            this.remoteReboot = ( boolean )Remote_Reboot.value;
        }

        OptionalValue CanLockWorkstation = cmd.getBoolean( SessionInfoKey.CanLockWorkstation );
        if ( CanLockWorkstation.status > 0 )
        {
            this.canLockWorkstation = ( boolean )CanLockWorkstation.value;
        }

        OptionalValue Remote_Reboot_Safemode = cmd.getBoolean( SessionInfoKey.Remote_Reboot_Safemode );
        if ( Remote_Reboot_Safemode.status > 0 )
        {
            this.remoteRebootSafemode = ( boolean )Remote_Reboot_Safemode.value;
        }

        OptionalValue Remote_Logoff = cmd.getBoolean( SessionInfoKey.Remote_Logoff );
        if ( Remote_Logoff.status > 0 )
        {
            this.remoteLogoff = ( boolean )Remote_Logoff.value;
        }

        OptionalValue CanTelephoneConference = cmd.getBoolean( SessionInfoKey.CanTelephoneConference );
        if ( CanTelephoneConference.status > 0 )
        {
            this.canTelephoneConference = ( boolean )CanTelephoneConference.value;
        }

        OptionalValue CanAudio = cmd.getBoolean( SessionInfoKey.CanAudio );
        if ( CanAudio.status > 0 )
        {
            this.canAudio = ( boolean )CanAudio.value;
        }

        OptionalValue CanVideo = cmd.getBoolean( SessionInfoKey.CanVideo );
        if ( CanVideo.status > 0 )
        {
            this.canVideo = ( boolean )CanVideo.value;
        }

        OptionalValue CanRemoveWallpaper = cmd.getBoolean( SessionInfoKey.CanRemoveWallpaper );
        // The conditional keeps the old value when the key is absent, the same effect as the if
        // blocks above.
        canRemoveWallpaper = (CanRemoveWallpaper.status > 0) ? ((boolean)CanRemoveWallpaper.value) : canRemoveWallpaper;

        OptionalValue CanSingleWindow = cmd.getBoolean( SessionInfoKey.CanSingleWindow );
        canSingleWindow = (CanSingleWindow.status > 0) ? ((boolean)CanSingleWindow.value) : canSingleWindow;

        OptionalValue<Integer> CanChangeScreenResolution = cmd.getInt( SessionInfoKey.CanChangeScreenResolution );
        if(CanChangeScreenResolution.status > 0)
        {
            // The mapping is inverted: 0 means changeable (Yes), any other number means No, so a
            // value of 3 gives No.
            this.screenResolutionChangeable = (CanChangeScreenResolution.value == 0) ? Tristate.Yes : Tristate.No;
        }

        OptionalValue<String> DevModes = cmd.getStringField( SessionInfoKey.DevModes );
        if( DevModes.status > 0 )
        {
            this.devModes = DevModes.value;
        }

        HtmlLogger.info( TAG, "Client connection to " + dyngateId + ", server version is " + serverVersion
                + ", OS=" + operatingSystem );

        OptionalValue<Integer> UserLoggedIn = cmd.getInt( SessionInfoKey.UserLoggedIn );
        if ( UserLoggedIn.status > 0 )
        {
            userLoggedIn = TriState.fromValue( UserLoggedIn.value );

            // A value that maps to neither TRUE nor FALSE leaves stateTracker unchanged, so only
            // definite states are forwarded.
            switch ( userLoggedIn )
            {
                case TRUE:
                    stateTracker.setCadState( Tristate.Yes );
                    break;
                case FALSE:
                    stateTracker.setCadState( Tristate.No );
                    break;
            }
        }

        OptionalValue<Integer> screenLocked = cmd.getInt( SessionInfoKey.ScreenLocked );
        if ( screenLocked.status > 0 )
        {
            this.screenLocked = TriState.fromValue( screenLocked.value );

            // Same rule as for login state, but forwarded as the Windows session state.
            switch ( this.screenLocked )
            {
                case TRUE:
                    this.stateTracker.setWindowsSessionState( Tristate.Yes );
                    break;
                case FALSE:
                    this.stateTracker.setWindowsSessionState( Tristate.No );
                    break;
            }
        }

        OptionalValue<Integer> DisableCAD = cmd.getInt( SessionInfoKey.DisableCAD );
        if ( DisableCAD.status > 0 )
        {
            disableCad = DisableCAD.value;
        }
        OptionalValue<String> accName = cmd.getStringField( SessionInfoKey.AccountName );
        OptionalValue<String> accAlias = cmd.getStringField( SessionInfoKey.AccountAlias );
        // If either key is present both fields are assigned, so the missing one receives whatever
        // value its OptionalValue holds for an absent key.
        if ( accAlias.status > 0 || accName.status > 0 )
        {
            this.accountName = accName.value;
            this.accountAlias = accAlias.value;
        }
        // Overrides the name set from UserName earlier in this method, so the alias wins when both
        // are sent.
        if ( accAlias.status > 0 )
        {
            this.remoteUserName = accAlias.value;
        }
        OptionalValue DisableSessionRecord = cmd.getBoolean( SessionInfoKey.DisableSessionRecord );
        if ( DisableSessionRecord.status > 0 )
        {
            this.disableSessionRecord = (boolean) DisableSessionRecord.value;
        }

        OptionalValue AutoLock = cmd.getBoolean( SessionInfoKey.AutoLock );
        if ( AutoLock.status > 0 )
        {
            autoLock = true;

            // Without a current session the flag is not passed on, though autoLock above is
            // already true.
            SessionHandler s = SessionManager.getSession();
            if ( s != null )
            {
                s.getRemoteSettings().setAutoLockFlag( (boolean) AutoLock.value );
            }
        }

        OptionalValue<Integer> UsedUiControlEvents = cmd.getInt( SessionInfoKey.UsedUIControlEvents );
        if ( UsedUiControlEvents.status > 0 )
        {
            usedUiControlEvents = UsedUiControlEvents.value;
        }

        OptionalValue<Integer> availableCtrlModes = cmd.getInt( SessionInfoKey.Available_ControlModes );
        if ( availableCtrlModes.status > 0 )
        {
            availableControlModes = availableCtrlModes.value;
        }

        // The major version is the text before the first dot, e.g. "15.2.1" splits into
        // ["15","2","1"] and gives 15. A null or unparsable string leaves it at 0.
        int majorVersion = 0;
        if(serverVersion != null)
        {
            String[] verComp = serverVersion.split("\\.");
            // split drops trailing empty strings, so only a string made entirely of dots such as
            // "..." gives an empty array and reaches the else branch; an empty string gives one
            // empty element and fails in parseInt instead.
            if( verComp.length > 0 )
            {
                try
                {
                    majorVersion = Integer.parseInt( verComp[0] );
                }
                catch (NumberFormatException e)
                {
                    HtmlLogger.error( TAG, "processCommand(): major version could not be parsed" );
                }
            }
            else
            {
                HtmlLogger.error( TAG, "processCommand(): error getting MajorVersion out of String" );
            }
        }
        // A missing or unparsable version counts as 0 and therefore as below 8. This method never
        // sets the flag back to true, so once cleared it stays false unless other code resets it.
        if(majorVersion < 8)
        {
            supportsModernProtocol = false;
        }

        // Fired last so listeners see every field already updated from this command.
        EventHub.getInstance().fire( EventType.EVENT_REMOTE_INFO_RECEIVED );
    }
}
