/*
 * Runs one meeting-mode remote session. The constructor registers the instance with the session
 * manager, sets the commercial-use warning from the session properties and sends the connection
 * mode to the partner. Incoming commands enter through onMessageReceived, which dispatches by type
 * to handlers. These update the display pipeline, the access-control record, the remote settings,
 * the audio queue or the event hub, and reply through the command handler where the protocol
 * expects an answer. Access changes follow one pattern: the local record is updated, then
 * sendAccessControl sends the whole record back. destroy releases display and input resources and
 * clears the handler; onMessageReceived, sendCommand and destroy are synchronized on the instance,
 * so they never interleave.
 */
package com.ixnevan.teamviewerlib.connection;

import android.graphics.Bitmap;
import android.os.Build;

import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.AccessControlHandler;
import com.ixnevan.teamviewerlib.ConnectionEventListener;
import com.ixnevan.teamviewerlib.ImageCompressor;
import com.ixnevan.teamviewerlib.RemoteCursor;
import com.ixnevan.teamviewerlib.ScreenResolution;
import com.ixnevan.teamviewerlib.LocalConstraints;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.StatisticManager;
import com.ixnevan.teamviewerlib.AccessLevel;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.AccessKey;
import com.ixnevan.teamviewerlib.ChatKey;
import com.ixnevan.teamviewerlib.ClientInputKey;
import com.ixnevan.teamviewerlib.ConfirmRecordingKey;
import com.ixnevan.teamviewerlib.ConnectionModeKey;
import com.ixnevan.teamviewerlib.VersionKey;
import com.ixnevan.teamviewerlib.DisplayCommandKey;
import com.ixnevan.teamviewerlib.DisplayState;
import com.ixnevan.teamviewerlib.DisplayKey;
import com.ixnevan.teamviewerlib.EchoKey;
import com.ixnevan.teamviewerlib.SessionInfoKey;
import com.ixnevan.teamviewerlib.ReconnectKey;
import com.ixnevan.teamviewerlib.TelephoneKey;
import com.ixnevan.teamviewerlib.SessionInfoKey2;
import com.ixnevan.teamviewerlib.ControlType;
import com.ixnevan.teamviewerlib.AccessConfirmationType;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.PhoneConferenceMode;
import com.ixnevan.teamviewerlib.diagnostics.MemoryMonitor;
import com.ixnevan.teamviewerlib.display.ScreenUpdateListener;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.gui.RemoteFrameListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.input.MouseHandler;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.MultimediaManager;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.StreamParam;
import com.ixnevan.teamviewerlib.meeting.ChatMessageType;
import com.ixnevan.teamviewerlib.meeting.CommandSource;
import com.ixnevan.teamviewerlib.meeting.ParticipantId;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionState;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionMode;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.m.command.CommandHandler;
import com.ixnevan.teamviewerlib.OptionalValue;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.List;

public class SessionMeeting extends SessionHandler implements ConnectionEventListener {
   /**
    * Error codes compared against the telephone-conference Error parameter; a match is only
    * logged, and any other code is ignored.
    */
   public static int phoneTableError = 3;
   public static int phoneTableNoError = 4;
   /**
    * Decoder for the remote screen. It is null until the first DisplayParams and when creation
    * fails, is rebuilt on every DisplayParams, and is released in destroy; screen updates that
    * arrive while it is null are logged and dropped.
    */
   private ImageCompressor displayResources;
   /**
    * View told about connection-state changes, access changes and display-resource resets; every
    * use checks for null, because it is only set through setClientView.
    */
   private RemoteFrameListener clientView;
   /**
    * Listener passed to the decoder with every screen update and notified after every cursor
    * command; it may be null.
    */
   private ScreenUpdateListener cursorListener;
   /**
    * One-shot value: getWarning returns it and resets it to Undefined.
    */
   private CommercialWarning commercialWarning;
   /**
    * Separates the first successful DisplayParams, which reports success to the session manager,
    * from later ones, which push a new bitmap to the pending frame listener.
    */
   private boolean receivedDisplayData;
   /**
    * Blocks repeated remote-control requests until any confirmation answer arrives from the
    * partner.
    */
   private boolean controlRequested;
   /**
    * Texture-size warning dialog built by showMaxTextureSizeWarning; handleDisplayParams checks it
    * to decide between showing the warning and calling onConfirm.
    */
   DialogCallback maxTextureSizeDialog;
   MultimediaManager remoteAudio;
   /**
    * The listener metadata in showMaxTextureSizeWarning refers to this listener by this field's
    * name as a string.
    */
   public DialogButtonListener maxTextureSizeWarningNeutral;
   private CommandHandler commandHandler;
   private AccessControlHandler accessControl;
   private SessionInfo sessionInfo;
   /**
    * Meeting-mode settings for the partner's resolution, monitors and input permission. It is
    * final and, unlike most fields, is not cleared by destroy.
    */
   private final RemoteSettings displayManager;
   private MouseHandler mouseHandler;
   /**
    * Cursor state built on top of mouseHandler; TVCmdCursor commands are passed to it.
    */
   private RemoteCursor cursorHandler;

