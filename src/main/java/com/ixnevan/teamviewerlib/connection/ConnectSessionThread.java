/*
 * Runs one connection attempt on its own thread and reports progress and outcome to SessionManager
 * under the request id given at construction. A LoginData session is turned directly into route
 * request properties; any other valid session is resolved by MasterConnector, whose result is
 * stored with SessionManager and then dispatched by its concrete type. A successful filetransfer,
 * remote control or meeting result ends with a CommandHandler installed on SessionManager;
 * failures are reported as action codes, with the file name, display name or master result as the
 * label where one exists.
 */
package com.ixnevan.teamviewerlib.connection;


import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.ConnectionManager;
import com.ixnevan.teamviewerlib.LicenseInfo;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.PacketType;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.MasterConnector;
import com.ixnevan.teamviewerlib.cmdhandler.RouteRequest;
import com.ixnevan.teamviewerlib.cmdhandler.RouteState;
import com.ixnevan.teamviewerlib.m.command.CommandHandler;
import com.ixnevan.teamviewerlib.manager.SessionManager;

/**
 * Thread to handle connection workflow with master / meeting server
 * <p/>
 * Sets and receive properties from SessionManager
 */
public class ConnectSessionThread extends Thread
{
  /**
   * A LoginData session skips the master. Any other KeyValue is resolved through
   * MasterConnector.
   */
  private final KeyValue session;
  /**
   * Key under which every SessionManager report and stored property set of this attempt is filed.
   */
  private final int      requestId;

  public ConnectSessionThread(final KeyValue session, int requestId)
  {
    super();
    setName("ConnectSessionThread");
    this.session = session;
    this.requestId = requestId;
  }

  /**
   * Builds route data from the login session without asking a master, stores the resulting
   * properties under requestId and installs a CommandHandler for them.
   */
  private void connectSession()
  {
    // Only called for LoginData, so the cast holds.
    LoginData directConnectionProperties = (LoginData)session;
    RouteRequest routeRequest = new RouteRequest();

    routeRequest.requestId = requestId;
    routeRequest.sessionKey = directConnectionProperties.sessionKey;
    // The token bytes are decoded with the platform default charset and cut at the first NUL; for
    // example bytes a, b, c, 0, 0 give "abc", and bytes without a NUL are kept whole.
    routeRequest.connectToken =
        new String(directConnectionProperties.tokenBytes).split("\0", -1)[0];

    // set incoming remote properties from route request
    SessionManager sessionManager = SessionManager.getInstance();
    IncomingRemoteProperties inrp = new IncomingRemoteProperties(routeRequest,
        directConnectionProperties, requestId);

    // The same properties object is both stored and handed to the CommandHandler, so both see one
    // instance.
    sessionManager.setSessionProperties(inrp, requestId);
    sessionManager.setCommandHandler(new CommandHandler(inrp));
  }

  /**
   * On a loaded result, connect routes install a CommandHandler and mark the partner's history
   * entry as logged in; error routes show a message and disconnect; any other route only
   * disconnects. Unloaded data is only logged.
   */
  private void handleConnectResponse(final FiletransferProperties filetransferProperties)
  {
    if(filetransferProperties.isLoaded())
    {
      switch(filetransferProperties.routeState)
      {
        case ROUTE_LANCONNECTION:
        case ROUTE_CONNECTTO:
          publishConnectResult(filetransferProperties);
          ConnectionHistory
              .getInstance()
              .updateSessionResult(filetransferProperties.partnerClientId,
                                   PacketType.LoginSucceeded);
          break;

        case ROUTE_ERROR:
        case ROUTE_NOROUTE:
          TVApplication.showMessage(StringResourceIds.IDS_STATUS_ConnectMasterError, null);
          ConnectionManager.getInstance().disconnect();
          break;

        case ROUTE_INVALID_RESPONSE:
          TVApplication.showMessage(StringResourceIds.IDS_STATUS_ConnectToMasterFailed, null);
          ConnectionManager.getInstance().disconnect();
          break;

        default:
          ConnectionManager.getInstance().disconnect();
          break;
      }
    }
    else
    {
      HtmlLogger.error("ConnectSessionThread", "connectFiletransfer: rp data incomplete");
    }
  }

  private void handleMeetingResponse(final MeetingProperties meetingProperties)
  {
    SessionManager sessionManager = SessionManager.getInstance();

    // The check is an exact, case-sensitive match on the master's result text.
    if(meetingProperties.result.equals("Success"))
    {
      sessionManager.onConnectionState(requestId,
                                       ActionCode.SUCCESS_CONNECT_MASTER);
      sessionManager.setCommandHandler(new CommandHandler(meetingProperties));
    }
    else
    {
      // A failed result is logged and reported as ERROR_MASTER_RESULT, unlike run, which uses
      // ERROR_MASTER_RESPONSE for a non-Success meeting.
      HtmlLogger.error("ConnectSessionThread", "connectMeetingSession: master error" +
                                           meetingProperties.result);
      sessionManager.onConnectionState(requestId,
                                       ActionCode.ERROR_MASTER_RESULT);
    }
  }

