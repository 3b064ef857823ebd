/*
 * Runs the controlling side of a remote-control session. The constructor registers the object with
 * SessionManager under id 0, derives a one-shot commercial-use warning from the session properties
 * and sends the connection mode to the partner. Incoming commands arrive through the synchronized
 * onMessageReceived, which dispatches by type. Handlers update the display settings,
 * access-control record and session info, rebuild the display resources, forward media commands to
 * MultimediaManager, or publish events on EventHub. All outgoing traffic goes through
 * commandHandler, which destroy() sets to null, so each sender checks it and logs instead of
 * sending once it is gone.
 */
package com.ixnevan.teamviewerlib.connection;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;

import com.ixnevan.teamviewerlib.AccessConfirmationType;
import com.ixnevan.teamviewerlib.AccessControlHandler;
import com.ixnevan.teamviewerlib.AccessLevel;
import com.ixnevan.teamviewerlib.AskConfirmationKey;
import com.ixnevan.teamviewerlib.AuthResult;
import com.ixnevan.teamviewerlib.ChatKey;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandDisplayKey;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.ConnectionEventListener;
import com.ixnevan.teamviewerlib.ConnectionModeKey;
import com.ixnevan.teamviewerlib.ControlType;
import com.ixnevan.teamviewerlib.DataCacheKey;
import com.ixnevan.teamviewerlib.ImageCompressor;
import com.ixnevan.teamviewerlib.DisplayKey;
import com.ixnevan.teamviewerlib.DisplayState;
import com.ixnevan.teamviewerlib.EchoKey;
import com.ixnevan.teamviewerlib.InputKey;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.OptionalValue;
import com.ixnevan.teamviewerlib.ReconnectKey;
import com.ixnevan.teamviewerlib.RemoteCursor;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.ScreenResolution;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.SessionInfoKey;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.StatisticManager;
import com.ixnevan.teamviewerlib.StreamParam;
import com.ixnevan.teamviewerlib.TelephoneKey;
import com.ixnevan.teamviewerlib.ValueKey;
import com.ixnevan.teamviewerlib.LocalConstraints;
import com.ixnevan.teamviewerlib.QualitySettings;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionMode;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionState;
import com.ixnevan.teamviewerlib.m.command.CommandHandler;
import com.ixnevan.teamviewerlib.settings.BlockInputState;
import com.ixnevan.teamviewerlib.gui.RemoteFrameListener;
import com.ixnevan.teamviewerlib.input.KeyboardHandler;
import com.ixnevan.teamviewerlib.input.MouseHandler;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.MultimediaManager;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.meeting.CommandSource;
import com.ixnevan.teamviewerlib.meeting.ChatMessageType;
import com.ixnevan.teamviewerlib.meeting.ParticipantId;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.NativeCompress;
import com.ixnevan.teamviewerlib.TVApplication;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.List;

/**
 * Besides handling commands, it receives connection state changes as a ConnectionEventListener and
 * passes them to the client view. The SessionHandler overrides below expose settings, statistics,
 * access level and the pending warning to callers.
 */
public class RemoteControlSession extends SessionHandler implements ConnectionEventListener {
    /**
     * Created once for remote-control mode and never replaced. It holds the resolution list,
     * monitor data and the input-allowed flag that sendCommand checks before passing input
     * commands on.
     */
    private final RemoteSettings displaySettings;
    private RemoteCursor cursorHandler;
    private CommandHandler commandHandler;
    private com.ixnevan.teamviewerlib.display.ScreenUpdateListener listener;
    private MouseHandler mouseHandler;
    private KeyboardHandler keyboardHandler;
    private com.ixnevan.teamviewerlib.gui.RemoteFrameListener clientView;
    /**
     * Set to the MultimediaManager singleton at the end of the constructor and cleared in destroy.
     * Every audio and multimedia command type in onMessageReceived is enqueued here unchanged.
     */
    MultimediaManager audioReceiver = null;
    /**
     * Holds the current access-control record. Handlers change single fields and then call
     * sendAccessControl, which sends the whole record back to the partner.
     */
    private AccessControlHandler accessControl;
    /**
     * Fixed in the constructor and consumed by getWarning, which resets it to Undefined after the
     * first read.
     */
    private CommercialWarning warningState = CommercialWarning.Undefined;
    private SessionInfo sessionState;
    /**
     * Tells the first successful display-params command, which reports display data to
     * SessionManager, apart from later ones, which redraw the client view instead.
     */
    private boolean displayParamsReceived = false;
    /**
     * Set when requestControl or askForDisablingRemoteInput sends a confirmation request, and
     * cleared when any answer arrives in handleAskConfirmation. While it is set, neither method
     * sends another request.
     */
    private boolean controlRequestPending = false;
    /**
     * Rebuilt on each display-params command. It is null before the first one, after a failed
     * create and after destroy, and update commands are dropped with a warning while it is null.
     */
    private ImageCompressor displayResources;
    /**
     * Set first thing in destroy. onMessageReceived checks it and drops every command that arrives
     * afterwards.
     */
    private volatile boolean destroyed = false;
    /**
     * Becomes true once the partner grants disabling its input, after which
     * askForDisablingRemoteInput no longer asks.
     */
    private boolean remoteInputDisabled = false;
    /**
     * Compared with the TelephoneKey.Error field in handleTelephoneConference to pick the log
     * message. Both are public, static and not final, so any code can change them at runtime.
     */
    public static int phoneTableErrorCode = 3;
    public static int phoneTableNoErrorCode = 4;

    /**
     * The handler must be ready to send at once, because the connection-mode command goes out
     * before the constructor returns. The session is registered with SessionManager before any
     * field is initialised.
     */
    public RemoteControlSession(CommandHandler commandHandler) {
        SessionManager.getInstance().addSession(0, this);
        this.commandHandler = commandHandler;
        this.accessControl = new AccessControlHandler();
        this.sessionState = new SessionInfo();
        this.displaySettings = new RemoteSettings(ConnectionMode.RemoteControl);
        this.mouseHandler = new MouseHandler(true);
        this.keyboardHandler = new KeyboardHandler();
        this.cursorHandler = new RemoteCursor(this.mouseHandler);

        // The quality value of the session properties selects the warning. One specific value
        // means suspected use, another means detected use, and every other value means no warning.
        ConnectionProperties settings = SessionManager.getInstance().getSessionProperties();
        if (settings.quality == 10801)
        {
            this.warningState = CommercialWarning.CommercialUseSuspected;
        } else if (settings.quality == 299)
        {
            this.warningState = CommercialWarning.CommercialUseDetected;
        }
        else
        {
            this.warningState = CommercialWarning.NoWarning;
        }

        // The mode command carries the connection type's value. The Incoming flag is added only
        // for an incoming presentation.
        Command cmd = new Command(CommandType.TVCmdConnectionMode);
        cmd.put(ConnectionModeKey.Mode, settings.type.getValue());
        if (settings.type == ConnectionMode.Incoming_Presentation) {
            cmd.put(ConnectionModeKey.Incoming, true);
        }
        commandHandler.sendCommand(cmd);

        audioReceiver = MultimediaManager.getInstance();
    }