   /**
    * Registers with the session manager before any other field is set, so the manager holds this
    * instance while it is still being built. The constructor ends by sending the connection mode,
    * which makes it the first command this session sends.
    */
   public SessionMeeting(CommandHandler handler, int sessionId) {
      this.commercialWarning = CommercialWarning.Undefined;
      this.receivedDisplayData = false;
      this.controlRequested = false;
      this.maxTextureSizeDialog = null;
      this.remoteAudio = null;
      // The listener is bound to this session, so button events reach this instance.
      this.maxTextureSizeWarningNeutral = new MaxTextureSizeWarningListener(this);
      SessionManager.getInstance().addSession(sessionId, this);
      this.commandHandler = handler;
      this.accessControl = new AccessControlHandler();
      this.sessionInfo = new SessionInfo();
      this.displayManager = new RemoteSettings(ConnectionMode.Meeting);
      this.mouseHandler = new MouseHandler(false);
      this.cursorHandler = new RemoteCursor(this.mouseHandler);
      // Replaces the null assigned above with the shared multimedia manager; audio and video
      // commands are queued there until destroy clears the reference.
      this.remoteAudio = MultimediaManager.getInstance();
      // The same properties object supplies the quality code checked below and the connection type
      // sent in the mode command.
      ConnectionProperties properties = SessionManager.getInstance().getSessionProperties();
      // codes reported for suspected or detected commercial use
      if (properties.quality == 10801) {
         this.commercialWarning = CommercialWarning.CommercialUseSuspected;
      } else if (properties.quality == 299) {
         this.commercialWarning = CommercialWarning.CommercialUseDetected;
      } else {
         // Any other quality code gives NoWarning, which getWarning returns once before the value
         // becomes Undefined.
         this.commercialWarning = CommercialWarning.NoWarning;
      }

      // The mode is sent as its numeric value; only Incoming_Presentation also carries the
      // Incoming flag, set to true.
      Command modeCommand = new Command(CommandType.TVCmdConnectionMode);
      modeCommand.setParam(ConnectionModeKey.Mode, properties.type.getValue());
      if (properties.type == ConnectionMode.Incoming_Presentation) {
         modeCommand.setParam(ConnectionModeKey.Incoming, true);
      }

      this.commandHandler.sendCommand(modeCommand);
   }

   /**
    * Rebuilds the display pipeline from the partner's display parameters. It stores the resolution
    * and monitor data in the remote settings, discards the old decoder and view resources, and
    * creates a new decoder with or without OpenGL. It then either reports the first display data
    * or hands the new bitmap to the pending frame listener. The required integer and boolean
    * parameters are read through .value without checking found.
    */
   private void handleDisplayParams(Command command) {
      HtmlLogger.info("SessionMeeting", "received DisplayParams");
      int width = command.getIntParam(DisplayKey.Width).value;
      int height = command.getIntParam(DisplayKey.Height).value;
      int bpp = command.getIntParam(DisplayKey.Bpp).value;
      int maxBpp = command.getIntParam(DisplayKey.MaxBPP).value;
      // A max bpp of 0 is treated as 32. For example, bpp 16 with max bpp 0 stores a 32-bit
      // resolution, while the decoder is still created with bpp 16.
      if (maxBpp == 0) {
         maxBpp = 32;
      }

      ScreenResolution previousResolution = this.displayManager.getCurrentResolution();
      // This flag is false on the first call, because no resolution is stored yet. Afterwards any
      // change counts: stored 1920x1080x32 followed by 1280x720x32 gives true. The stored depth is
      // compared with maxBpp, not bpp, to match what is stored on the next line.
      boolean resolutionChanged = previousResolution != null && (previousResolution.bitsPerPixel != maxBpp || previousResolution.width != width || previousResolution.height != height);
      // The refresh rate is always stored as 60, whatever the partner sends.
      ScreenResolution newResolution = new ScreenResolution(width, height, maxBpp, 60);
      this.displayManager.setCurrentResolution(newResolution);
      int monitorCount = command.getIntParam(DisplayKey.Monitors).value;
      this.displayManager.setMonitorCount(monitorCount);
      int currentMonitor = command.getIntParam(DisplayKey.CurrentMonitor).value;
      // Values below -1 are logged and replaced with 0, while -1 passes through unchanged; for
      // example, -5 becomes 0.
      if (currentMonitor < -1) {
         HtmlLogger.error("SessionMeeting", "invalid current monitor received");
         currentMonitor = 0;
      }

      this.displayManager.setCurrentMonitor(currentMonitor, false);
      boolean singleWindow = command.getBoolParam(DisplayKey.IsSingleWindow).value;
      // The single-window flag is stored as the paused flag of the remote settings.
      this.displayManager.setPausedFlag(singleWindow);
      int quality = command.getIntParam(DisplayKey.Quality).value;
      int tileSize = command.getIntParam(DisplayKey.TileSize).value;
      // The value is widened to long so it can be bit-tested against the long mask below.
      long tileFeatures = (long)command.getIntParam(DisplayKey.TileFeatures).value;
      int videoStreamId = command.getIntParam(DisplayKey.VideoStreamID).value;
      HtmlLogger.logInfoFormatted("SessionMeeting", "Server display is %dx%dx%d, quali=%d, monitors=%d/%d, sw=%b", width, height, bpp, quality, currentMonitor, monitorCount, singleWindow);
      // The list of selectable resolutions is rebuilt only in full-desktop mode and only when
      // DevModes is present; single-window mode clears it.
      if (!singleWindow) {
         OptionalValue<String> devModes = command.getStringParam(DisplayKey.DevModes);
         if (devModes.found > 0) {
            this.displayManager.parseDisplayResolutions(devModes.value);
         }
      } else {
         HtmlLogger.info("SessionMeeting", "Single window mode");
         this.displayManager.clearResolutions();
      }

      HtmlLogger.info("SessionMeeting", "reset current display resources");
      // Before the old decoder is dropped, resetUiResources gives the view a chance to release
      // what it holds. On the first call nothing is reset, because no decoder exists yet.
      if (this.displayResources != null) {
         this.displayResources.close();
         this.displayResources = null;
         this.resetUiResources();
      }

      HtmlLogger.info("SessionMeeting", "creating new display resources");
      // tile feature bit 2 enables the OpenGL path
      boolean useOpenGl = false;
      // Three conditions must all hold: a tile size above zero, the flag bit, and OpenGL ES 2
      // support on the device. For example, tileFeatures 6 passes the mask (6 & 2 = 2) and 5 fails
      // it (5 & 2 = 0), and a tile size of 0 disables OpenGL whatever the flags are.
      if (tileSize > 0 && (2L & tileFeatures) != 0L && Settings2.getInstance().hasOpenGlEs2()) {
         useOpenGl = true;
      }

      // The OpenGL choice is recorded before the decoder is created with the same flag, so both
      // stay in step.
      this.setUsesOpenGl(useOpenGl);
      this.displayResources = ImageCompressor.create(width, height, bpp, tileSize, tileFeatures, useOpenGl, videoStreamId);
      // When creation fails, displayResources stays null: later screen updates are logged and
      // dropped, and getBitmap returns null until the next DisplayParams succeeds.
      if (this.displayResources == null) {
         HtmlLogger.error("SessionMeeting", "creating new display resources failed");
      } else {
         MemoryMonitor.getInstance().logMemoryInfo();
         RemoteFrameListener frameListener;
         if (!this.receivedDisplayData) {
            this.receivedDisplayData = true;
            SessionManager.getInstance().onConnectionState(this.commandHandler.sessionId, ActionCode.SUCCESS_RECEIVED_DISPLAY_DATA);
         } else {
            // The pending activity is cast to RemoteFrameListener, so it must implement that
            // interface when it is not null.
            frameListener = (RemoteFrameListener)ActivityManager2.getInstance().getPendingActivity();
            if (frameListener != null) {
               Bitmap bitmap = this.getBitmap();
               // resolutionChanged lets the listener tell a plain decoder rebuild from a change in
               // size or depth; a null bitmap is still passed on before being logged.
               frameListener.onFrame(bitmap, resolutionChanged);
               if (bitmap == null) {
                  HtmlLogger.error("SessionMeeting", " reinitView: Bitmap is null");
               }
            } else {
               HtmlLogger.error("SessionMeeting", "Bitmap changed but ClientView is null");
            }
         }

         // The warning is shown only on the OpenGL path when the screen does not fit the device's
         // texture limit. Otherwise an existing dialog whose isDismissed returns true gets
         // onConfirm.
         if (useOpenGl && !LocalConstraints.getInstance().fitsTexture(width, height)) {
            this.showMaxTextureSizeWarning();
         } else if (this.maxTextureSizeDialog != null && this.maxTextureSizeDialog.isDismissed()) {
            this.maxTextureSizeDialog.onConfirm();
         }
      }

   }