  private void handleRemoteControlResponse(final RemoteProperties remoteProperties)
  {
    if(remoteProperties.isInitialized())
    {
      switch(remoteProperties.routeState)
      {
        case ROUTE_LANCONNECTION:
        case ROUTE_CONNECTTO:
          publishRemoteControlResult(remoteProperties);

          ConnectionHistory
              .getInstance()
              .updateSessionResult(remoteProperties.partnerClientId, PacketType.LoginSucceeded);
          break;

        // default sits before the error cases, but Java matches case labels by value, so
        // ROUTE_ERROR, ROUTE_NOROUTE and ROUTE_INVALID_RESPONSE still reach their own branches;
        // only unlisted states disconnect here.
        default:
          ConnectionManager.getInstance().disconnect();
          break;

        case ROUTE_ERROR:
        case ROUTE_NOROUTE:
          TVApplication.showMessage(StringResourceIds.IDS_STATUS_ConnectMasterError, null);
          ConnectionManager.getInstance().disconnect();
          break;

        case ROUTE_INVALID_RESPONSE:
          TVApplication.showMessage(StringResourceIds.IDS_STATUS_ConnectToMasterFailed, null);
          ConnectionManager.getInstance().disconnect();
          break;
      }
    }
    else
    {
      // Incomplete data is only logged: nothing is reported to SessionManager and no disconnect is
      // issued here.
      HtmlLogger.error("ConnectSessionThread", "connectRemoteControlSession: rp data incomplete");
    }
  }


  /**
   * publish connect result to SessionManager
   */
  private void publishConnectResult(final FiletransferProperties filetransferProperties)
  {
    SessionManager sessionManager = SessionManager.getInstance();
    sessionManager.setCommandHandler(new CommandHandler(filetransferProperties));
  }

  /**
   * Publish remote control result to SessionManger
   */
  private void publishRemoteControlResult(final RemoteProperties properties)
  {
    SessionManager.getInstance().setCommandHandler(new CommandHandler(properties));
  }

  @Override
  public void run()
  {
    HtmlLogger.info("ConnectSessionThread", "start");

    // The license state is reset at the start of every attempt, before either path runs.
    LicenseInfo.getInstance().resetLicense();

    // instanceof is checked before isValid, so a LoginData session is used without validation.
    if(session instanceof LoginData)
      connectSession();
    else if(session.isValid())
    {
      // Only the master path reports ACTION_CONNECT_MASTER; the LoginData path reports nothing
      // here.
      SessionManager.getInstance()
                    .onConnectionState(requestId,
                                       ActionCode.ACTION_CONNECT_MASTER);
      MasterConnector masterConnector = new MasterConnector();
      ConnectionProperties cp =
          masterConnector.createConnectionTask(session, requestId);

      if(cp.isValid())
      {
        // Properties are stored before dispatch, so they stay registered with SessionManager even
        // when a route error is reported below.
        SessionManager.getInstance().setSessionProperties(cp, requestId);

        if(cp instanceof FiletransferProperties)
        {
          FiletransferProperties filetransferProperties = (FiletransferProperties)cp;

          // Only direct and LAN routes count as success here; every other route state, errors
          // included, becomes ERROR_MASTER_RESPONSE with the file name as label.
          if((filetransferProperties.routeState == RouteState.ROUTE_CONNECTTO) ||
             (filetransferProperties.routeState == RouteState.ROUTE_LANCONNECTION))
            handleConnectResponse(filetransferProperties);
          else
          {
            ConnectionDetails details = new ConnectionDetails();
            details.label = filetransferProperties.fileName;
            SessionManager.getInstance().handleConnectionState(requestId,
                                                               ActionCode.ERROR_MASTER_RESPONSE,
                                                               details);
          }
        }
        else if(cp instanceof RemoteProperties)
        {
          RemoteProperties remoteProperties = (RemoteProperties)cp;

          if((remoteProperties.routeState == RouteState.ROUTE_CONNECTTO) ||
             (remoteProperties.routeState == RouteState.ROUTE_LANCONNECTION))
            handleRemoteControlResponse(remoteProperties);
          else
          {
            ConnectionDetails details = new ConnectionDetails();
            // Label is the partner's display name for a remote control result.
            details.label = remoteProperties.displayName;
            SessionManager.getInstance().handleConnectionState(requestId,
                                                               ActionCode.ERROR_MASTER_RESPONSE,
                                                               details);
          }
        }
        else if(cp instanceof MeetingProperties)
        {
          MeetingProperties meetingProperties = (MeetingProperties)cp;
          // For a meeting, success is the result text rather than a route state; a failed result
          // becomes the label of the error report.
          if(meetingProperties.result.equals("Success"))
            handleMeetingResponse(meetingProperties);
          else
          {
            ConnectionDetails details = new ConnectionDetails();
            details.label = meetingProperties.result;
            SessionManager.getInstance().handleConnectionState(requestId,
                                                               ActionCode.ERROR_MASTER_RESPONSE,
                                                               details);
          }
        }
        else
          SessionManager.getInstance()
                        .onConnectionState(requestId,
                                           ActionCode.ERROR_MASTER_RESPONSE);
      }
      else
      {
        // An invalid master result is logged and reported without details.
        HtmlLogger.error("ConnectSessionThread", "request route results invalid");
        SessionManager.getInstance()
                      .onConnectionState(requestId,
                                         ActionCode.ERROR_MASTER_RESPONSE);
      }
    }
    else
    {
      // Reached when a non-LoginData session fails isValid; nothing is sent to the master.
      HtmlLogger.error("ConnectSessionThread", "invalid input");
      SessionManager.getInstance()
                    .onConnectionState(requestId, ActionCode.ERROR_INVALID_INPUT);
    }
  }
}