    /**
     * Applies a new description of the partner's screen: resolution, monitors, desktop offset,
     * single-window mode and resolution list. It then replaces the display resources and reports
     * or redraws. It runs inside the synchronized onMessageReceived, so other commands wait while
     * it waits for the UI.
     */
    private void handleDisplayParams(Command cmd) {
        int screenWidth = cmd.getInt(DisplayKey.Width).value;
        int screenHeight = cmd.getInt(DisplayKey.Height).value;
        int screenBPP = cmd.getInt(DisplayKey.Bpp).value;
        int maxBPP = cmd.getInt(DisplayKey.MaxBPP).value;
        // A reported maximum depth of 0 is replaced by 32. The current resolution is built from
        // this maximum, not from the current screen depth, which only goes to
        // ImageCompressor.create.
        if(maxBPP == 0)
            maxBPP = 32;
        ScreenResolution currRes = new ScreenResolution(screenWidth, screenHeight, maxBPP, 60);
        this.displaySettings.setCurrentResolution(currRes);
        int monitors = cmd.getInt(DisplayKey.Monitors).value;
        this.displaySettings.setMonitorCount(monitors);
        int currentMonitor = cmd.getInt(DisplayKey.CurrentMonitor).value;
        // A negative monitor index is clamped to 0 and logged, so the display settings never
        // receive a negative monitor.
        if(currentMonitor < 0)
        {
            currentMonitor = 0;
            HtmlLogger.error("SessionRemoteControl", "invalid current monitor received");
        }
        // Each virtual-desktop offset defaults to 0 unless present, and both are handed to the
        // mouse handler before the monitor is set. The mouse handler may already be null if
        // destroy has run.
        int offX = 0;
        com.ixnevan.teamviewerlib.OptionalValue<Integer> result = cmd.getInt(DisplayKey.VDesktopOffsetX);
        if(result.length > 0)
            offX = result.value;
        int offY = 0;
        result= cmd.getInt(DisplayKey.VDesktopOffsetY);
        if(result.length > 0)
            offY = result.value;
        if(this.mouseHandler != null)
            this.mouseHandler.setOffset(offX, offY);
        this.displaySettings.setCurrentMonitor(currentMonitor, false);

        Boolean singleWindow = cmd.getBoolean(DisplayKey.IsSingleWindow).value;
        // The single-window flag is stored as the paused flag of the display settings.
        this.displaySettings.setPausedFlag(singleWindow);
        int quality = cmd.getInt(DisplayKey.Quality).value;
        int tileSize = cmd.getInt(DisplayKey.TileSize).value;
        long tileFeatures = cmd.getInt(DisplayKey.TileFeatures).value;
        int videoStreamID = cmd.getInt(DisplayKey.VideoStreamID).value;

        HtmlLogger.logInfoFormatted("SessionRemoteControl",
                "Server display is %dx%dx%d, quali=%d, monitors=%d/%d, sw=%b, tileSize=%d, tileFeatures=%d",
                screenWidth, screenHeight, screenBPP, quality, currentMonitor,
                monitors, singleWindow, tileSize, tileFeatures);
        // In normal mode the selectable resolutions are parsed from DevModes when it is present.
        // In single-window mode the list is cleared, which leaves findFittingResolution nothing to
        // pick from.
        if(!singleWindow)
        {
            OptionalValue<String> res = cmd.getString(DisplayKey.DevModes);
            if(res.length > 0)
                this.displaySettings.parseDisplayResolutions(res.value);
        }
        else
        {
            HtmlLogger.info("SessionRemoteControl", "Single window mode");
            this.displaySettings.clearResolutions();
        }
        this.displaySettings.setNativeDisplayResolution(currRes, currentMonitor);

        HtmlLogger.info("SessionRemoteControl","reset current display resources");
        // Old resources are closed and the method waits for the view to finish with them before
        // new ones are made. On the first call nothing exists yet, so no wait happens.
        if(this.displayResources != null)
        {
            this.displayResources.close();
            this.displayResources = null;
            waitForUiReset();
        }
        HtmlLogger.info("SessionRemoteControl","creating new display resources");
        // bit 2 of the tile features announces tile cache support on the partner side
        boolean useTileCache = tileSize > 0 && (tileFeatures & 2) != 0 && com.ixnevan.teamviewerlib.Settings2.getInstance().hasOpenGlEs2();
        this.setTileCacheEnabled(useTileCache);
        this.displayResources = ImageCompressor.create(screenWidth, screenHeight, screenBPP, tileSize, tileFeatures, useTileCache, videoStreamID);

        // A failed create is only logged. displayResources stays null, so later update commands
        // are dropped with a warning and no connection state is reported.
        if(this.displayResources == null)
        {
            HtmlLogger.error("SessionRemoteControl", "creating new display resources failed");
        }
        else
        {
            com.ixnevan.teamviewerlib.diagnostics.MemoryMonitor.getInstance().logMemoryInfo();

            // The first success reports SUCCESS_RECEIVED_DISPLAY_DATA for the handler's session
            // id. Every later one pushes the new bitmap to the view with onFrame(b, false). A null
            // bitmap is logged only without the tile cache, since a null bitmap is expected when
            // the tile cache is in use.
            if (!displayParamsReceived)
            {
                displayParamsReceived = true;

                if (commandHandler != null) {
                    SessionManager.getInstance().onConnectionState(commandHandler.sessionId, ActionCode.SUCCESS_RECEIVED_DISPLAY_DATA);
                } else {
                    HtmlLogger.error("SessionRemoteControl", "received_DisplayParams: CCommandHandler is null!");
                }
            }
            else
            {
                if(clientView != null)
                {
                    Bitmap b = getDisplayBitmap();
                    clientView.onFrame(b, false);
                    if (b == null && !useTileCache) {
                        HtmlLogger.error("SessionRemoteControl", " reinitView: Bitmap is null");
                    }
                }
                else
                {
                    HtmlLogger.error("SessionRemoteControl", "received_DisplayParams(): ClientView is null");
                }
            }

            // When the tile cache is used and the partner screen exceeds the local texture limit,
            // a smaller partner resolution is requested. For example, a 4096-wide screen on a
            // device that allows 2048 would trigger this.
            if ((useTileCache) && (!LocalConstraints.getInstance().fitsTexture(screenWidth, screenHeight))) {
                findFittingResolution();
            }
        }
    }