   /**
    * Forwards the partner's display state to the event hub. The State_Stop default is never
    * dispatched, because a missing state only produces a log entry and no event.
    */
   private void handleDisplayState(Command command) {
      OptionalValue<Integer> stateParam = command.getIntParam(DisplayCommandKey.TVCmdDisplay_State);
      DisplayState state = DisplayState.State_Stop;
      if (stateParam.found > 0) {
         state = DisplayState.fromValue(stateParam.value);
         EventProperties properties = new EventProperties();
         properties.putEnum(EventParamKey.EP_MEETING_DISPLAY_STATE, state);
         EventHub.getInstance().dispatch(EventType.EVENT_MEETING_DISPLAY_STATE_CHANGE, properties);
      } else {
         HtmlLogger.error("SessionMeeting", "received_Display: state missing");
      }

   }

   /**
    * Turns a chat command into a chat event on the event hub. The message, type and sender are
    * required, and if any one is missing the method logs and returns without an event. The
    * destination is optional; when it is absent, the bytes of ParticipantId.EMPTY are sent as the
    * receiver.
    */
   private void handleChatMessage(Command command) {
      ChatMessageType messageType = ChatMessageType.ENTRY_UNDEFINED;
      ParticipantId receiver = ParticipantId.EMPTY;
      ParticipantId sender = ParticipantId.EMPTY;
      OptionalValue<String> messageParam = command.getStringParam(ChatKey.Message);
      if (messageParam.found > 0) {
         String message = messageParam.value;
         OptionalValue<Integer> typeParam = command.getIntParam(ChatKey.MessageType);
         if (typeParam.found <= 0) {
            HtmlLogger.error("SessionMeeting", "handleReceivedChatMessage: type missing");
            return;
         }

         messageType = ChatMessageType.fromValue(typeParam.value);
         OptionalValue<byte[]> destinationParam = command.getBytesParam(ChatKey.Destination);
         if (destinationParam.found > 0) {
            receiver = ParticipantId.fromBytes(destinationParam.value);
         }

         OptionalValue<byte[]> senderParam = command.getBytesParam(StreamParam.SenderParticipantID);
         if (senderParam.found <= 0) {
            HtmlLogger.error("SessionMeeting", "handleReceivedChatMessage: sender missing");
            return;
         }

         sender = ParticipantId.fromBytes(senderParam.value);
         EventProperties properties = new EventProperties();
         properties.putBytes(EventParamKey.EP_CHAT_SENDER_PARTICIPANT_ID, sender.getBytes());
         properties.putBytes(EventParamKey.EP_CHAT_RECEIVER_PARTICIPANT_ID, receiver.getBytes());
         properties.putInt(EventParamKey.EP_CHAT_MESSAGE_TYPE, messageType.getValue());
         properties.putString(EventParamKey.EP_CHAT_MESSAGE, message);
         EventHub.getInstance().dispatch(EventType.EVENT_MEETING_CHAT_MESSAGE_RECEIVED, properties);
      } else {
         HtmlLogger.error("SessionMeeting", "handleReceivedChatMessage: message missing");
      }

   }

