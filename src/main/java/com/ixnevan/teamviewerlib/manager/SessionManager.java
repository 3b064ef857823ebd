/*
 * Central singleton that drives the lifecycle of a remote session. createSession checks that no
 * connection is active or pending, allocates a session id and starts a ConnectSessionThread.
 * Callers then report each progress or failure step through handleConnectionState. That method
 * maps each known ActionCode to a ConnectionStatusManager status, user messages and, on failure or
 * end, onSessionClosed, then records the code and dispatches a state-update event. The instance
 * holds state shared across the library: the connecting and connected flags, the session id
 * counters, the active ConnectionProperties and the CommandHandler that sendCommand and
 * sendSubscribeStream forward to, while the current SessionHandler and own participant id are
 * static.
 */
package com.ixnevan.teamviewerlib.manager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.ConnectionManager;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.SessionIds;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionMode;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionState;
import com.ixnevan.teamviewerlib.cmdhandler.TransportMode;
import com.ixnevan.teamviewerlib.m.command.CommandHandler;
import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.connection.ConnectionDetails;
import com.ixnevan.teamviewerlib.connection.ConnectionInfo;
import com.ixnevan.teamviewerlib.connection.ConnectionProperties;
import com.ixnevan.teamviewerlib.connection.ConnectSessionThread;
import com.ixnevan.teamviewerlib.connection.EmptyConnectionProperties;
import com.ixnevan.teamviewerlib.connection.FiletransferSessionLoginData;
import com.ixnevan.teamviewerlib.connection.IncomingRemoteProperties;
import com.ixnevan.teamviewerlib.connection.KeyValue;
import com.ixnevan.teamviewerlib.connection.RemoteProperties;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.status.ConnectionStatus;
import com.ixnevan.teamviewerlib.status.ConnectionStatusManager;
import com.ixnevan.teamviewerlib.audio.AudioManager2;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.meeting.CommandSource;
import com.ixnevan.teamviewerlib.meeting.ParticipantId;
import com.ixnevan.teamviewerlib.meeting.ParticipantManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SessionManager
{
  /**
   * Created eagerly at class load; the private constructor keeps it the only instance getInstance
   * hands out, and destroyInstance releases it without clearing this reference.
   */
  static SessionManager instance = new SessionManager();
  /**
   * Participant id of this client; createSession replaces it with one built from the client id and
   * the new session id before the connect thread starts.
   */
  public static ParticipantId ownParticipantId = new ParticipantId(0L);
  /**
   * Static handler of the running session, set by addSession and cleared by endSession and
   * resetSession; getSession returns it directly.
   */
  private static SessionHandler currentSession = null;
  /**
   * True from createSession until an outcome code in handleConnectionState clears it through
   * setConnecting(false); while true, createSession rejects new attempts.
   */
  private boolean connecting = false;
  /**
   * Set only when ACTION_RECEIVED_IDENTIFY is handled and cleared by onSessionClosed.
   */
  private boolean connected = false;
  
  /**
   * Next id that allocateMeetingSessionId hands out; starting at 2 keeps allocated ids apart from
   * the default sessionId of 1, and setSessionProperties expects this value minus one, the id
   * allocated most recently.
   */
  private int nextSessionId = 2;
  /**
   * Id of the current session: 1 until a session is created, the allocated id or
   * SessionIds.FILETRANSFER after createSession, and back to 1 in resetSession.
   */
  private int sessionId = 1;
  /**
   * Last code passed to handleConnectionState, recorded at the end of each call and sent as
   * EP_SESSION_CONNECTION_STATE.
   */
  private ActionCode connectionState = ActionCode.NOT_CONNECTED;
  
  /**
   * Never null here: it starts as, and is reset to, the EmptyConnectionProperties singleton, and
   * setSessionProperties rejects null; getConnectionMode compares against that singleton by
   * identity.
   */
  private ConnectionProperties sessionProperties = EmptyConnectionProperties.INSTANCE;  
  /**
   * Channel to the partner, set through setCommandHandler; while null, sends are dropped with a
   * logged error and getConnectionType reports UNDEFINED.
   */
  private CommandHandler commandHandler = null;
  
  /**
   * Receives an empty message with what 0 from onSessionClosed on each close; release sets it to
   * null.
   */
  private MessageHandler eventHandler = new MessageHandler(); 
  
  /**
   * Boxed ids of sessions already passed to terminateSession, so a later terminate request for the
   * same id does not close the session again.
   */
  private Set terminatingSessions = new HashSet();

  
  /**
   * Private so the eager instance field is the only way to obtain the manager.
   */
  private SessionManager()
  {
    HtmlLogger.info("SessionManager", "starting session manager");   
  }

  public static SessionManager getInstance() {
    return instance;
  }
  

  /**
   * Closes a session at most once per id: the first request marks that id disconnected, records it
   * and runs onSessionClosed. A repeat for SessionIds.FILETRANSFER closes again each time, since
   * every file transfer is given that same fixed id by createSession; repeats for any other id
   * only log. Example: two ACTION_SESSION_ENDED codes for id 2 give one close, two for
   * FILETRANSFER give two.
   */
  private void terminateSession(int sessionId)
  {
    ConnectionStatusManager statusManager = ConnectionStatusManager.getInstance();
    if(!terminatingSessions.contains(sessionId))
    {
      statusManager.setStatus(ConnectionStatus.disconnected, sessionId);      
      terminatingSessions.add(sessionId);
      onSessionClosed();
    }
    else if(sessionId == SessionIds.FILETRANSFER)
    {
      statusManager.setStatus(ConnectionStatus.disconnected, sessionId);
      onSessionClosed();
    }
    else
    {
      HtmlLogger.info("SessionManager", "session already terminating - skipping event");
    }
  }
  
  /**
   * Logs only on an actual change, so the many setConnecting(false) calls from outcome cases stay
   * quiet when the flag is already false.
   */
  private void setConnecting(boolean connecting)
  {
    if(this.connecting != connecting)
    {
      HtmlLogger.info("SessionManager", "set is connecting: " + connecting);
      this.connecting = connecting;
    }
  }
  
  /**
   * @return The current session handler
   */
  public static final SessionHandler getSession() {
    return SessionManager.currentSession;
  }
  
  /**
   * Releases the message handler of the instance
   */
  public static void destroyInstance()
  {
    if (instance != null)
    {
      instance.release();   
    }
  }

  /**
   * Only drops the message handler; flags, ids and properties keep their values.
   */
  private void release()
  {
    HtmlLogger.info("SessionManager", "destroy");
    eventHandler = null;
    
  }
  
  /**
   * Counts sessions that reach the display-data barrier by incrementing STAT_COUNT_CONNECTIONS in
   * the default shared preferences of the active activity, starting from 0 when the key is absent,
   * so a stored 4 becomes 5. With no active activity or no preferences the count is skipped and an
   * error is logged.
   */
  private void updateStatistics()
  {
    Activity activity = ActivityManager2.getInstance().getActiveActivity();

    if(activity != null)
    {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

      if(prefs != null)
      {
        SharedPreferences.Editor editor = prefs.edit();
        int counter = prefs.getInt("STAT_COUNT_CONNECTIONS", 0); 
        counter++;
        editor.putInt("STAT_COUNT_CONNECTIONS", counter);              
        // commit writes synchronously, unlike apply; its boolean result is not checked.
        editor.commit();
      }
      else
      {
        HtmlLogger.error("SessionManager", "updateStatistics: could not update - sharedpreferences were null");
      }    
    }
    else
    {
      HtmlLogger.error("SessionManager", "updateStatistics: could not update - activity was null");
    }   
    
  }
  
  /**
   * called to finish the session and notify listeners of the shutdown
   */
  void onSessionClosed()
  {
    // Cleared before the shutdown event fires, so anything reacting to that event already sees
    // isConnected() return false.
    connected = false;
    EventHub.getInstance().fire(EventType.EVENT_SESSION_SHUTDOWN);
    // The message handler learns of the close through an empty message with what 0.
    eventHandler.sendEmptyMessage(0);
    
    // Reset after the event fires, so shutdown listeners can still read the closing session's
    // properties and mode; sessionId is not reset here and keeps the closed id until resetSession
    // or the next createSession.
    sessionProperties = EmptyConnectionProperties.INSTANCE;
    ConnectionManager.getInstance().reset();    
    TVApplication.getInstance().dismissReconnectDialog();    
  }
  
  /**
   * reset session and all associated stuff 
   */
  final void resetSession()
  {
    // Closed before participants and audio are destroyed; afterwards sendCommand and
    // sendSubscribeStream only log.
    if(this.commandHandler != null) {
      this.commandHandler.close();
      this.commandHandler = null;
    }
    
    CommandSource.currentParticipant = ParticipantId.NONE;
    ParticipantManager.destroy();
    AudioManager2.destroy();
    
    Activity activity = ActivityManager2.getInstance().getPendingActivity();
    // Skips an activity that is already finishing, so finish is not called on it twice.
    if(activity != null && !activity.isFinishing())
    {
      activity.finish();
    }
    
    // Unlike onSessionClosed, this also resets sessionId to 1 and clears the static
    // currentSession.
    this.sessionProperties = EmptyConnectionProperties.INSTANCE;
    this.sessionId = 1;
    SessionManager.currentSession = null;
    
  }

  public final void addSession(int sessionId, SessionHandler newSession) {
    // A mismatch with the id set by createSession or setSessionProperties is only logged; the
    // handler is stored regardless, replacing any previous one without destroying it.
    if(this.sessionId != sessionId) {
      HtmlLogger.error("SessionManager", "addSession: session id mistach");
    }
    
    SessionManager.currentSession = newSession;
    
  }

  /**
   * Handle a connection state (see {@link ActionCode}).
   * <p>
   * Connection state updates are sent to the connection status manager and dispatched
   * over the event hub.
   * </p>   
   * @param partnerId id of the partner currently in the session
   * @param connectionState Action code the detailed status of the state.
   */
  public final synchronized void onConnectionState(int partnerId, ActionCode connectionState) {
    // Shorthand for codes without details; for ERROR_MASTER_RESPONSE this means the generic
    // master-response message is shown.
    handleConnectionState(partnerId, connectionState, null);
  }
  
  /**
   * Handle a connection state (see {@link ActionCode}).
   * <p>
   * If possible details for the connection state are provided, if not <code>null</code> is passed.
   * </p>
   * <p>
   * Connection state updates are sent to the connection status manager and dispatched
   * over the event hub.
   * </p>   
   * @param partnerId id of the partner currently in the session
   * @param connectionState Action code the detailed status of the state.
   * @param details Details of the connection status.
   */
  public final synchronized void handleConnectionState(int partnerId, ActionCode connectionState, ConnectionInfo details)  {
    EventHub eventHub = EventHub.getInstance();
    // Filled only by ACTION_FILETRANSFER_CONNECTION_ESTABLISHED and by the trailing dispatch.
    EventProperties props = new EventProperties();
    ConnectionStatusManager statusManager = ConnectionStatusManager.getInstance();
    
    
    // Cases that end the attempt call setConnecting(false) before onSessionClosed; progress codes
    // only log. Only ACTION_FILETRANSFER_SESSION_STARTED returns early, skipping the trailing
    // state record and dispatch; every other case breaks to it.
    switch (connectionState)
    {
    // connect end's ======================================================================
    case ERROR_CONNECT_PENDING:
      HtmlLogger.error("SessionManager", "connection pending");
      
      // Reported against the given partner id, which is -1 when createSession rejects a call.
      statusManager.setStatus(ConnectionStatus.connectfailed, partnerId);
      
      setConnecting(false);
      onSessionClosed();
      
      TVApplication.showMessage(StringResourceIds.errorMessage_connect_ERROR_CONNECT_PENDING, null);
      break;
    case ERROR_INVALID_INPUT:
      HtmlLogger.error("SessionManager", "invalid input");
      
      statusManager.setStatus(ConnectionStatus.connectfailed, partnerId);
    
      setConnecting(false);
      onSessionClosed();
    
      TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_IdNotFound, null);
      break;
    case ERROR_CONNECT_INVALID_ID:
      HtmlLogger.error("SessionManager", "invalid id");
      
      // Status goes to id 0 here and in the other cases that ignore partnerId, such as router,
      // identify, negotiation, encryption and unsupported-type errors.
      statusManager.setStatus(ConnectionStatus.connectfailed, 0);
    
      setConnecting(false);
      onSessionClosed();
    
      TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_IdNotFound, null);
      break;
    case ERROR_CONNECT_TO_OWN_ID:
      HtmlLogger.error("SessionManager", "connection attempt to own id");
      statusManager.setStatus(ConnectionStatus.connectfailed, 0);
    
      setConnecting(false);
      onSessionClosed();
    
      TVApplication.showMessage(StringResourceIds.IDS_STATUS_ConnectToOwnID, null);
      
      break;
    case ACTION_CONNECT_ABORT:
      HtmlLogger.warning("SessionManager", "connection aborted");
      statusManager.setStatus(ConnectionStatus.connectfailed, partnerId);
    
      setConnecting(false);
      onSessionClosed();
      
      TVApplication.showMessage(StringResourceIds.errorMessage_connect_ACTION_CONNECT_ABORT, null);
      break;
    // Barrier codes like this one only log; the trailing code still records them and dispatches
    // the update.
    case ACTION_CONNECT_MASTER:
      HtmlLogger.info("SessionManager", "! connection barrier mca passed !");
      break;
    case SUCCESS_CONNECT_MASTER:
      HtmlLogger.info("SessionManager", "connection barrier mcs passed");
      break;
    case ERROR_ROUTER_RESPONSE:
      HtmlLogger.error("SessionManager", "connection router response");
      
      statusManager.setStatus(ConnectionStatus.connectfailed, 0); 
      
      setConnecting(false);
      onSessionClosed();
      
      break;
    case ERROR_MASTER_RESULT:
      HtmlLogger.error("SessionManager", "connection attempt result invalid");
      // falls through to the master response handling
    case ERROR_MASTER_RESPONSE:
      
      // With no details the generic master-response message is shown; details that are not
      // ConnectionDetails show no message at all, but the status update and close below still run.
      if(details != null)
      {
        if(details instanceof ConnectionDetails )
        {
          ConnectionDetails connectionDetails = (ConnectionDetails)details;
          
          String label = connectionDetails.label;
          

          // Labels are tested in order and the first match picks the message; a label matching
          // none falls to the no-route message at the end.
          if(label.equals("IdNotFound"))
          {
            // getConnectionMode still reads the failing session's properties because
            // onSessionClosed resets them only at the end of this case; in a meeting IdNotFound
            // shows the unknown-meeting-id text.
            if(getConnectionMode()== ConnectionMode.Meeting)
            {
              TVApplication.showMessage(StringResourceIds.errorMessage_connect_ERROR_MASTER_UNKNOWN_MEETING_ID, null);
              HtmlLogger.error("SessionManager", "connection event: unknown meeting id");
            }
            else        
            {
              TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_IdNotFound, null);
              HtmlLogger.error("SessionManager", "connection event: IdNotFound");
            }
          }
          else if(label.equals("MeetingIdNotFound"))
          {          
            TVApplication.showMessage(StringResourceIds.errorMessage_connect_ERROR_MASTER_UNKNOWN_MEETING_ID, null);
            HtmlLogger.error("SessionManager", "connection event: MeetingIdNotFound");
          }
          else if(label.equals("ConnectFailed")) 
          {
            TVApplication.showMessage(StringResourceIds.errorMessage_connect_ERROR_MASTER_RESPONSE, null);
            HtmlLogger.error("SessionManager", "connection event: ConnectFailed");
          }
          else if(label.equals("MeetingOver"))
          {
            TVApplication.showMessage(StringResourceIds.errorMessage_connect_MEETING_OVER, null);
            HtmlLogger.error("SessionManager", "connection event: MeetingOver");
          }
          else if(label.equals("MeetingIncompatibleVersion"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_MeetingIncompatibleVersion, null);
            HtmlLogger.error("SessionManager", "connection event: MeetingIncompatibleVersion");
          }
          else if(label.equals("ConnectAlreadyJoined"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_ConnectAlreadyJoined, null);
            HtmlLogger.error("SessionManager", "connection event: ConnectAlreadyJoined");

          }
          else if(label.equals("KeepAliveLost"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_KeepAliveLost, null);        
            HtmlLogger.error("SessionManager", "connection event: KeepAliveLost");
          }
          else if(label.equals("KeepAliveInactive"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_KeepAliveInactive, null);        
            HtmlLogger.error("SessionManager", "connection event: KeepAliveInactive");
          }
          else if(label.equals("KeepAliveTimeout"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_KeepAliveTimeout, null);        
            HtmlLogger.error("SessionManager", "connection event: KeepAliveTimeout");
          }
          else if(label.equals("FreeRoutersInUse"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_FreeRoutersInUse, null);        
            HtmlLogger.error("SessionManager", "connection event: FreeRoutersInUse");
          }
          else if(label.equals("DenyIncoming"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_DenyIncoming, null);        
            HtmlLogger.error("SessionManager", "connection event: DenyIncoming");
          }
          else if(label.equals("NoServer"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_NoServer, null);        
            HtmlLogger.error("SessionManager", "connection event: NoServer");
          }
          else if(label.equals("SessionLimit"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_SessionLimit, null);        
            HtmlLogger.error("SessionManager", "connection event: SessionLimit");
          }
          else if(label.equals("LoggedOut"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_LoggedOut, null);        
            HtmlLogger.error("SessionManager", "connection event: LoggedOut");
          }
          else if(label.equals("SmartAccessDenied"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_SmartAccessDenied, null);        
            HtmlLogger.error("SessionManager", "connection event: SmartAccessDenied");
          }
          else if( (label.length() > 11) && (label.substring(0, 12).equals("TimeoutBlock")) )
          {      
            int waittime = 0;
            // Characters from index 13 onward are parsed as the wait in seconds and index 12 is
            // skipped; a label of 12 or 13 characters leaves the wait at 0.
            if(label.length() > 13)
            {
              waittime = Integer.valueOf(label.substring(13));
            }
          
            long current = System.currentTimeMillis();
          
            //Round up to the next Minute
            waittime += 59;
          
            Date unblockTime = new Date(current + waittime*1000);
          
            // Formats in the device's default time zone and locale.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            String timeStr = formatter.format(unblockTime);
          
            String message = TVApplication.formatString(StringResourceIds.IDS_STATUS_MSG_NOROUTE_TimeoutBlock, timeStr);
          
            TVApplication.showText(message, null);        
            HtmlLogger.error("SessionManager", "connection event: TimeoutBlock");
          }
          else if(label.equals("ExcessiveUse"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_ExcessiveUse, null);        
            HtmlLogger.error("SessionManager", "connection event: ExcessiveUse");
          }
          else if(label.equals("LicenseBlocked"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_LicenseBlocked, null);        
            HtmlLogger.error("SessionManager", "connection event: LicenseBlocked");
          }
          else if(label.equals("ControlIDNotFound"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_ControlIDNotFound, null);        
            HtmlLogger.error("SessionManager", "connection event: ControlIDNotFound");
          }
          else if(label.equals("NoControlSupport"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_NoControlSupport, null);        
            HtmlLogger.error("SessionManager", "connection event: NoControlSupport");
          }
          else if(label.equals("NoMachineAvailable"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_NoMachineAvailable, null);        
            HtmlLogger.error("SessionManager", "connection event: NoMachineAvailable");
          }
          // phase 1
          else if(label.equals("Phase1Ended"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_CommercialUse, null);        
            HtmlLogger.error("SessionManager", "connection event: Phase1Ended");
          }
          // phase2
          else if(label.equals("Phase2Ended"))
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_MSG_NOROUTE_LicenseExpired, null);        
            HtmlLogger.error("SessionManager", "connection event: Phase2Ended");
          }
          else
          {
            TVApplication.showMessage(StringResourceIds.IDS_STATUS_ConnectNoRoute, null);
            HtmlLogger.error("SessionManager", "connection event: noRoute");
          }
        }
      }
      else
      {
        TVApplication.showMessage(StringResourceIds.errorMessage_connect_ERROR_MASTER_RESPONSE, null);
        HtmlLogger.error("SessionManager", "connection event: masterresponse");
      }
      
      
      // Only remote-control sessions report the failure under the partner id stored in their
      // properties; other modes, including CM_Unknown when no properties are set, report id 0.
      // This runs before onSessionClosed clears the properties.
      if(getConnectionMode() == ConnectionMode.RemoteControl)
      {
        ConnectionProperties sesProps = this.getSessionProperties();
        
        // In remote-control mode, property types other than these two set no status at all.
        if(sesProps instanceof RemoteProperties)
        {
          RemoteProperties remoteProps = (RemoteProperties)sesProps;
          if(remoteProps != null)
          {
            statusManager.setStatus(ConnectionStatus.connectfailed, remoteProps.partnerId);
          }
        }
        else if(sesProps instanceof IncomingRemoteProperties)
        {
          IncomingRemoteProperties incomingProps = (IncomingRemoteProperties)sesProps;
          if(incomingProps != null)
          {
            statusManager.setStatus(ConnectionStatus.connectfailed, incomingProps.partnerId);
          }
        }
      
      }
      else
      {
        statusManager.setStatus(ConnectionStatus.connectfailed, 0);
      }
      setConnecting(false);      

      onSessionClosed();
      break;
    case ERROR_UNSUPPORTED_CONNECTION_TYPE:
      HtmlLogger.error("SessionManager", "unsupported connection type");
      statusManager.setStatus(ConnectionStatus.connectfailed, 0);
      
      setConnecting(false);
      onSessionClosed();
      
      break;
    case ERROR_CONNECT_TIMEOUT:
      HtmlLogger.info("SessionManager", "!success reconnect!");
      // Reported under the given partnerId and closed like the other connect failures.
      statusManager.setStatus(ConnectionStatus.connectfailed, partnerId);
      setConnecting(false);
      onSessionClosed();
      break;
    
    // barriers ===========================================================================
    
    case ACTION_RECEIVED_IDENTIFY:
      HtmlLogger.info("SessionManager", "! connection barrier ida passed !");     
      // connected is set whatever the mode; only remote-control properties also set a connected
      // status, under their stored partner id rather than the partnerId argument.
      if(getConnectionMode() == ConnectionMode.RemoteControl)
      {
        ConnectionProperties sesProps = this.getSessionProperties();
        
        if(sesProps instanceof RemoteProperties)
        {
          RemoteProperties remoteProps = (RemoteProperties)sesProps;
          if(remoteProps != null)
          {
            statusManager.setStatus(ConnectionStatus.connected, remoteProps.partnerId);
          }
        }
        else if (sesProps instanceof IncomingRemoteProperties)
        {
          IncomingRemoteProperties incomingProps = (IncomingRemoteProperties)sesProps;
          if(incomingProps != null)
          {
            statusManager.setStatus(ConnectionStatus.connected, incomingProps.partnerId);
          }
        }
      
      }
      connected = true;
      break;
    case SUCCESS_ROUTER_CONNECT:
      HtmlLogger.info("SessionManager", "! connection barrier crs passed !");
      break;
    case ACTION_CONNECT_ROUTER:
      HtmlLogger.info("SessionManager", "! connection barrier rca passed !");
      break;
    case ACTION_START_MEETING:
      HtmlLogger.info("SessionManager", "start meeting");
      break;
    case ACTION_RECEIVED_DISCONNECT:
      HtmlLogger.info("SessionManager", "connection disconnect");
      // This extra event fires before onSessionClosed's shutdown event, and only when the partner
      // id equals SessionIds.FILETRANSFER.
      if(partnerId == SessionIds.FILETRANSFER) {
        EventHub.getInstance().fire(EventType.EVENT_FILETRANSFER_SESSION_CLOSED_BY_PARTNER);
      }

      statusManager.setStatus(ConnectionStatus.connectfailed, partnerId);

      setConnecting(false);
      onSessionClosed();
      
      break;
    case ACTION_START_CCOMMANDHANDLER:
      HtmlLogger.info("SessionManager", "connection barrier hcc passed");
      // Remote-control sessions move to the connecting status at this barrier; the connecting flag
      // is left as it is.
      if(getConnectionMode() == ConnectionMode.RemoteControl)
      {
        ConnectionProperties sesProps = this.getSessionProperties();
        
        if(sesProps instanceof RemoteProperties)
        {
          RemoteProperties remoteProps = (RemoteProperties)sesProps;
          if(remoteProps != null)
          {
            statusManager.setStatus(ConnectionStatus.connecting, remoteProps.partnerId);
          }
        }
        else if (sesProps instanceof IncomingRemoteProperties)
        {
          IncomingRemoteProperties incomingProps = (IncomingRemoteProperties)sesProps;
          if(incomingProps != null)
          {
            statusManager.setStatus(ConnectionStatus.connecting, incomingProps.partnerId);
          }
        }
      
      }
      break;        
    case ACTION_PROCESS_MEETING_DATA:
      HtmlLogger.info("SessionManager", "connection barrier dmpa passed");
      break;
    case ACTION_RECEIVED_MEETING_DATA:
      HtmlLogger.info("SessionManager", "connection barrier dmra passed");
      break;
    case ACTION_RECEIVED_MEETING_CONFERENCE_DATA:
      HtmlLogger.info("SessionManager", "connection barrier dcmra passed");
      break;
    case ERROR_PROCESS_IDENTIFY:
      HtmlLogger.error("SessionManager", "identify failed");
      statusManager.setStatus(ConnectionStatus.connectfailed, 0);
    
      setConnecting(false);
      onSessionClosed();
      break;
    case SUCCESS_NEGOTIATE_VERSION:
      HtmlLogger.info("SessionManager", "connection barrier vns passed");
      break;
    case ERROR_NEGOTIATE_VERSION:
      HtmlLogger.error("SessionManager", "negotiate failed");
      statusManager.setStatus(ConnectionStatus.connectfailed, 0);
    
      setConnecting(false);
      onSessionClosed();
      break;
    case ERROR_ENCRYPTION:
      HtmlLogger.error("SessionManager", "encryption failed");
      statusManager.setStatus(ConnectionStatus.connectfailed, 0);
    
      setConnecting(false);
      onSessionClosed();
      break;
    case ERROR_PARTNER_VERSION_TOO_OLD_FOR_INCOMING_RC:
      HtmlLogger.error("SessionManager", "old partner version");
      
      // The message carries this client's major version from Settings2.
      String errorMessage = TVApplication.formatString(
                                            StringResourceIds.connectFailedVersion,
                                            Settings2.getInstance().getVersionMajor()
                                            );
      
      TVApplication.showText(errorMessage, null);
      statusManager.setStatus(ConnectionStatus.connectfailed, 0);
    
      setConnecting(false);
      onSessionClosed();
      break;
    case SUCCESS_INFO_BEFORE_AUTH:
      HtmlLogger.info("SessionManager", "connection barrier abis passed");
      break;
      
    case ERROR_INFO_BEFORE_AUTH:
      HtmlLogger.error("SessionManager", "failed info");
      statusManager.setStatus(ConnectionStatus.connectfailed, partnerId);
      
      setConnecting(false);
      onSessionClosed();
      break;
      
    case SUCCESS_AUTHENTIFICATION:
      HtmlLogger.info("SessionManager", "! connection barrier as passed !");
      // Sets connected status but keeps the session open; the connection counter goes up only on
      // SUCCESS_RECEIVED_DISPLAY_DATA.
      statusManager.setStatus(ConnectionStatus.connected, partnerId);
      
      setConnecting(false);
      
      break;
    case ERROR_AUTHENTIFICATION:
      HtmlLogger.error("SessionManager", "authentication failed");
      statusManager.setStatus(ConnectionStatus.connectfailed, partnerId);
      
      setConnecting(false);
      onSessionClosed();
      TVApplication.showMessage(StringResourceIds.errorMessage_connect_ERROR_AUTHENTIFICATION, null);
      break;
    case SUCCESS_AUTHENTIFICATION_MEETING:
      HtmlLogger.info("SessionManager", "! connection barrier mas passed !");
      setConnecting(false);
      
      break;
    case CANCEL_AUTHENTIFICATION_MEETING:
      HtmlLogger.warning("SessionManager", "authentication canceled");
      statusManager.setStatus(ConnectionStatus.connectfailed, partnerId);
        
      setConnecting(false);
      onSessionClosed();
      TVApplication.showMessage(StringResourceIds.errorMessage_connect_ERROR_AUTHENTIFICATION_CANCELED, null);
      break;
    case AUTH_DENIED_AUTHENTIFICATION_MEETING:
      HtmlLogger.warning("SessionManager", "authentication denied");
      statusManager.setStatus(ConnectionStatus.connectfailed, partnerId);
    
      setConnecting(false);
      onSessionClosed();
      TVApplication.showMessage(StringResourceIds.errorMessage_connect_ERROR_AUTHENTIFICATION_MEETING_AUTH_ATTEMPT, null);
      break;
    case ACTION_SESSION_ACTIVITY_STARTED:      
      HtmlLogger.info("SessionManager", "session activity started");
      break;
    case SUCCESS_RECEIVED_DISPLAY_DATA:
      HtmlLogger.info("SessionManager", "! connection barrier ddrs passed !");
      // Final barrier: status becomes connected_initialized and the counter in preferences rises
      // once for each session reaching this point.
      statusManager.setStatus(ConnectionStatus.connected_initialized, partnerId);
      
      setConnecting(false);
      updateStatistics();
      
      break;
    case ACTION_SESSION_ACTIVITY_CLOSED:
      HtmlLogger.info("SessionManager", "connection activity closed");
      setConnecting(false);
      // Activity close, session end, UDP timeout and failed reconnect go through terminateSession,
      // so a repeated end for the same id is ignored, unlike the error cases that call
      // onSessionClosed directly.
      terminateSession(partnerId);
      break;
    case ACTION_FILETRANSFER_SESSION_STARTED:
      HtmlLogger.info("SessionManager", "!ft started!");
      
      statusManager.setStatus(ConnectionStatus.connected, partnerId);
      
      setConnecting(false);
      // Returns instead of breaking, so connectionState keeps its previous value and no
      // EVENT_SESSION_CONNECTION_STATE_UPDATE goes out for this code.
      return;
    case ACTION_FILETRANSFER_CONNECTION_ESTABLISHED:
      HtmlLogger.info("SessionManager", "!ft connection established!");
      // props gets the state key here already; the fire call below takes no properties, and the
      // trailing code sets the same value again and dispatches props.
      this.connectionState = connectionState;
      props.putEnum(EventParamKey.EP_SESSION_CONNECTION_STATE, this.connectionState);
      eventHub.fire(EventType.EVENT_FILETRANSFER_CONNECTION_ESTABLISHED);
      setConnecting(false);
      break;
    // end barriers ===========================================================================================
    case ACTION_SESSION_ENDED:
      HtmlLogger.info("SessionManager", "!end session!");
      setConnecting(false);
      terminateSession(partnerId);
      break;
    case ERROR_PHYSICAL_CONNECTION_ERROR:
      HtmlLogger.error("SessionManager", "connection event: physical connection lost");
      // A lost physical connection reports disconnected rather than connectfailed.
      statusManager.setStatus(ConnectionStatus.disconnected, partnerId);
      setConnecting(false);
      onSessionClosed();
      break;
    case ERROR_LOADING_NATIVE_LIBRARY:
      HtmlLogger.info("SessionManager", "!load native lib failed!");
      statusManager.setStatus(ConnectionStatus.connectfailed, partnerId);
    
      setConnecting(false);
      onSessionClosed();
      break;
    case ACTION_UDP_RECEIVE_TIMEOUT:
      setConnecting(false);
      HtmlLogger.error("SessionManager", "No Packets received for a while. Assuming dead connection. Disconnecting...");
      // Treated as a dead connection: the user sees a timeout message and the session is closed
      // through terminateSession.
      TVApplication.showMessage(StringResourceIds.errorMessage_UdpReceiveTimeout, null);
      terminateSession(partnerId);
      break;
  case ACTION_TCP_RECONNECT_STARTED:
  {
    HtmlLogger.info("SessionManager", "!start reconnect!");
    
    // Copied to a local so the null check and the status query use the same handler; the dialog
    // appears only when a handler exists and its active connection is not Ok, otherwise the code
    // just logs.
    CommandHandler handler = this.commandHandler;
    if(handler != null && handler.getActiveConnectionStatus() != ConnectionState.Ok) {
      TVApplication.getInstance().showReconnectDialog();    
    }
    break;
  }
  case ACTION_TCP_RECONNECT_SUCCEEDED:
    HtmlLogger.info("SessionManager", "!sucess reconnect!");
    EventHub eh = EventHub.getInstance();
    // The success event fires before the dialog is dismissed.
    eh.fire(EventType.EVENT_RECONNECT_SUCCEEDED);
    TVApplication.getInstance().dismissReconnectDialog();    
    break;
  case ACTION_TCP_RECONNECT_FAILED:
    setConnecting(false);
    HtmlLogger.error("SessionManager", "Reconnect failed. Disconnecting...");
    TVApplication.showMessage(StringResourceIds.errorMessage_TcpReconnectFailed, null);
    // When terminateSession does close the session, onSessionClosed also dismisses any reconnect
    // dialog.
    terminateSession(partnerId);
  break;   
    default:      
        // Unknown codes still reach the trailing record and dispatch below.
        HtmlLogger.error("SessionManager", "unknown connection event: " + connectionState);
      break;
      
    
  } // end switch 
  
  // Every code except ACTION_FILETRANSFER_SESSION_STARTED ends here, so listeners get each handled
  // state, failures included, after the status and close work above.
  this.connectionState = connectionState;

  props.putEnum(EventParamKey.EP_SESSION_CONNECTION_STATE, this.connectionState);
  eventHub.dispatch(EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE, props);
  } // end handleConnectionState

  /**
   * @param bcmd Command to send
   */
  public final void sendCommand(Command bcmd) {
    // Forwards only when both the handler and the command exist; otherwise the first missing one
    // is logged and nothing is sent.
    if(this.commandHandler != null && bcmd != null) {
      this.commandHandler.sendToPartner(bcmd);
    } else if (this.commandHandler == null) {
      HtmlLogger.error("SessionManager", "send: skipping send: handler is null");
    } else if (bcmd == null) {
      HtmlLogger.error("SessionManager", "send: skipping send: bcmd is null");
    } 
  }
  
  /**
   * Sends a subscribe/unsubscribe stream
   * 
   * @param id
   *          ID of the target
   * @param stream
   *          the type of stream
   * @param subscriber
   *          subscribe or not
   */
  public final void sendSubscribeStream(ParticipantId id, int stream, boolean subscriber) {
    // Without a handler the request is dropped and only logged.
    if(commandHandler != null) {
      commandHandler.sendSubscribeStream(id, stream, subscriber);
    } else {
      HtmlLogger.error("SessionManager", "sendSubscribeStream: command handler is null");
    }
  }

  /**
   * @param clh The command handler
   */
  public final void setCommandHandler(CommandHandler clh) {
    // Replaces any previous handler without closing it; resetSession is where a handler gets
    // closed.
    this.commandHandler = clh;
  }

  
  public final synchronized void setSessionProperties(ConnectionProperties connectionProperties, int id)
  {   
    // The id should be the one most recently allocated, nextSessionId - 1; a mismatch is logged
    // but not rejected, and SessionIds.FILETRANSFER, which createSession assigns in place of an
    // allocated id, is exempt even from the log. Example: after allocating 2, nextSessionId is 3
    // and id 2 passes silently.
    if((this.nextSessionId - 1) != id)
    {
      if(id != SessionIds.FILETRANSFER){
        HtmlLogger.error("SessionManager", "setSessionProperties: sessionID mistach");
      }
    }
    
    // Null or invalid properties are ignored, leaving both sessionId and the current properties
    // unchanged.
    if(connectionProperties != null && connectionProperties.isValid())
    {
      this.sessionId = id;
      this.sessionProperties = connectionProperties;
      HtmlLogger.info("SessionManager", "setSessionProperties: properties set");
    }
    else
    {
      HtmlLogger.error("SessionManager", "setSessionProperties: invalid SessionProperties");
    }
  }
  
  /**
   * Create a new session to the remote peer
   * 
   * @param values The Key Values for session creation
   */
  public final synchronized void createSession(KeyValue values)
  {
    HtmlLogger.info("SessionManager", "createSession");
    ConnectionStatusManager connectionMgr = ConnectionStatusManager.getInstance();
    ConnectionStatus connectionStatus = connectionMgr.getStatus();
    
    // A new attempt starts only with values present, the status at disconnected or connectfailed,
    // and no attempt in progress; anything else becomes ERROR_CONNECT_PENDING for partner id -1,
    // which sets connectfailed for -1, runs onSessionClosed and shows the pending-connection
    // message.
    if(values != null && 
       (connectionStatus == ConnectionStatus.disconnected || connectionStatus== ConnectionStatus.connectfailed) &&
       !isConnecting())
    {
      // Set under the instance lock before the thread starts, so a second call arriving meanwhile
      // fails the isConnecting check.
      setConnecting(true);
      // An id is allocated even for file transfers, which then use SessionIds.FILETRANSFER
      // instead, so that number is skipped: a meeting gets 2, a file transfer consumes 3, and the
      // next meeting gets 4.
      this.sessionId = allocateMeetingSessionId();
      if(values instanceof FiletransferSessionLoginData){
        this.sessionId = SessionIds.FILETRANSFER;
      }      
      ConnectSessionThread session = new ConnectSessionThread(values, this.sessionId);
      // Built before start, so the participant id already matches the new session when the thread
      // begins.
      SessionManager.ownParticipantId = new ParticipantId(Settings2.getInstance().getClientId(), this.sessionId);
      session.start();
    }
    else
    {      
      onConnectionState(-1, ActionCode.ERROR_CONNECT_PENDING);
    }
    
    
  }
    
  public final void endSession()
  {  
    // The static field is read once, so the null check and destroy() use the
    // same handler even if another call clears the field meanwhile.
    SessionHandler session = currentSession;
    if(session!=null) {
      session.destroy();
    }
    
    // Cleared even when no handler was set, so getSession returns null afterwards.
    SessionManager.currentSession = null;
    
  }
  
  public final ConnectionProperties getSessionProperties()
  {
    return this.sessionProperties;
  }

  /**
   * @return connection mode
   * @see {@link ConnectionMode}
   */
  public final ConnectionMode getConnectionMode() {
    ConnectionMode mode = ConnectionMode.CM_Unknown;
   
    // The mode comes from the properties only when they are not the empty singleton; otherwise
    // CM_Unknown is returned with a warning, as happens after onSessionClosed or before
    // setSessionProperties.
    if(this.sessionProperties != EmptyConnectionProperties.INSTANCE) {
      mode = this.sessionProperties.type;
    } else {
      HtmlLogger.warning("SessionManager", "getCurrentConnectionMode: no session properties");
    }
    
    return mode;
  }
  
  /**
   * @return type of the current connection, {@link TransportMode#UNDEFINED} without a command handler.
   * @see {@link TransportMode}.
   */
  public final TransportMode getConnectionType()
  {
    TransportMode type = TransportMode.UNDEFINED;
    
    if(this.commandHandler != null)
    {
      type = this.commandHandler.getConnectionType();
    }
    else
    {
      HtmlLogger.error("SessionManager", "getCurrentConnectionType command handler down");
    }
    
    
    return type;
  }
  
  /**
   * @return the current session id
   */
  public final int getSessionId() {
    return this.sessionId;
  }

  /**
   * Allocates the next session ID
   * @return a session ID
   */
  public final synchronized int allocateMeetingSessionId() {
    // Synchronized, so two callers never receive the same id; each call logs and advances the
    // counter by one, with the first call returning 2.
    int id = nextSessionId;
    HtmlLogger.info("SessionManager", "getMeetingSessionID: " + id);
    
    ++nextSessionId;
    
    return id;
  }
  
  public boolean isConnecting()
  {
    // Not synchronized; returns the flag that createSession and the state handler change under the
    // instance lock.
    return this.connecting;
  }
  
  public final boolean hasCommandHandler()
  {
    return this.commandHandler != null;
  }
  
  public final boolean isConnected()
  {
    // True from ACTION_RECEIVED_IDENTIFY until the next onSessionClosed.
    return this.connected;
  }
}