    /**
     * Publishes the partner's display state as a meeting event when the state field is present.
     * Without that field it only logs, and the State_Stop default is never dispatched.
     */
    private void handleDisplayState(Command cmd)
    {
        DisplayState state = DisplayState.State_Stop;
        com.ixnevan.teamviewerlib.OptionalValue<Integer> res = cmd.getInt(CommandDisplayKey.TVCmdDisplay_State);
        if(res.length > 0) {
            state = DisplayState.fromValue(res.value);
            res = cmd.getInt(StreamParam.TeamViewerSessionID);
            int streamID = -1;
            if(res.length > 0)
                streamID = res.value;

            com.ixnevan.teamviewerlib.event.EventProperties display_state_properties = new com.ixnevan.teamviewerlib.event.EventProperties();
            display_state_properties.putEnum(com.ixnevan.teamviewerlib.event.EventParamKey.EP_MEETING_DISPLAY_STATE, state);
            com.ixnevan.teamviewerlib.event.EventHub.getInstance().dispatch(com.ixnevan.teamviewerlib.event.EventType.EVENT_MEETING_DISPLAY_STATE_CHANGE, display_state_properties);
        }
        else
        {
            HtmlLogger.error("SessionRemoteControl", "received_Display: state missing");
        }
    }

    /**
     * Turns a chat command into an EventHub event. The message, its type and the sender id are
     * required, and a missing one logs and drops the message. The destination is optional and
     * defaults to ParticipantId.NONE, whose bytes are still put into the event.
     */
    private void handleChatMessage(Command cmd) {
        OptionalValue<String> res = cmd.getString(ChatKey.Message);
        if (res.length > 0) {
            String message = res.value;
            com.ixnevan.teamviewerlib.OptionalValue<Integer> messageType = cmd.getInt(ChatKey.MessageType);
            if(messageType.length > 0) {
                ChatMessageType type = ChatMessageType.fromValue(messageType.value);
                com.ixnevan.teamviewerlib.OptionalValue<byte[]> destination = cmd.getBytes(ChatKey.Destination);
                ParticipantId destinationID = ParticipantId.NONE;
                if (destination.length > 0) {
                    destinationID = ParticipantId.fromBytes(destination.value);
                }

                com.ixnevan.teamviewerlib.OptionalValue<byte[]> sender = cmd.getBytes(StreamParam.SenderParticipantID);
                if (sender.length > 0) {
                    ParticipantId senderID = ParticipantId.fromBytes(sender.value);

                    com.ixnevan.teamviewerlib.event.EventProperties chat_message_properties = new com.ixnevan.teamviewerlib.event.EventProperties();
                    chat_message_properties.putBytes(com.ixnevan.teamviewerlib.event.EventParamKey.EP_CHAT_SENDER_PARTICIPANT_ID, senderID.getBytes());
                    chat_message_properties.putBytes(com.ixnevan.teamviewerlib.event.EventParamKey.EP_CHAT_RECEIVER_PARTICIPANT_ID, destinationID.getBytes());
                    chat_message_properties.putInt(com.ixnevan.teamviewerlib.event.EventParamKey.EP_CHAT_MESSAGE_TYPE, type.getValue());
                    chat_message_properties.putString(com.ixnevan.teamviewerlib.event.EventParamKey.EP_CHAT_MESSAGE, message);
                    com.ixnevan.teamviewerlib.event.EventHub.getInstance().dispatch(com.ixnevan.teamviewerlib.event.EventType.EVENT_MEETING_CHAT_MESSAGE_RECEIVED, chat_message_properties);
                } else {
                    HtmlLogger.error("SessionRemoteControl", "handleReceivedChatMessage: sender missing");
                }
            } else {
                HtmlLogger.error("SessionRemoteControl", "handleReceivedChatMessage: type missing");
            }
        } else {
            HtmlLogger.error("SessionRemoteControl", "handleReceivedChatMessage: message missing");
        }
    }