   /**
    * Reads each part of the telephone-conference command independently, in a fixed order: error
    * code, session number, phone table, custom text, display mode. Each part that is present
    * dispatches its own event. A phone table that fails to parse returns early, so custom text and
    * display mode in the same command are then not dispatched.
    */
   private void handleTelephoneConference(Command command) {
      OptionalValue<Integer> errorParam = command.getIntParam(TelephoneKey.Error);
      if (errorParam.found > 0) {
         int error = errorParam.value;
         if (error == phoneTableError) {
            HtmlLogger.warning("SessionMeeting", "received phone table error");
         } else if (error == phoneTableNoError) {
            HtmlLogger.warning("SessionMeeting", "received phone table session no error");
         }
      }

      OptionalValue<String> sessionNumberParam = command.getStringParam(TelephoneKey.SessionNumber);
      if (sessionNumberParam.found > 0) {
         String sessionNumber = sessionNumberParam.value;
         EventProperties properties = new EventProperties();
         properties.putString(EventParamKey.EP_CONFERENCE_LIST_SESSION_NUMBER, sessionNumber);
         EventHub.getInstance().dispatch(EventType.EVENT_MEETING_CONFERENCE_SESSION_ID_RECEIVED, properties);
      }

      OptionalValue<byte[]> phoneTableParam = command.getBytesParam(TelephoneKey.PhoneListTable);
      List countries;
      List countryCodes;
      List dnisNumbers;
      List costs;
      List features;
      if (phoneTableParam.found > 0) {
         countries = new LinkedList();
         countryCodes = new LinkedList();
         dnisNumbers = new LinkedList();
         costs = new LinkedList();
         features = new LinkedList();
         byte[] table = phoneTableParam.value;
         ByteBuffer buffer = ByteBuffer.wrap(table);
         // All integers and strings in the table are read little-endian.
         buffer.order(ByteOrder.LITTLE_ENDIAN);

         try {
            // each entry: two skipped ints, four length-prefixed UTF-16LE strings, then the feature int
            while(buffer.position() < table.length) {
               buffer.getInt();
               buffer.getInt();
               short length = buffer.getShort();
               // The prefix counts UTF-16 code units. The mask reads the short as unsigned, so a
               // raw 0xFFFF gives 65535 units rather than -1, and the byte count is units times
               // two; for example, a length of 7 reads 14 bytes.
               byte[] stringBytes = new byte[(65535 & length) * 2];
               // If fewer bytes remain than the prefix announces, this throws
               // BufferUnderflowException, which is handled below as a truncated table.
               buffer.get(stringBytes);
               String text = new String(stringBytes, "UTF-16LE");
               countries.add(text);
               length = buffer.getShort();
               stringBytes = new byte[(65535 & length) * 2];
               buffer.get(stringBytes);
               text = new String(stringBytes, "UTF-16LE");
               countryCodes.add(text);
               length = buffer.getShort();
               stringBytes = new byte[(65535 & length) * 2];
               buffer.get(stringBytes);
               text = new String(stringBytes, "UTF-16LE");
               dnisNumbers.add(text);
               length = buffer.getShort();
               stringBytes = new byte[(65535 & length) * 2];
               buffer.get(stringBytes);
               text = new String(stringBytes, "UTF-16LE");
               costs.add(text);
               // The feature value is boxed as an Integer into a raw list, so consumers of the
               // event receive Integer elements.
               int feature = buffer.getInt();
               features.add(feature);
            }

            // The event is sent only after the whole table has parsed, so a truncated table
            // discards every row. An empty table skips the loop and sends five empty lists.
            EventProperties properties = new EventProperties();
            properties.putList(EventParamKey.EP_CONFERENCE_LIST_COUNTRY, countries);
            properties.putList(EventParamKey.EP_CONFERENCE_LIST_COUNTRY_CODE, countryCodes);
            properties.putList(EventParamKey.EP_CONFERENCE_LIST_DNIS, dnisNumbers);
            properties.putList(EventParamKey.EP_CONFERENCE_LIST_COST, costs);
            properties.putList(EventParamKey.EP_CONFERENCE_LIST_FEATURE, features);
            EventHub.getInstance().dispatch(EventType.EVENT_MEETING_CONFERENCE_LIST_RECEIVED, properties);
         } catch (UnsupportedEncodingException e) {
            HtmlLogger.error("SessionMeeting", "received_TelephoneConference: can't parse string");
            return;
         } catch (BufferUnderflowException e) {
            HtmlLogger.error("SessionMeeting", "received_TelephoneConference: phone table truncated");
            return;
         }
      }

      OptionalValue<String> customTextParam = command.getStringParam(TelephoneKey.CustomText);
      if (customTextParam.found > 0) {
         String customText = customTextParam.value;
         EventProperties properties = new EventProperties();
         properties.putString(EventParamKey.EP_CONFERENCE_CUSTOM_TEXT, customText);
         EventHub.getInstance().dispatch(EventType.EVENT_MEETING_CONFERENCE_CUSTOM_TEXT_RECEIVED, properties);
      }

      OptionalValue<Integer> displayModeParam = command.getIntParam(TelephoneKey.DisplayMode);
      if (displayModeParam.found > 0) {
         PhoneConferenceMode displayMode = PhoneConferenceMode.fromValue(displayModeParam.value);
         EventProperties properties = new EventProperties();
         properties.putEnum(EventParamKey.EP_CONFERENCE_DISPLAY_MODE, displayMode);
         EventHub.getInstance().dispatch(EventType.EVENT_MEETING_CONFERENCE_DISPLAY_MODE_RECEIVED, properties);
      }

   }

   /**
    * Answers an echo with the same packet number. Without a packet number, no reply is sent.
    */
   private void handleEcho(Command command) {
      OptionalValue<Integer> packetNumber = command.getIntParam(EchoKey.PacketNr);
      if (packetNumber.found > 0) {
         Command reply = new Command(CommandType.TVCmdEcho, CommandSource.LOCAL);
         reply.setParam(EchoKey.PacketNr, packetNumber.value);
         if (this.commandHandler != null) {
            this.commandHandler.sendCommand(reply);
         } else {
            HtmlLogger.error("SessionMeeting", "received_Echo: command handler is null");
         }

      }
   }

   /**
    * Answers the partner's cache version with an own version of 0, whatever the partner reported;
    * a missing partner version gets no reply.
    */
   private void handleDataCache(Command command) {
      OptionalValue<Integer> partnerVersion = command.getIntParam(VersionKey.Version);
      if (partnerVersion.found > 0) {
         int ownVersion = 0;
         HtmlLogger.info("SessionMeeting", "Caching: partners version is " + partnerVersion.value + ", own version is " + 0);
         Command reply = new Command(CommandType.TVCmdDataCache, CommandSource.LOCAL);
         reply.setParam(VersionKey.Version, ownVersion);
         if (this.commandHandler != null) {
            this.commandHandler.sendCommand(reply);
         } else {
            HtmlLogger.error("SessionMeeting", "received_DataCache: command handler is null");
         }

      }
   }

   /**
    * Only logs the event and CAD values; session state is not changed.
    */
   private void handleWindowsSessionInfo(Command command) {
      String message = "windows session info ";
      OptionalValue<Integer> param = command.getIntParam(SessionInfoKey2.Event);
      if (param.found > 0) {
         message = "windows session info event=" + param.value;
      }

      param = command.getIntParam(SessionInfoKey2.CADDisabled);
      if (param.found > 0) {
         message = message + "cad=" + param.value;
      }

      HtmlLogger.info("SessionMeeting", message);
   }

   /**
    * Applies the partner's access-control command to the local record, then sends the record back.
    * If viewing the desktop needs confirmation, the method also asks the partner for it and calls
    * setConnected(true) on the view. A message is shown when remote control is denied while
    * viewing is allowed in full, and onStop is called on the view whenever one is set.
    */
   private void handleSendAccessControl(Command command) {
      this.accessControl.handleAccessControl(command);
      this.sendAccessControl();
      if (this.accessControl.accessControl.viewDesktopAccess == AccessLevel.Confirm) {
         Command request = new Command(CommandType.TVCmdAskConfirmation, CommandSource.LOCAL);
         request.setParam(AccessKey.WhatAccess, AccessConfirmationType.AllowPartnerViewDesktop.getValue());
         if (this.commandHandler != null) {
            this.commandHandler.sendCommand(request);
         } else {
            HtmlLogger.error("SessionMeeting", "sendAccessControl: command handler is null");
         }

         if (this.clientView != null) {
            this.clientView.setConnected(true);
         }
      }

      if (this.accessControl.accessControl.remoteControlAccess == AccessLevel.DenyAll && this.accessControl.accessControl.viewDesktopAccess == AccessLevel.FullAccess) {
         TVApplication.showMessage(StringResourceIds.remoteControlPermanentlyDenied, null);
      }

      if (this.clientView != null) {
         this.clientView.onStop();
      }

   }

   /**
    * A missing desktop id is passed on as an empty string, and the event is dispatched in either
    * case.
    */
   private void handleConfirmSessionRecording(Command command) {
      OptionalValue<String> desktopIdParam = command.getStringParam(ConfirmRecordingKey.RemoteDesktopID);
      String remoteDesktopId = "";
      if (desktopIdParam.found > 0) {
         remoteDesktopId = desktopIdParam.value;
      } else {
         HtmlLogger.info("SessionMeeting", "received_ConfirmSessionRecording: no remoteDesktopID received");
      }

      EventProperties properties = new EventProperties();
      properties.putString(EventParamKey.EP_MEETING_CONFIRMRECORD_REMOTEDESKTOPID, remoteDesktopId);
      EventHub.getInstance().dispatch(EventType.EVENT_MEETING_CONFIRM_SESSION_RECORDING_RECEIVED, properties);
   }