    /**
     * Handles three independent optional parts of one command: an error code that is only logged,
     * a session number published as an event, and a binary phone table that is parsed into lists.
     */
    private void handleTelephoneConference(Command cmd) {
        com.ixnevan.teamviewerlib.OptionalValue<Integer> res = cmd.getInt(TelephoneKey.Error);
        if(res.length > 0) {
            int error = (int)res.value;
            if(error == phoneTableErrorCode)
                HtmlLogger.warning("SessionRemoteControl", "received phone table error");
            else if(error == phoneTableNoErrorCode)
                HtmlLogger.warning("SessionRemoteControl", "received phone table session no error");
        }
        OptionalValue<String> str = cmd.getString(TelephoneKey.SessionNumber);
        if(str.length > 0) {
            String sessionNumber = str.value;
            com.ixnevan.teamviewerlib.event.EventProperties telekonferenz_list_session_number = new com.ixnevan.teamviewerlib.event.EventProperties();
            telekonferenz_list_session_number.putString(com.ixnevan.teamviewerlib.event.EventParamKey.EP_CONFERENCE_LIST_SESSION_NUMBER, sessionNumber);
            com.ixnevan.teamviewerlib.event.EventHub.getInstance().dispatch(com.ixnevan.teamviewerlib.event.EventType.EVENT_MEETING_CONFERENCE_SESSION_ID_RECEIVED, telekonferenz_list_session_number);
        }
        com.ixnevan.teamviewerlib.OptionalValue<byte[]> intField = cmd.getBytes(TelephoneKey.PhoneListTable);
        if(intField.length > 0) {
            List<String> country = new LinkedList<String>();
            List<String> country_code = new LinkedList<String>();
            List<String> dnis = new LinkedList<String>();
            List<String> cost = new LinkedList<String>();
            List<Integer> feature = new LinkedList<Integer>();
            byte[] buffer = intField.value;
            ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
            // The table is read as little-endian, so both the 32-bit fields and the 16-bit lengths
            // use that byte order.
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            try {
                // each entry: two ints, four length-prefixed UTF-16 strings, feature flags
                while(byteBuffer.position() < buffer.length) {
                    int countryID = byteBuffer.getInt();
                    int selected = byteBuffer.getInt();
                    short numberCountry = byteBuffer.getShort();
                    // Each length is an unsigned 16-bit character count, and the mask keeps counts
                    // above 32767 positive. A count of 3 reads 6 bytes; a raw short of 0x8000
                    // means 32768 characters, or 65536 bytes.
                    byte[] number = new byte[(numberCountry & 0xffff) * 2];
                    byteBuffer.get(number);
                    country.add(new String(number, "UTF-16LE"));
                    short numberCountryCode = byteBuffer.getShort();
                    number = new byte[(numberCountryCode & 0xffff) * 2];
                    byteBuffer.get(number);
                    country_code.add(new String(number, "UTF-16LE"));
                    short numberDNIS = byteBuffer.getShort();
                    number = new byte[(numberDNIS & 0xffff) * 2];
                    byteBuffer.get(number);
                    dnis.add(new String(number, "UTF-16LE"));
                    short numberCost = byteBuffer.getShort();
                    number = new byte[(numberCost & 0xffff) * 2];
                    byteBuffer.get(number);
                    cost.add(new String(number, "UTF-16LE"));
                    // The feature flags close each entry, so the next pass of the loop starts on
                    // the following entry's first integer.
                    int featureTmp = byteBuffer.getInt();
                    feature.add(featureTmp);
                }

                // The five lists have the same index order: position i in each list describes the
                // same table row. Receivers can rely on equal lengths only because every completed
                // pass of the loop adds to all five lists.
                com.ixnevan.teamviewerlib.event.EventProperties telekonferenz_list_properties = new com.ixnevan.teamviewerlib.event.EventProperties();
                telekonferenz_list_properties.putList(com.ixnevan.teamviewerlib.event.EventParamKey.EP_CONFERENCE_LIST_COUNTRY, country);
                telekonferenz_list_properties.putList(com.ixnevan.teamviewerlib.event.EventParamKey.EP_CONFERENCE_LIST_COUNTRY_CODE, country_code);
                telekonferenz_list_properties.putList(com.ixnevan.teamviewerlib.event.EventParamKey.EP_CONFERENCE_LIST_DNIS, dnis);
                telekonferenz_list_properties.putList(com.ixnevan.teamviewerlib.event.EventParamKey.EP_CONFERENCE_LIST_COST, cost);
                telekonferenz_list_properties.putList(com.ixnevan.teamviewerlib.event.EventParamKey.EP_CONFERENCE_LIST_FEATURE, feature);

                com.ixnevan.teamviewerlib.event.EventHub.getInstance().dispatch(com.ixnevan.teamviewerlib.event.EventType.EVENT_MEETING_CONFERENCE_LIST_RECEIVED, telekonferenz_list_properties);
            } catch (UnsupportedEncodingException e) {
                HtmlLogger.error("SessionRemoteControl", "received_TelephoneConference: can't parse string");
            }
        }
    }

    /**
     * Answers an echo by sending a new echo command with the same packet number. A command without
     * a packet number gets no reply.
     */
    private void handleEcho(Command cmd) {
        com.ixnevan.teamviewerlib.OptionalValue<Integer> res = cmd.getInt(EchoKey.PacketNr);
        if(res.length > 0) {
            cmd = new Command(CommandType.TVCmdEcho);
            cmd.put(EchoKey.PacketNr, res.value);
            if (this.commandHandler != null) {
                this.commandHandler.sendCommand(cmd);
            } else {
                HtmlLogger.error("SessionRemoteControl", "received_Echo: CCommandHandler is null!");
            }
        }
    }

    /**
     * Whenever the partner announces a cache version, the reply reports own version 0. The log
     * line states both numbers.
     */
    private void handleDataCache(Command cmd)
    {
        int ownVersion = 0;
        com.ixnevan.teamviewerlib.OptionalValue<Integer> res = cmd.getInt(DataCacheKey.Version);
        if(res.length > 0) {
            HtmlLogger.info("SessionRemoteControl", "Caching: partners version is "  + res.value + ", own version is " + ownVersion);
            Command cmd2 = new Command(CommandType.TVCmdDataCache, CommandSource.LOCAL);
            cmd2.put(DataCacheKey.Version, ownVersion);
            if (this.commandHandler != null) {
                this.commandHandler.sendCommand(cmd2);
            } else {
                HtmlLogger.error("SessionRemoteControl", "received_DataCache: CCommandHandler is null!");
            }
        }
        res = cmd.getInt(DataCacheKey.MinDataSize);
        if(res.length > 0)
            HtmlLogger.info("SessionRemoteControl", "received_DataCache: MinDataSize not used.");
        // A removal list is acted on only for cache type 3. The logged count is the length divided
        // by 4, so 40 gives 10 entries. The removal itself is a static native call;
        // displayResources is only checked to see that resources exist.
        com.ixnevan.teamviewerlib.OptionalValue<byte[]> intField = cmd.getBytes(DataCacheKey.RemoveEntries);
        if(intField.length > 0) {
            res = cmd.getInt(DataCacheKey.CacheType);
            int cacheType = res.value;
            if(cacheType == 3) {
                int numCacheIndices = intField.length / 4;
                HtmlLogger.logInfoFormatted("SessionRemoteControl", "received_DataCache: remove " + numCacheIndices + " entries from tilecache");
                byte[] data = intField.value;
                if(this.displayResources != null)
                    NativeCompress.RemoveElementsFromTileCache(data);
                else
                    HtmlLogger.warning("SessionRemoteControl", "NativeCompress is null");
            } else {
                HtmlLogger.info("SessionRemoteControl", "received_DataCache: unexpected remove elements from cache type " + cacheType);
            }
        } else if(tileCacheEnabled) {
            OptionalValue result = cmd.getBoolean(DataCacheKey.ClearCache);
            boolean clearCache = (Boolean)result.value;
            if(clearCache) {
                HtmlLogger.logInfoFormatted("SessionRemoteControl","received_DataCache: ClearCache.");
                if(this.displayResources != null)
                    NativeCompress.ClearTileCache();
                else
                    HtmlLogger.warning("SessionRemoteControl", "NativeCompress is null");
            }
        }
    }