   /**
    * Handles the partner's answer to one of this side's confirmation requests. Each allowed answer
    * raises one access level in the local record, marks the record's control type as custom and
    * sends the record back; a denial only informs the user. The type is read through .value
    * without checking found. A command without an Answer changes nothing and leaves
    * controlRequested set.
    */
   private void handleAskConfirmation(Command command) {
      AccessConfirmationType accessType = AccessConfirmationType.fromValue(command.getIntParam(AccessKey.WhatAccess).value);
      OptionalValue answer = command.getBoolParam(AccessKey.Answer);
      if (answer.found > 0) {
         boolean allowed = (Boolean)answer.value;
         HtmlLogger.info("SessionMeeting", "received TVCmdAskConfirmation " + accessType + " allowed=" + answer.value);
         switch(accessType) {
         case AllowPartnerViewDesktop:
            if (allowed) {
               this.accessControl.accessControl.controlType = ControlType.ControlType_Custom;
               this.accessControl.accessControl.viewDesktopAccess = AccessLevel.FullAccess;
               this.sendAccessControl();
               if (this.clientView != null) {
                  this.clientView.setConnected(false);
               }

               if (this.accessControl.accessControl.remoteControlAccess == AccessLevel.DenyAll) {
                  TVApplication.showMessage(StringResourceIds.remoteControlPermanentlyDenied, null);
               }
            } else {
               TVApplication.showMessage(StringResourceIds.viewScreenWasDenied, null);
               HtmlLogger.warning("SessionMeeting", "view desktop denied by partner!");
               // A denied view is also passed through onEventReceived, so the view receives
               // ViewScreenDenied as a state change.
               this.onEventReceived(ConnectionState.ViewScreenDenied);
            }
            break;
         case RemoteControlAccess:
            if (allowed) {
               this.accessControl.accessControl.controlType = ControlType.ControlType_Custom;
               this.accessControl.accessControl.remoteControlAccess = AccessLevel.FullAccess;
               this.sendAccessControl();
               if (this.clientView != null) {
                  this.clientView.onStop();
               }

               TVApplication.showMessage(StringResourceIds.remoteControlWasAllowed, null);
            } else {
               TVApplication.showMessage(StringResourceIds.remoteControlWasDenied, null);
               HtmlLogger.warning("SessionMeeting", "remote control access denied by partner!");
            }
            break;
         case ControlRemoteTV:
            if (allowed) {
               this.accessControl.accessControl.controlType = ControlType.ControlType_Custom;
               this.accessControl.accessControl.controlRemoteTv = AccessLevel.FullAccess;
               // Unlike the other allowed cases, this one shows the message before the record is
               // sent back.
               TVApplication.showMessage(StringResourceIds.remoteControlTVAllowed, null);
               this.sendAccessControl();
            } else {
               TVApplication.showMessage(StringResourceIds.remoteControlTVDenied, null);
               HtmlLogger.warning("SessionMeeting", "TeamViewer control denied by partner!");
            }
            break;
         default:
            break;
         }

         // Every answered confirmation clears the flag, including types not handled above, so
         // requestControl can send a new request.
         this.controlRequested = false;
      }

   }

   /**
    * Asks the view to let go of its display resources and waits for that to happen. The view's
    * isActive is polled every 100 ms for at most 20 tries, and onRelease is called whether or not
    * the view became inactive. Callers run inside synchronized methods, so the instance lock stays
    * held while this waits.
    */
   private void resetUiResources() {
      if (this.clientView != null) {
         this.clientView.onStart();

         // wait up to about two seconds for the view to release its resources
         int attempts = 0;
         while(this.clientView.isActive() && attempts < 20) {
            try {
               Thread.sleep(100L);
               ++attempts;
            } catch (InterruptedException e) {
               e.printStackTrace();
               HtmlLogger.error("SessionMeeting", "caught exception while wating for resource reset");
            }
         }

         if (this.clientView.isActive()) {
            HtmlLogger.error("SessionMeeting", "UI resource not reset");
         } else {
            HtmlLogger.info("SessionMeeting", "UI resource reset");
         }

         this.clientView.onRelease();
      }

   }

   private void handleClientInputDisable(Command command) {
      OptionalValue inputDisabled = command.getBoolParam(ClientInputKey.ClientInput_Disable);
      if (inputDisabled.found > 0) {
         // The partner sends a disable flag, so it is inverted before being stored; sendCommand
         // then drops input commands while input is not allowed. A command without the flag leaves
         // the setting as it was.
         this.displayManager.setInputAllowed(!((Boolean)inputDisabled.value).booleanValue());
      }

   }

   private void sendAccessControl() {
      // Sends a snapshot of the whole current record, not just the field that changed.
      Command command = this.accessControl.buildAccessControlCommand(this.accessControl.accessControl);
      if (this.commandHandler != null) {
         this.commandHandler.sendCommand(command);
      } else {
         HtmlLogger.error("SessionMeeting", "sendAccessControl: command handler is null");
      }

   }

   /**
    * Missing values are logged, but the reconnect is still requested, with an empty router address
    * or a session id of 0.
    */
   private void handleReconnectToMeeting(Command command) {
      int meetingSessionId = 0;
      OptionalValue<String> routerIpParam = command.getStringParam(ReconnectKey.TVCmdReconnectToMeeting_RouterIP);
      String routerIp = "";
      if (routerIpParam.found > 0) {
         routerIp = routerIpParam.value;
      } else {
         HtmlLogger.error("SessionMeeting", "received_ReconnectToMeeting: router IP missing");
      }

      OptionalValue<Integer> sessionIdParam = command.getIntParam(ReconnectKey.TVCmdReconnectToMeeting_SessionID);
      if (sessionIdParam.found > 0) {
         meetingSessionId = sessionIdParam.value;
      } else {
         HtmlLogger.error("SessionMeeting", "received_ReconnectToMeeting: session id missing");
      }

      if (this.commandHandler != null) {
         this.commandHandler.reconnectToMeeting(routerIp, meetingSessionId);
      } else {
         HtmlLogger.error("SessionMeeting", "received_ReconnectToMeeting: command handler is null");
      }

   }

   @Override
   public synchronized void destroy() {
      HtmlLogger.info("SessionMeeting", "destroy called");
      SessionManager sessionManager = SessionManager.getInstance();
      // The id comes from the session manager rather than from commandHandler.sessionId, which is
      // used when the first display data is reported.
      sessionManager.onConnectionState(sessionManager.getSessionId(), ActionCode.ACTION_SESSION_ENDED);
      this.resetUiResources();
      ImageCompressor resources = this.displayResources;
      this.displayResources = null;
      if (resources != null) {
         resources.close();
         resources.release();
      }

      this.setClientView(null);
      this.setCursorListener(null);
      this.sessionInfo = null;
      this.accessControl = null;
      this.cursorHandler = null;
      this.clientView = null;
      // The local copy lets the field be cleared before close runs.
      MouseHandler engine = this.mouseHandler;
      this.mouseHandler = null;
      if (engine != null) {
         engine.close();
      }

      this.remoteAudio = null;
      this.commandHandler = null;
   }

   public final void setCursorListener(ScreenUpdateListener listener) {
      this.cursorListener = listener;
   }

   @Override
   public final synchronized void onMessageReceived(Command command) {
      switch(command.getType()) {
      case TVCmdUpdate:
      case TVCmdCombinedCommands:
         if (this.displayResources != null) {
            this.displayResources.handleUpdate(command, this.cursorListener);
         } else {
            HtmlLogger.error("SessionMeeting", "processCommand: compress is null");
         }
         break;
      case TVCmdDataCache:
         this.handleDataCache(command);
         break;
      case TVCmdRemoteAudioData:
         if (this.remoteAudio != null) {
            this.remoteAudio.enqueue(command);
         }
         break;
      case TVCmdInitRemoteAudio:
         if (this.remoteAudio != null) {
            this.remoteAudio.enqueue(command);
         }
         break;
      case TVCmdMMAudData:
         if (this.remoteAudio != null) {
            this.remoteAudio.enqueue(command);
         }
         break;
      case TVCmdMMInit:
         if (this.remoteAudio != null) {
            this.remoteAudio.enqueue(command);
         }
         break;
      case TVCmdMMQuit:
         if (this.remoteAudio != null) {
            this.remoteAudio.enqueue(command);
         }
         break;
      case TVCmdMMVidData:
         if (this.remoteAudio != null) {
            this.remoteAudio.enqueue(command);
         }
         break;
      // These types are accepted and ignored, so they do not reach the unexpected-command warning.
      case TVCmdMMPing:
      case TVCmdEmpty:
      case TVCmdDataTransceiverInfos:
      case TVCmdDataTransceiverInit:
      case TVCmdSemanticDesktopInfo:
         break;
      case TVCmdMMVideoFrameAck:
         if (this.remoteAudio != null) {
            this.remoteAudio.enqueue(command);
         }
         break;
      case TVCmdMMAdjust:
         if (this.remoteAudio != null) {
            this.remoteAudio.enqueue(command);
         }
         break;
      case TVCmdMMNoiseGateEnable:
         if (this.remoteAudio != null) {
            this.remoteAudio.enqueue(command);
         }
         break;
      case TVCmdInfo:
         // The partner's info is processed first, and this side's own info is sent back in reply.
         this.sessionInfo.processSessionInfo(command);
         this.sendSessionInfo();
         break;
      case TVCmdEcho:
         this.handleEcho(command);
         break;
      case TVCmdDisplayParams:
         this.handleDisplayParams(command);
         break;
      case TVCmdCursor:
         this.cursorHandler.onCursorReceived(command);
         if (this.cursorListener != null) {
            // After the cursor is updated, the listener is called with all four arguments set to
            // 0.
            this.cursorListener.onUpdate(0, 0, 0, 0);
         }
         break;
      case TVCmdSendAccessControl:
         this.handleSendAccessControl(command);
         break;
      case TVCmd_Permission:
         HtmlLogger.info("SessionMeeting", "received TVCmd_Permission");
         break;
      case TVCmdWindowsSessionInfo:
         this.handleWindowsSessionInfo(command);
         break;
      case TVCmdAskConfirmation:
         this.handleAskConfirmation(command);
         break;
      case TVCmdClientInputDisable:
         this.handleClientInputDisable(command);
         break;
      case TVCmdReconnectToMeeting:
         this.handleReconnectToMeeting(command);
         break;
      case TVCmdDisplay:
         this.handleDisplayState(command);
         break;
      case TVCmdChat:
         this.handleChatMessage(command);
         break;
      case TVCmdTelephoneConference:
         this.handleTelephoneConference(command);
         break;
      case TVCmdConfirmSessionRecording:
         this.handleConfirmSessionRecording(command);
         break;
      default:
         HtmlLogger.warning("SessionMeeting", "unexpected TVCommand " + command);
      }

   }

   @Override
   public final synchronized void sendCommand(Command command, boolean inputCommand) {
      if (!inputCommand || this.displayManager.isInputAllowed()) {
         if (this.commandHandler != null) {
            this.commandHandler.sendCommand(command);
         }
      }

   }

   public final void setClientView(RemoteFrameListener view) {
      this.clientView = view;
   }

   @Override
   public final void onEventReceived(ConnectionState state) {
      if (this.clientView != null) {
         this.clientView.onStateChanged(state);
      }

   }