    /**
     * Each of the two flags is applied only when present: Value becomes the display's auto-lock
     * flag, and CanLock is stored on the session info.
     */
    private void handleAutoLock(Command cmd)
    {
        OptionalValue result = cmd.getBoolean(ValueKey.Value);
        if(result.length > 0)
            this.displaySettings.setAutoLockFlag((Boolean)result.value);
        result = cmd.getBoolean(ValueKey.CanLock);
        if(result.length > 0)
            this.sessionState.autoLock = (Boolean)result.value;
    }

    /**
     * Takes the partner's access-control record and immediately sends the local record back. If
     * viewing the desktop needs confirmation, it asks for that and marks the view connected. It
     * shows the permanently-denied message when control is denied but viewing is fully allowed.
     * Whenever a view is set, onStop is called on it at the end.
     */
    private void handleAccessControl(Command cmd) {
        this.accessControl.handleAccessControl(cmd);
        sendAccessControl();
        if (this.accessControl.accessControl.viewDesktopAccess == AccessLevel.Confirm) {
            Command cmd2 = new Command(CommandType.TVCmdAskConfirmation, CommandSource.LOCAL);
            cmd2.put(AskConfirmationKey.WhatAccess, AccessConfirmationType.AllowPartnerViewDesktop.getValue());
            if (this.commandHandler != null) {
                this.commandHandler.sendCommand(cmd2);
                if (this.clientView != null)
                    this.clientView.setConnected(true);
            } else {
                HtmlLogger.error("SessionRemoteControl", "received_AccessControl: CCommandHandler is null!");
            }
        }
        if ((this.accessControl.accessControl.remoteControlAccess == AccessLevel.DenyAll) && (this.accessControl.accessControl.viewDesktopAccess == AccessLevel.FullAccess))
            com.ixnevan.teamviewerlib.TVApplication.showMessage(com.ixnevan.teamviewerlib.StringResourceIds.remoteControlPermanentlyDenied, null);
        if(this.clientView != null)
            this.clientView.onStop();
    }

    /**
     * Handles the partner's answer to an earlier confirmation request. Each granted branch
     * switches the control type to Custom, raises the matching field to FullAccess and resends the
     * record. An answer without the Answer field changes nothing and leaves controlRequestPending
     * set.
     */
    private void handleAskConfirmation(Command cmd) {
        com.ixnevan.teamviewerlib.OptionalValue<Integer> res = cmd.getInt(AskConfirmationKey.WhatAccess);
        AccessConfirmationType whatAccess = AccessConfirmationType.fromValue(res.value);
        OptionalValue result = cmd.getBoolean(AskConfirmationKey.Answer);
        if(result.length > 0) {
            boolean accessGranted = (Boolean)result.value;
            HtmlLogger.info("SessionRemoteControl", "received TVCmdAskConfirmation " + whatAccess + " allowed=" + result.value);
            switch (whatAccess) {
                case AllowDisableInput: {
                    if (accessGranted) {
                        this.accessControl.accessControl.controlType = ControlType.ControlType_Custom;
                        this.accessControl.accessControl.disableRemoteInput = AccessLevel.FullAccess;
                        sendAccessControl();
                        this.displaySettings.setInputBlockState(BlockInputState.InputBlocked);
                        com.ixnevan.teamviewerlib.TVApplication.showMessage(com.ixnevan.teamviewerlib.StringResourceIds.remoteControlDisableRemoteInputAllowed, null);
                        this.remoteInputDisabled = true;
                    } else {
                        com.ixnevan.teamviewerlib.TVApplication.showMessage(com.ixnevan.teamviewerlib.StringResourceIds.remoteControlDisableRemoteInputDenied, null);
                        HtmlLogger.info("SessionRemoteControl", "Disable remote input denied by partner");
                    }
                    break;
                }
                case AllowPartnerViewDesktop: {
                    if (accessGranted) {
                        this.accessControl.accessControl.controlType = ControlType.ControlType_Custom;
                        this.accessControl.accessControl.viewDesktopAccess = AccessLevel.FullAccess;
                        sendAccessControl();
                        if (this.clientView != null)
                            this.clientView.setConnected(false);
                        if (this.accessControl.accessControl.remoteControlAccess == AccessLevel.DenyAll)
                            com.ixnevan.teamviewerlib.TVApplication.showMessage(com.ixnevan.teamviewerlib.StringResourceIds.remoteControlPermanentlyDenied, null);
                    } else {
                        // A refused desktop view shows a blocking dialog if an activity is active.
                        // It also reports AuthDenied to the handler and passes ViewScreenDenied to
                        // the view through onEventReceived.
                        com.ixnevan.teamviewerlib.gui.BlockingDialog bd;
                        Activity a = com.ixnevan.teamviewerlib.manager.ActivityManager2.getInstance().getActiveActivity();
                        if (a != null) {
                            bd = new com.ixnevan.teamviewerlib.gui.BlockingDialog(a, com.ixnevan.teamviewerlib.StringResourceIds.teamviewer,
                                    com.ixnevan.teamviewerlib.StringResourceIds.remoteControlWasDenied, com.ixnevan.teamviewerlib.StringResourceIds.ok);
                            bd.show();
                        }

                        if (this.commandHandler != null) {
                            this.commandHandler.onAuthResult(AuthResult.AuthDenied);
                        } else {
                            HtmlLogger.error("SessionRemoteControl", "received_AskConfirmation: CCommandHandler is null!");
                        }
                        HtmlLogger.warning("SessionRemoteControl", "view desktop denied by partner!");
                        onEventReceived(ConnectionState.ViewScreenDenied);
                    }
                    break;
                }
                case ControlRemoteTV: {
                    if (accessGranted) {
                        this.accessControl.accessControl.controlType = ControlType.ControlType_Custom;
                        this.accessControl.accessControl.controlRemoteTv = AccessLevel.FullAccess;
                        com.ixnevan.teamviewerlib.TVApplication.showMessage(com.ixnevan.teamviewerlib.StringResourceIds.remoteControlTVAllowed, null);
                        sendAccessControl();
                    } else {
                        com.ixnevan.teamviewerlib.TVApplication.showMessage(com.ixnevan.teamviewerlib.StringResourceIds.remoteControlTVDenied, null);
                        HtmlLogger.warning("SessionRemoteControl", "TeamViewer control denied by partner!");
                    }
                    break;
                }
                case RemoteControlAccess: {
                    if (accessGranted) {
                        this.accessControl.accessControl.controlType = ControlType.ControlType_Custom;
                        this.accessControl.accessControl.remoteControlAccess = AccessLevel.FullAccess;
                        sendAccessControl();
                        if (this.clientView != null)
                            this.clientView.onStop();
                        com.ixnevan.teamviewerlib.TVApplication.showMessage(com.ixnevan.teamviewerlib.StringResourceIds.remoteControlWasAllowed, null);
                    } else {
                        com.ixnevan.teamviewerlib.TVApplication.showMessage(com.ixnevan.teamviewerlib.StringResourceIds.remoteControlWasDenied, null);
                        HtmlLogger.warning("SessionRemoteControl", "remote control access denied by partner!");
                    }
                    break;
                }
                default:
                    break;
            }
            // The flag is cleared for every answered type, including types the switch ignores, so
            // a new request can follow.
            controlRequestPending = false;
        }
    }

    /**
     * A true ClientInput_Disable makes input not allowed. From then on sendCommand drops every
     * command flagged as input until a false value arrives.
     */
    private void handleClientInputDisable(Command cmd) {
        OptionalValue result = cmd.getBoolean(InputKey.ClientInput_Disable);
        if(result.length > 0)
            this.displaySettings.setInputAllowed(!(Boolean)result.value);
    }

    /**
     * Missing fields are logged, but the reconnect still goes ahead with the defaults: an empty
     * router address or session id 0.
     */
    private void handleReconnectToMeeting(Command cmd) {
        String routerIP = "";
        int sessionID = 0;
        OptionalValue<String> strField = cmd.getString(ReconnectKey.TVCmdReconnectToMeeting_RouterIP);
        if(strField.length > 0) {
            routerIP = strField.value;
        } else {
            HtmlLogger.error("SessionRemoteControl", "received_ReconnectToMeeting: router IP missing");
        }
        com.ixnevan.teamviewerlib.OptionalValue<Integer> intField = cmd.getInt(ReconnectKey.TVCmdReconnectToMeeting_SessionID);
        if(intField.length > 0) {
            sessionID = intField.value;
        } else {
            HtmlLogger.error("SessionRemoteControl", "received_ReconnectToMeeting: session id missing");
        }

        if (commandHandler != null)
            commandHandler.reconnectToMeeting(routerIP, sessionID);
        else
            HtmlLogger.error("SessionRemoteControl", "received_ReconnectToMeeting: CCommandHandler is null!");
    }

    /**
     * Calls onStart on the view, then polls isActive every 100 ms for at most 20 sleeps, about two
     * seconds, and calls onRelease whatever the outcome. For example, a view that turns inactive
     * after 350 ms ends the wait after 4 sleeps. Without a view it returns at once.
     */
    private void waitForUiReset()
    {
        if (clientView != null) {
            clientView.onStart();
            int p = 0;
            while (clientView.isActive()) {
                if (p < 20) {
                    try {
                        Thread.sleep(100);
                        p++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        HtmlLogger.error("SessionRemoteControl", "caught exception while wating for resource reset");
                    }
                } else break;
            }
            if (clientView.isActive()) HtmlLogger.error("SessionRemoteControl", "UI resource not reset");
            else HtmlLogger.info("SessionRemoteControl", "UI resource reset");
            clientView.onRelease();
        }
    }

    /**
     * Always sends the complete current record, built from the record itself, rather than only the
     * field that changed.
     */
    private void sendAccessControl() {
        Command cmd = this.accessControl.buildAccessControlCommand(this.accessControl.accessControl);
        if (this.commandHandler != null)
            this.commandHandler.sendCommand(cmd);
        else
            HtmlLogger.error("SessionRemoteControl", "sendAccessControl: CCommandHandler is null!");
    }

    /**
     * The order matters here. The destroyed flag stops further commands, and clearing the handler
     * makes every later send only log. The end of the connection is recorded and reported, and the
     * UI is given time to let go before resources are closed and released. Each handler field is
     * cleared before its close call, so the getters return null during and after teardown.
     */
    @Override
    public synchronized void destroy() {
        this.destroyed = true;
        HtmlLogger.info("SessionRemoteControl", "destroy called");

        commandHandler = null;
        SessionManager sm = SessionManager.getInstance();
        ConnectionProperties sp = sm.getSessionProperties();
        com.ixnevan.teamviewerlib.ConnectionHistory.getInstance().onConnectionEnded(sp.partnerClientId, com.ixnevan.teamviewerlib.PacketType.Ended, sp.loginData.key, null);
        sm.onConnectionState(sm.getSessionId(), ActionCode.ACTION_SESSION_ENDED);
        waitForUiReset();

        // The field is cleared before close and release, so getDisplayBitmap returns null instead
        // of a bitmap from resources being closed.
        ImageCompressor resources = this.displayResources;
        this.displayResources = null;
        if (resources != null) {
            resources.close();
            resources.release();
        }
        this.cursorHandler = null;

        if (this.mouseHandler != null) {
            MouseHandler mouseHandler = this.mouseHandler;
            this.mouseHandler = null;
            mouseHandler.close();
        }

        if (this.keyboardHandler != null) {
            KeyboardHandler keyboardHandler = this.keyboardHandler;
            this.keyboardHandler = null;
            keyboardHandler.close();
        }
        setClientView(null);
        setListener(null);
        this.sessionState = null;
        this.accessControl = null;
        MultimediaManager.destroy();
        this.audioReceiver = null;
    }

    public void setListener(com.ixnevan.teamviewerlib.display.ScreenUpdateListener cba)
    {
        this.listener = cba;
    }