   @Override
   public final StatisticManager getStatistics() {
      // Returns null once destroy has cleared the command handler.
      return this.commandHandler != null ? this.commandHandler.getStatistics() : null;
   }

   @Override
   public CommercialWarning getWarning() {
      // Reading the warning consumes it. A session built with quality 299 returns
      // CommercialUseDetected on the first call and Undefined on every later one.
      CommercialWarning warning = this.commercialWarning;
      this.commercialWarning = CommercialWarning.Undefined;
      return warning;
   }

   @Override
   public final AccessLevel getRemoteControlAccess() {
      return this.accessControl.accessControl.remoteControlAccess;
   }

   @Override
   public final void requestControl() {
      if (!this.controlRequested) {
         Command request = new Command(CommandType.TVCmdAskConfirmation, CommandSource.LOCAL);
         request.setParam(AccessKey.WhatAccess, AccessConfirmationType.RemoteControlAccess.getValue());
         if (this.commandHandler != null) {
            this.commandHandler.sendCommand(request);
            this.controlRequested = true;
         } else {
            HtmlLogger.error("SessionMeeting", "requestControl: command handler is null");
         }
      }

   }

   @Override
   public final boolean isMeeting() {
      return true;
   }

   @Override
   public final RemoteSettings getRemoteSettings() {
      // Returns the live settings object, so callers see the changes made by later DisplayParams
      // commands.
      return this.displayManager;
   }

   @Override
   public final SessionInfo getSessionInfo() {
      return this.sessionInfo;
   }

   @Override
   public final void sendSessionInfo() {
      Settings2 settings = Settings2.getInstance();
      SessionManager sessionManager = SessionManager.getInstance();
      ConnectionProperties properties = sessionManager.getSessionProperties();
      Command info = new Command(CommandType.TVCmdInfo, CommandSource.LOCAL);
      info.setParam(SessionInfoKey.DyngateID, settings.getClientId());
      String userName = Build.MODEL;
      KeepAliveManager keepAliveManager = TVApplication.getInstance().getKeepAliveManager();
      if (keepAliveManager != null) {
         BuddyList buddyList = keepAliveManager.getBuddyList();
         if (buddyList.getConnectionState() == com.ixnevan.teamviewerlib.buddy.ConnectionState.online) {
            userName = buddyList.getLoginName();
         }
      }

      info.setParam(SessionInfoKey.UserName, userName);
      info.setParam(SessionInfoKey.Version, settings.getVersionString());
      info.setParam(SessionInfoKey.OperatingSystem, settings.getWindowsVersion());
      if (properties != null) {
         info.setParam(SessionInfoKey.SendStatistics, properties.secure);
      }

      info.setParam(SessionInfoKey.Has_AccessControl, true);
      info.setParam(SessionInfoKey.Has_AccessControl_2, true);
      info.setParam(SessionInfoKey.Has_VPN, false);
      // Telephone conference and audio are advertised as supported; video, file sharing, updates,
      // drag-and-drop transfer, remote system info and multi-monitor access are advertised as
      // unsupported.
      info.setParam(SessionInfoKey.CanTelephoneConference, true);
      info.setParam(SessionInfoKey.CanAudio, true);
      info.setParam(SessionInfoKey.CanVideo, false);
      info.setParam(SessionInfoKey.CanFileShare, false);
      info.setParam(SessionInfoKey.CanUpdate, false);
      info.setParam(SessionInfoKey.CanDragDropFiletransfer, false);
      info.setParam(SessionInfoKey.CanRemoteSysinfo, false);
      info.setParam(SessionInfoKey.CanAccessMultiMonitors, false);
      info.setParam(SessionInfoKey.ParticipantIdentifier, SessionManager.ownParticipantId.getPayload());
      HtmlLogger.info("SessionMeeting", "*** own ParticipantIdentifier: " + SessionManager.ownParticipantId);
      if (this.commandHandler != null) {
         this.commandHandler.sendCommand(info);
      } else {
         HtmlLogger.error("SessionMeeting", "sendInfo: command handler is null");
      }

   }

   public final Bitmap getBitmap() {
      // Returns null when no decoder exists, for example before the first DisplayParams, after a
      // failed creation, or after destroy.
      return this.displayResources != null ? this.displayResources.getBitmap() : null;
   }

   public void showMaxTextureSizeWarning() {
      // A new dialog is built unless one exists whose isDismissed returns true; in that case the
      // method only logs.
      if (this.maxTextureSizeDialog == null || !this.maxTextureSizeDialog.isDismissed()) {
         DialogBuilder builder = ActivityManager2.getInstance().getDialog();
         this.maxTextureSizeDialog = builder.setPositiveButton();
         this.maxTextureSizeDialog.onToggle(true);
         this.maxTextureSizeDialog.onSelectItem(StringResourceIds.warningMessage_MaxTextureSizeRemoteControlTitle);
         this.maxTextureSizeDialog.onSetProgress(StringResourceIds.warningMessage_MaxTextureSizeMeetingMessage);
         this.maxTextureSizeDialog.onSetIcon(StringResourceIds.ok);
         // The neutral-button listener is registered with this dialog's result code before
         // onDismiss is called on the dialog.
         builder.addClickListener(this, new TVDialogListenerMetaData("maxTextureSizeWarningNeutral", this.maxTextureSizeDialog.getResultCode(), TVDialogListenerMetaData.Button.Neutral));
         this.maxTextureSizeDialog.onDismiss();
      } else {
         HtmlLogger.info("SessionMeeting", "showMaxTextureSizeWarning called but not showed");
      }

   }
}