    /**
     * Synchronized with destroy, so a command is never handled halfway through teardown. Audio and
     * multimedia types are forwarded unchanged to audioReceiver. Display-related types go to their
     * handlers, and unknown types are logged.
     */
    @Override
    public final synchronized void onMessageReceived(Command cmd) {
        if (this.destroyed) {
            HtmlLogger.error("SessionRemoteControl", "processCommand: destroy was called");
        } else {

        switch (cmd.getType()) {
            case TVCmdUpdate:
            case TVCmdCombinedCommands: {
                if (this.displayResources != null)
                    this.displayResources.handleUpdate(cmd, this.listener);
                else
                    HtmlLogger.warning("SessionRemoteControl", "processCommand: compress is null");
                break;
            }
            case TVCmdDataCache: {
                handleDataCache(cmd);
                break;
            }
            case TVCmdRemoteAudioData: {
                this.audioReceiver.enqueue(cmd);
                break;
            }
            case TVCmdInitRemoteAudio: {
                this.audioReceiver.enqueue(cmd);
                break;
            }
            case TVCmdMMAudData: {
                this.audioReceiver.enqueue(cmd);
                break;
            }
            case TVCmdMMInit: {
                this.audioReceiver.enqueue(cmd);
                break;
            }
            case TVCmdMMQuit: {
                this.audioReceiver.enqueue(cmd);
                break;
            }
            case TVCmdMMVidData: {
                this.audioReceiver.enqueue(cmd);
                break;
            }
            // These types are accepted without action, so they do not reach the default branch and
            // its warning.
            case TVCmdMMPing:
            case TVCmdEmpty:
            case TVCmdDataTransceiverInfos:
            case TVCmdDataTransceiverInit:
            case TVCmdSemanticDesktopInfo:
            case TVCmdClipboard: break;
            case TVCmdMMVideoFrameAck: {
                this.audioReceiver.enqueue(cmd);
                break;
            }
            case TVCmdMMAdjust: {
                this.audioReceiver.enqueue(cmd);
                break;
            }
            case TVCmdMMNoiseGateEnable: {
                this.audioReceiver.enqueue(cmd);
                break;
            }
            // The partner's session info is stored first, and then the local session info is sent
            // in reply.
            case TVCmdInfo: {
                this.sessionState.processSessionInfo(cmd);
                sendSessionInfo();
                break;
            }
            case TVCmdEcho: {
                handleEcho(cmd);
                break;
            }
            case TVCmdDisplayParams: {
                handleDisplayParams(cmd);
                break;
            }
            case TVCmdCursor: {
                this.cursorHandler.onCursorReceived(cmd);
                break;
            }
            case TVCmdSendAccessControl: {
                handleAccessControl(cmd);
                break;
            }
            case TVCmd_Permission: {
                HtmlLogger.info("SessionRemoteControl", "received TVCmd_Permission");
                break;
            }
            case TVCmdWindowsSessionInfo: {
                this.sessionState.stateTracker.handleSessionInfo(cmd);
                break;
            }
            case TVCmdAskConfirmation: {
                handleAskConfirmation(cmd);
                break;
            }
            case TVCmdClientInputDisable:
                handleClientInputDisable(cmd);
                break;
            case TVCmdReconnectToMeeting:
                handleReconnectToMeeting(cmd);
                break;
            case TVCmdDisplay:
                handleDisplayState(cmd);
                break;
            case TVCmdChat:
                handleChatMessage(cmd);
                break;
            case TVCmdTelephoneConference:
                handleTelephoneConference(cmd);
                break;
            case TVCmdAutoLockWorkstation:
                handleAutoLock(cmd);
                break;

            default:
                HtmlLogger.warning("SessionRemoteControl", "unexpected TVCommand " + cmd);
                break;
            }
        }
    }

    /**
     * Commands flagged as input are passed on only while the display settings allow input. All
     * other commands pass whenever a handler exists. In every other case the command is dropped
     * without a log entry.
     */
    @Override
    public final void sendCommand(Command cmd, boolean inputCommand) {
        if ((!inputCommand || this.displaySettings.isInputAllowed()) &&
            (this.commandHandler != null)) {
            this.commandHandler.sendCommand(cmd);
        }
    }

    /**
     * A view set while viewing the desktop still needs confirmation is marked connected at once,
     * the same as handleAccessControl does. A null view clears the field without further checks.
     */
    public void setClientView(com.ixnevan.teamviewerlib.gui.RemoteFrameListener view) {
        this.clientView = view;

        AccessControlHandler ac = this.accessControl;
        if ((view != null) && (ac != null) && (ac.accessControl != null) && (ac.accessControl.viewDesktopAccess == AccessLevel.Confirm))
            view.setConnected(true);
    }

    @Override
    public void onEventReceived(ConnectionState state) {
        if (this.clientView != null)
            this.clientView.onStateChanged(state);
    }

    /**
     * Returns null, with an error log, once destroy has cleared the handler.
     */
    @Override
    public final StatisticManager getStatistics() {
        StatisticManager stats = null;
        CommandHandler handler = this.commandHandler;
        if (handler != null)
            stats = handler.getStatistics();
        else {
            HtmlLogger.error("SessionRemoteControl", "getStatistics: CCommandHandler is null!");
        }
        return stats;
    }

    /**
     * A one-shot read: the first call returns the warning fixed in the constructor, and every
     * later call returns Undefined until a new session object is created.
     */
    @Override
    public CommercialWarning getWarning() {
        CommercialWarning tmp = this.warningState;
        this.warningState = CommercialWarning.Undefined;
        return tmp;
    }

    /**
     * Falls back to DenyAll after destroy has cleared the access-control handler.
     */
    @Override
    public final AccessLevel getRemoteControlAccess() {
        AccessLevel remoteControlAccess = AccessLevel.DenyAll;
        if(this.accessControl != null)
            remoteControlAccess = this.accessControl.accessControl.remoteControlAccess;
        else {
            HtmlLogger.error("SessionRemoteControl", "getRemoteControlAccess: access control is null");
        }
        return remoteControlAccess;
    }

    /**
     * Does nothing while a request is pending. The pending flag is set only if the request was
     * actually handed to the command handler.
     */
    @Override
    public void requestControl() {
        if (!this.controlRequestPending) {
            Command cmd = new Command(CommandType.TVCmdAskConfirmation, CommandSource.LOCAL);
            cmd.put(AskConfirmationKey.WhatAccess,
                AccessConfirmationType.RemoteControlAccess.getValue());
            if (this.commandHandler != null) {
                this.commandHandler.sendCommand(cmd);
                this.controlRequestPending = true;
            } else {
                HtmlLogger.error("SessionRemoteControl", "requestControl: CCommandHandler is null!");
            }
        }
    }

    @Override
    public boolean isMeeting() {
        return false;
    }

    @Override
    public final RemoteSettings getRemoteSettings() {
        return this.displaySettings;
    }

    @Override
    public final SessionInfo getSessionInfo() {
        return this.sessionState;
    }

    /**
     * Builds the local session info reply. The user name is the device model unless the keep-alive
     * buddy list is online, in which case it is the buddy-list login name. The capability flags
     * are fixed values. The quality fields come from the display settings' quality settings, and
     * the participant id is that of SessionManager.
     */
    @Override
    public void sendSessionInfo() {
        Settings2 st = Settings2.getInstance();

        ConnectionProperties settings = SessionManager.getInstance().getSessionProperties();
        Command cmd = new Command(CommandType.TVCmdInfo, CommandSource.LOCAL);
        cmd.put(SessionInfoKey.DyngateID, st.getClientId());
        String loginName = Build.MODEL;
        KeepAliveManager keepAliveManager = TVApplication.getInstance().getKeepAliveManager();
        if (keepAliveManager != null) {
            BuddyList buddyList = keepAliveManager.getBuddyList();
            if (buddyList.getConnectionState() == com.ixnevan.teamviewerlib.buddy.ConnectionState.online) {
                loginName = buddyList.getLoginName();
            }
        }
        cmd.put(SessionInfoKey.UserName, loginName);
        cmd.put(SessionInfoKey.Version, st.getVersionString());
        cmd.put(SessionInfoKey.OperatingSystem, st.getWindowsVersion());
        cmd.put(SessionInfoKey.SendStatistics, settings.secure);
        cmd.put(SessionInfoKey.Has_AccessControl, true);
        cmd.put(SessionInfoKey.Has_AccessControl_2, true);
        cmd.put(SessionInfoKey.Has_VPN, false);
        cmd.put(SessionInfoKey.CanTelephoneConference, true);

        cmd.put(SessionInfoKey.CanAudio, true);
        cmd.put(SessionInfoKey.CanVideo, false);
        cmd.put(SessionInfoKey.CanFileShare, false);
        cmd.put(SessionInfoKey.CanUpdate, false);
        cmd.put(SessionInfoKey.CanDragDropFiletransfer, false);
        cmd.put(SessionInfoKey.CanRemoteSysinfo, false);
        cmd.put(SessionInfoKey.CanAccessMultiMonitors, false);

        RemoteSettings info = getRemoteSettings();
        if (info != null) {
            QualitySettings qs = info.getQualitySettings();
            cmd.put(SessionInfoKey.QualityMode, qs.getQualityCode());
            cmd.put(SessionInfoKey.BPP, qs.blockSize);
            cmd.put(SessionInfoKey.Quality, qs.jpegQuality);
            cmd.put(SessionInfoKey.UseHooks, qs.supportsCompression);
            cmd.put(SessionInfoKey.UseAeroGlass, qs.supportsScaling);
            cmd.put(SessionInfoKey.Remove_Wallpaper, qs.removeWallpaper);
            cmd.put(SessionInfoKey.ServerCursor, qs.showRemoteCursor);
        } else {
            HtmlLogger.error("SessionRemoteControl", "sendInfo: remote settings not found");
        }

        cmd.put(SessionInfoKey.ParticipantIdentifier, SessionManager.ownParticipantId.getPayload());
        HtmlLogger.info("SessionRemoteControl", "*** own ParticipantIdentifier: " + SessionManager.ownParticipantId);

        if (this.commandHandler != null)
            this.commandHandler.sendCommand(cmd);
        else
            HtmlLogger.error("SessionRemoteControl", "sendInfo: CCommandHandler is null!");
    }

    /**
     * True on Android API level 8 and above. It is public and not final, and setTileCacheEnabled
     * reads it on each call.
     */
    public static boolean hasTileCacheSupport = Build.VERSION.SDK_INT >= 8;

    /** whether the display of this session uses the tile cache (set with the display params) */
    private boolean tileCacheEnabled = false;

    /**
     * tileCacheEnabled decides later whether handleDataCache acts on clear-cache requests.
     */
    private void setTileCacheEnabled(boolean enabled) {
        tileCacheEnabled = enabled && hasTileCacheSupport;
    }

    /**
     * Returns null before the first successful display-params command, after a failed create and
     * after destroy.
     */
    public final Bitmap getDisplayBitmap() {
        return this.displayResources != null ? this.displayResources.getBitmap() : null;
    }

    public final MouseHandler getMouseHandler() {
        return this.mouseHandler;
    }

    public final KeyboardHandler getKeyboardHandler() {
        return this.keyboardHandler;
    }

    /**
     * Sends a request to disable the partner's input only when nothing is pending, input is not
     * yet disabled, and the access record says Confirm. If any of these does not hold, it returns
     * false and sends nothing.
     */
    public boolean askForDisablingRemoteInput() {
        boolean requested = true;
        if (!controlRequestPending && !remoteInputDisabled && accessControl != null && accessControl.accessControl.disableRemoteInput == AccessLevel.Confirm) {
            Command cmd = new Command(CommandType.TVCmdAskConfirmation, CommandSource.LOCAL);
            cmd.put(AskConfirmationKey.WhatAccess, AccessConfirmationType.AllowDisableInput.getValue());
            if (commandHandler != null) {
                commandHandler.sendCommand(cmd);
                controlRequestPending = true;
            } else {
                HtmlLogger.error("SessionRemoteControl", "askForDisablingRemoteInput: CCommandHandler is null!");
            }
        } else {
            requested = false;
        }
        return requested;
    }

    /**
     * Walks the partner's resolution list from its last entry to its first and picks the first one
     * whose width and height both fit the maximum texture size. With a maximum of 2048 and a list
     * of 1024x768, 1920x1080, 2560x1440, it rejects 2560x1440 and picks 1920x1080. If nothing
     * fits, or setResolution refuses the choice, it logs a failure.
     */
    public void findFittingResolution() {
        int maxTextureSize = LocalConstraints.getInstance().getMaxTextureSize();
        if (maxTextureSize > 0) {
            String newRes = "";
            List<ScreenResolution> resList = displaySettings.getResolutionsCopy();
            for (int i = resList.size() - 1; i >= 0; i--) {
                ScreenResolution res = resList.get(i);
                if ((res.width <= maxTextureSize) && (res.height <= maxTextureSize)) {
                    newRes = res.width + "x" + res.height;
                    HtmlLogger.logInfoFormatted("SessionRemoteControl", "New Resolution is " + newRes + ". MaxTextureSize is " + maxTextureSize);
                    break;
                }
            }

            if ((newRes != "") && (displaySettings.setResolution(newRes)))
                return;
            HtmlLogger.error("SessionRemoteControl", "Finding a new resolution failed!");
        } else {
            HtmlLogger.error("SessionRemoteControl", "Want to find a fitting resolution, but maxTextureSize is 0!");
        }
    }
}
