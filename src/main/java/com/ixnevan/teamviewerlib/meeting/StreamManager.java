/*
 * Routes incoming meeting control commands by type to handlers that track data streams and
 * participants, and builds the registration commands for this side's outgoing streams. Outgoing
 * registration takes two steps: registerOutgoingStream or registerPrivateStream stamps a
 * StreamInfo with a fresh command number and returns a command for the caller to send. A later
 * MeetingRegisterStream reply carrying that number as ResponseToCommandNr binds the stream id from
 * the reply and flushes any commands queued on that StreamInfo. Registrations from other
 * participants become DataStreamIn objects handed to the CmdStreamHandler, and some of them also
 * get a subscribe request. Participant and subscription changes are passed to ParticipantManager
 * or the callback and announced through EventHub.
 */
package com.ixnevan.teamviewerlib.meeting;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.MeetingCommandHandler;
import com.ixnevan.teamviewerlib.OptionalValue;
import com.ixnevan.teamviewerlib.StreamParam;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.audio.AudioManager2;
import com.ixnevan.teamviewerlib.cmdhandler.CmdStreamHandler;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionMode;
import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.Map;

public class StreamManager implements MeetingCommandHandler
{
  /**
   * Receives registered streams, subscriptions and buffered commands; reset sets it to null, and
   * the stream handlers then skip all callback work.
   */
  private CmdStreamHandler callback;
  private ParticipantManager participants;

  /**
   * One StreamInfo per DefaultStream kind, filled only by the constructor; its streamId and
   * commandNumber fields record whether each kind is unregistered (both 0), pending (commandNumber
   * set) or registered (streamId set).
   */
  private final Map defaultStreams = new HashMap();
  /**
   * StreamInfo for private outgoing streams, keyed by the ParticipantId passed to
   * registerPrivateStream; in this class only reset removes entries.
   */
  private final Map privateStreams = new HashMap();

  public StreamManager(CmdStreamHandler paramCmdStreamHandler)
  {
    this.callback = paramCmdStreamHandler;
    this.participants = ParticipantManager.getInstance();

    // Creates the seven default stream slots, misc through VPN, each starting unregistered so that
    // registerOutgoingStream accepts it.
    StreamInfo localStreamInfo = StreamInfo.createForStreamType(StreamType.StreamType_Misc);
    this.defaultStreams.put(DefaultStream.DefaultStream_Misc, localStreamInfo);

    localStreamInfo = StreamInfo.createForStreamType(StreamType.StreamType_Screen);
    this.defaultStreams.put(DefaultStream.DefaultStream_Screen, localStreamInfo);

    localStreamInfo = StreamInfo.createForStreamType(StreamType.StreamType_Audio);
    this.defaultStreams.put(DefaultStream.DefaultStream_Audio, localStreamInfo);

    localStreamInfo = StreamInfo.createForStreamType(StreamType.StreamType_Video);
    this.defaultStreams.put(DefaultStream.DefaultStream_Video, localStreamInfo);

    localStreamInfo = StreamInfo.createForStreamType(StreamType.StreamType_Chat);
    this.defaultStreams.put(DefaultStream.DefaultStream_Chat, localStreamInfo);

    localStreamInfo = StreamInfo.createForStreamType(StreamType.StreamType_File);
    this.defaultStreams.put(DefaultStream.DefaultStream_File, localStreamInfo);

    localStreamInfo = StreamInfo.createForStreamType(StreamType.StreamType_VPN);
    this.defaultStreams.put(DefaultStream.DefaultStream_VPN, localStreamInfo);
  }

  /**
   * Makes the own participant the admin, sends that admin state and the own properties to the
   * given participant, then sends a validated initialisation PM command addressed to it; the admin
   * is set first so the two sends that follow already see the own participant as admin.
   */
  private void sendUpdatePm(ParticipantId paramParticipantId)
  {
    ParticipantManager localParticipantManager = ParticipantManager.getInstance();
    localParticipantManager.setAdminParticipant(SessionManager.ownParticipantId);
    localParticipantManager.sendCurrentAdminParticipantManager(paramParticipantId);
    localParticipantManager.broadcastOwnProperties(paramParticipantId);
    Command localControlMessage = new Command(CommandType.MeetingPMCommand);
    localControlMessage.put(PMCommandParam.MeetingPMCommand_UpdateState, PMRequestState.EPMRequestState_Validated.getValue());
    localControlMessage.put(PMCommandParam.MeetingPMCommand_ChangeType, PMCommandParam.UpdatePM_Initilaisation.getValue());
    localControlMessage.put(ControlSourceField.Error, MeetingError.MeetingError_None.getValue());
    localControlMessage.put(PMCommandParam.UpdatePM_Initilaisation_Mode, 2);
    localControlMessage.put(ControlSourceField.Destination, paramParticipantId.getAddress());
    SessionManager.getInstance().sendCommand(localControlMessage);
    HtmlLogger.info("StreamManager", "update pm sent");
  }

  /**
   * Handles a stream registration. Missing source, stream id or type, a non-zero error, or a
   * source with a zero group or buddy id return false. Compression, priority, defaultEnabled and
   * tolerateLoss fall back to defaults with a log entry; private, cached and requiredFeatures fall
   * back silently. A stream from another participant becomes an incoming stream, and a stream from
   * the own participant completes a pending outgoing registration. Returns true once parsing
   * succeeds, even when nothing was registered.
   */
  private boolean handleStreamRegistered(Command paramControlMessage)
  {
    ParticipantId localParticipantId = null;

    OptionalValue<Integer> localByteBuffer2 = paramControlMessage.getInt(ControlSourceField.Error);

    // A count above zero is taken to mean the field is present; when the error field is absent the
    // command counts as error-free.
    if (localByteBuffer2.count > 0)
    {
      MeetingError localMeetingError = MeetingError.fromValue(localByteBuffer2.value);

      if (localMeetingError != MeetingError.MeetingError_None)
      {
        HtmlLogger.error("StreamManager", "handleStreamRegistered: skip command: meeting error:" + localMeetingError);
        return false;
      }
    }
    OptionalValue<Long> localLongValue1 = paramControlMessage.getLong(ControlSourceField.Source);

    if (localLongValue1.count <= 0)
    {
      return false;
    }

    localParticipantId = new ParticipantId(localLongValue1.value);

    // Both parts of the source id must be non-zero, so a source with group 5 and buddy 0 is
    // rejected.
    if ((localParticipantId.getGroupId() == 0) || (localParticipantId.getBuddyId() == 0))
    {
      HtmlLogger.error("StreamManager", "streamRegistered invalid source: " + localParticipantId);
      return false;
    }

    int streamId = 0;
    boolean defaultEnabled = false;
    boolean isPrivate = false;
    boolean cached = false;
    boolean toleratesLoss = false;
    long requiredFeatures = 0L;
    StreamType localStreamType = StreamType.StreamType_Unknown;
    CompressionType localCompressionType = CompressionType.Compression_Undefined;

    OptionalValue<Integer> localByteBuffer22 = paramControlMessage.getInt(ControlSourceField.StreamIdentifier);

    if (localByteBuffer22.count > 0)
    {
      streamId = localByteBuffer22.value;
    } else {
      HtmlLogger.error("StreamManager", "streamRegistered no stream id");
      return false;
    }

    OptionalValue<Integer> localByteBuffer23 = paramControlMessage.getInt(StreamField.Type);

    if (localByteBuffer23.count > 0)
    {
      localStreamType = StreamType.fromValue(localByteBuffer23.value);
    } else {
      HtmlLogger.error("StreamManager", "streamRegistered no type");
      return false;
    }

    OptionalValue<Integer> localByteBuffer24 = paramControlMessage.getInt(StreamField.Compression);

    if (localByteBuffer24.count > 0)
    {
      localCompressionType = CompressionType.fromValue(localByteBuffer24.value);
    } else {
      HtmlLogger.error("StreamManager", "streamRegistered no compression");
    }

    OptionalValue<Byte> localByteValue = paramControlMessage.getByte(StreamField.Priority);
    byte priority;
    if (localByteValue.count > 0)
    {
      priority = localByteValue.value;
    } else {
      // An absent priority is recorded as 0 and processing goes on.
      priority = 0;
      HtmlLogger.error("StreamManager", "streamRegistered no priority");
    }

    OptionalValue localOptionalValue1 = paramControlMessage.getBoolean(StreamField.DefaultEnabled);

    if (localOptionalValue1.count > 0)
    {
      defaultEnabled = ((Boolean)localOptionalValue1.value).booleanValue();
    } else {
      HtmlLogger.error("StreamManager", "streamRegistered no defaultEnabled flag");
    }

    OptionalValue localOptionalValue2 = paramControlMessage.getBoolean(StreamField.Private);

    if (localOptionalValue2.count > 0)
    {
      isPrivate = ((Boolean)localOptionalValue2.value).booleanValue();
    }

    OptionalValue localOptionalValue3 = paramControlMessage.getBoolean(StreamField.Cached);

    if (localOptionalValue3.count > 0)
    {
      cached = ((Boolean)localOptionalValue3.value).booleanValue();
    }

    OptionalValue<Long> localLongValue2 = paramControlMessage.getLong(StreamField.RequiredFeatures);

    if (localLongValue2.count > 0)
    {
      requiredFeatures = localLongValue2.value;
    }

    OptionalValue localOptionalValue4 = paramControlMessage.getBoolean(StreamField.ToleratesLoss);

    if (localOptionalValue4.count > 0)
    {
      toleratesLoss = ((Boolean)localOptionalValue4.value).booleanValue();
    } else {
      HtmlLogger.warning("StreamManager", "streamRegistered no tolerateLoss flag");
    }

    HtmlLogger.debug("StreamManager", "streamRegistered: streamID=" + streamId + " type=" + localStreamType + " compression=" + localCompressionType + " prio=" + priority + " defaultEnabled=" + defaultEnabled + " private=" + isPrivate + " cached=" + cached + " tolerateLoss=" + toleratesLoss + " requiredFeatures=" + requiredFeatures);

    DataStream localDataStream = null;

    // With no callback, or with a stream id the callback already knows, nothing is registered and
    // the method still returns true.
    if ((this.callback != null) && (!this.callback.hasStream(streamId)))
    {
      // A registration whose source is the own participant is the server's answer to one of this
      // side's register commands, so it takes the outgoing branch.
      if (!localParticipantId.matches(SessionManager.ownParticipantId))
      {
        DataStreamIn localDataStreamIn = new DataStreamIn(this.callback, localCompressionType);

        localDataStreamIn.streamId = streamId;
        localDataStreamIn.defaultEnabled = defaultEnabled;
        localDataStreamIn.isPrivate = isPrivate;
        localDataStreamIn.participant = localParticipantId;
        localDataStreamIn.priority = priority;
        localDataStreamIn.streamType = localStreamType;
        localDataStreamIn.cached = cached;
        localDataStreamIn.toleratesLoss = toleratesLoss;
        localDataStreamIn.compression = localCompressionType;
        localDataStreamIn.requiredFeatures = requiredFeatures;

        boolean doSubscribe = false;

        // Only chat and audio are subscribed to unconditionally; for the two remote-audio types
        // AudioManager2 decides, and every other type is registered without a subscription.
        switch (localStreamType)
        {
        case StreamType_Chat:
          doSubscribe = true;
          break;
        case StreamType_Audio:
          doSubscribe = true;
          break;
        case StreamType_RemoteAudioControl:
        case StreamType_RemoteAudio:
          doSubscribe = AudioManager2.getInstance().handleStreamOpened(localDataStreamIn);
        }

        // A subscription also needs the type to be supported with the stream's required features
        // and the type not to be Misc, and a loss-tolerant stream needs SDK level 9 or higher;
        // when doSubscribe is false nothing is sent. For example, a loss-tolerant audio stream on
        // SDK 8 is still registered but gets no subscription.
        if ((doSubscribe) && (StreamSupport.isSupported(localStreamType, requiredFeatures)) && (localStreamType != StreamType.StreamType_Misc) && ((!localDataStreamIn.toleratesLoss) || (Build.VERSION.SDK_INT >= 9)))
        {
          this.callback.sendSubscribeStream(localParticipantId, streamId, doSubscribe);
        }
        else if ((Build.VERSION.SDK_INT < 9) && (localDataStreamIn.toleratesLoss))
        {
          HtmlLogger.warning("StreamManager", "skipping loss tolerant subscription because Android major version is less than 2.3 " + localDataStreamIn);
        }

        // The subscribe request has already been sent by the time the input stream is registered
        // with the callback.
        if (!this.callback.registerStream(localDataStreamIn))
        {
          HtmlLogger.error("StreamManager", "input stream already registered:" + streamId);
          return false;
        }

        localDataStream = localDataStreamIn;
      }
      else
      {
        // A missing ResponseToCommandNr stays 0, which matches no pending registration, because
        // registerOutgoingStream and registerPrivateStream only ever store fresh command numbers.
        int commandNumber = 0;
        OptionalValue<Integer> localByteBuffer25 = paramControlMessage.getInt(StreamParam.ResponseToCommandNr);

        if (localByteBuffer25.count > 0)
        {
          commandNumber = localByteBuffer25.value;
        }

        StreamInfo localStreamInfo = null;

        if (isPrivate)
        {
          // Every private entry is scanned, and the last one whose commandNumber equals the
          // reply's number wins; if none matches, localStreamInfo stays null and the reply is
          // dropped.
          Iterator localIterator = this.privateStreams.entrySet().iterator();

          while (localIterator.hasNext())
          {
            Map.Entry localEntry = (Map.Entry)localIterator.next();
            // getPrivateStream on the entry's own key returns that entry's value, so this picks
            // the StreamInfo that just matched.
            localStreamInfo = ((StreamInfo)localEntry.getValue()).commandNumber == commandNumber ? getPrivateStream((ParticipantId)localEntry.getKey()) : localStreamInfo;
          }
        }
        else
        {
          // default stream values are the stream type values shifted by one
          DefaultStream localDefaultStream = DefaultStream.fromValue(localStreamType.getValue() + 1);

          localStreamInfo = getDefaultStream(localDefaultStream);
        }

        if (localStreamInfo != null)
        {
          // For default streams the number must equal the one stored by registerOutgoingStream.
          // For example, a pending number of 17 accepts a reply with ResponseToCommandNr 17 and
          // rejects a reply with 16 or with no number.
          if (commandNumber != localStreamInfo.commandNumber)
          {
            HtmlLogger.error("StreamManager", "handleStreamRegistered : command number doesn't match" + commandNumber + " " + localStreamInfo.commandNumber);
            return false;
          }

          DataStreamOut localDataStreamOut = new DataStreamOut();

          localDataStreamOut.defaultEnabled = defaultEnabled;
          localDataStreamOut.isPrivate = isPrivate;
          localDataStreamOut.streamId = streamId;
          localDataStreamOut.participant = localParticipantId;
          localDataStreamOut.priority = priority;
          localDataStreamOut.streamType = localStreamType;
          localDataStreamOut.cached = cached;
          localDataStreamOut.toleratesLoss = toleratesLoss;
          localDataStreamOut.compression = localCompressionType;
          localDataStreamOut.requiredFeatures = requiredFeatures;

          // The stream id is stored on the StreamInfo before the callback registration, so it
          // stays set even if registerPrivateStream below fails.
          localStreamInfo.streamId = streamId;

          if (!this.callback.registerPrivateStream(localDataStreamOut))
          {
            HtmlLogger.error("StreamManager", "output stream already registered:" + streamId);
            return false;
          }

          // Commands queued on this StreamInfo while the registration was pending are sent in
          // queue order and then dropped, all while holding the queue's monitor.
          synchronized (localStreamInfo.queue)
          {
            Iterator localIterator = localStreamInfo.queue.iterator();
            while (localIterator.hasNext())
            {
              Command command2 = (Command)localIterator.next();
              this.callback.sendBCommand(command2);
            }
            localStreamInfo.queue.clear();
          }

          localDataStream = localDataStreamOut;
        }
      }
    }

    // Reached with a null stream when the callback was missing, the stream id was already known,
    // or no pending private registration matched; the method still returns true in all three
    // cases.
    if (localDataStream == null)
    {
      HtmlLogger.error("StreamManager", "ds is null");
    }
    return true;
  }

  /**
   * Handles a stream close by returning any default stream slot with that id to the unregistered
   * state (id and command number 0), so registerOutgoingStream will accept that kind again. Then
   * it removes the private stream from the callback and notifies AudioManager2 for remote-audio
   * types. Private entries in privateStreams are left in place. Returns false on every path.
   */
  private boolean handleStreamClosed(Command paramControlMessage)
  {
    OptionalValue<Integer> localByteBuffer21 = paramControlMessage.getInt(ControlSourceField.Error);

    if (localByteBuffer21.count > 0)
    {
      MeetingError localMeetingError = MeetingError.fromValue(localByteBuffer21.value);

      if (localMeetingError != MeetingError.MeetingError_None)
      {
        HtmlLogger.error("StreamManager", "handleStreamRegistered: skip command: meeting error:" + localMeetingError);
        return false;
      }
    }
    OptionalValue<Integer> localByteBuffer22 = paramControlMessage.getInt(ControlSourceField.StreamIdentifier);

    if (localByteBuffer22.count <= 0)
    {
      return false;
    }

    int streamId = localByteBuffer22.value;

    HtmlLogger.info("StreamManager", "handle close stream: " + streamId);

    Iterator localIterator = this.defaultStreams.values().iterator();
    StreamInfo localStreamInfo;
    while (localIterator.hasNext())
    {
      localStreamInfo = (StreamInfo)localIterator.next();
      if (localStreamInfo.streamId == streamId)
      {
        localStreamInfo.streamId = 0;
        localStreamInfo.commandNumber = 0;
        // Any commands still queued for the closed stream are thrown away unsent, with an error
        // log.
        if (!localStreamInfo.queue.isEmpty())
        {
          localStreamInfo.queue.clear();
          HtmlLogger.error("StreamManager", "buffered commands not empty");
        }
      }
    }

    if (this.callback != null)
    {
      this.callback.removePrivateStream(streamId);
      // The type is looked up through the callback after the private stream has been removed.
      StreamType localStreamType = this.callback.getStreamType(streamId);
      if ((localStreamType == StreamType.StreamType_RemoteAudioControl) || (localStreamType == StreamType.StreamType_RemoteAudio))
      {
        AudioManager2.getInstance().handleStreamClosed(streamId, localStreamType);
      }
    }

    return false;
  }

  /**
   * Builds ParticipantProperties from the command and adds them to ParticipantManager. On success
   * it dispatches a participant-added event and, in RemoteControl or Filetransfer mode, adopts a
   * non-remote participant as the current one while the admin is still ANY. Returns whether the
   * participant was added.
   */
  private boolean handleParticipantAdded(Command paramControlMessage)
  {
    boolean added = false;

    OptionalValue<Integer> localByteBuffer2 = paramControlMessage.getInt(ControlSourceField.Error);

    if (localByteBuffer2.count > 0)
    {
      MeetingError localMeetingError = MeetingError.fromValue(localByteBuffer2.value);

      if (localMeetingError != MeetingError.MeetingError_None)
      {
        HtmlLogger.error("StreamManager", "handleStreamRegistered: skip command: meeting error:" + localMeetingError);
        return false;
      }
    }
    ParticipantProperties localParticipantRecord = new ParticipantProperties(paramControlMessage);

    if (localParticipantRecord != null)
    {
      added = this.participants.addParticipant(localParticipantRecord);

      if (added)
      {
        EventProperties localEventProperties = new EventProperties();
        localEventProperties.putLong(EventParamKey.EP_PARTICIPANT_ID, localParticipantRecord.participantId.toLong());
        EventHub.getInstance().dispatch(EventType.EVENT_MEETING_PARTICIPANT_ADDED, localEventProperties);

        ConnectionMode localConnectionMode = SessionManager.getInstance().getConnectionMode();
        // In RemoteControl mode the first non-remote participant, added while the admin is still
        // ANY, becomes the current participant and is sent the update.
        if ((localConnectionMode == ConnectionMode.RemoteControl) && (ParticipantManager.getInstance().getAdminParticipant().matches(ParticipantId.ANY)) && (!localParticipantRecord.isRemote()))
        {
          CommandSource.currentParticipant = localParticipantRecord.participantId;
          sendUpdatePm(CommandSource.currentParticipant);
        }
        else if ((localConnectionMode != ConnectionMode.Meeting) || (!CommandSource.currentParticipant.matches(ParticipantId.ANY)))
        {
          if ((localConnectionMode == ConnectionMode.Filetransfer) && (ParticipantManager.getInstance().getAdminParticipant().matches(ParticipantId.ANY)) && (!localParticipantRecord.isRemote()))
          {
            CommandSource.currentParticipant = localParticipantRecord.participantId;
            sendUpdatePm(CommandSource.currentParticipant);
          }
        }
      }
      else
      {
        HtmlLogger.error("StreamManager", "handleParticipantAdded: error adding participant  " + localParticipantRecord);
      }
    }

    return added;
  }

  /**
   * Removes the participant named by the source field and dispatches a removal event only if
   * ParticipantManager reports that it removed one; a missing source returns false.
   */
  private boolean handleParticipantRemoved(Command paramControlMessage)
  {
    boolean removed = false;

    OptionalValue<Integer> localByteBuffer2 = paramControlMessage.getInt(ControlSourceField.Error);

    if (localByteBuffer2.count > 0)
    {
      MeetingError localMeetingError = MeetingError.fromValue(localByteBuffer2.value);

      if (localMeetingError != MeetingError.MeetingError_None)
      {
        HtmlLogger.error("StreamManager", "handleStreamRegistered: skip command: meeting error:" + localMeetingError);
        return false;
      }
    }
    OptionalValue<Long> localLongValue = paramControlMessage.getLong(ControlSourceField.Source);

    if (localLongValue.count > 0)
    {
      ParticipantId localParticipantId = new ParticipantId(localLongValue.value);
      removed = this.participants.removeParticipant(localParticipantId);

      if (removed)
      {
        EventProperties localEventProperties = new EventProperties();
        localEventProperties.putLong(EventParamKey.EP_PARTICIPANT_ID, localParticipantId.toLong());
        EventHub.getInstance().dispatch(EventType.EVENT_MEETING_PARTICIPANT_REMOVED, localEventProperties);
      }
    }
    return removed;
  }

  /**
   * Handles a subscribe or unsubscribe for a stream id. The target is the destination field, or
   * the source field when the destination is absent. When the target is the own participant, the
   * callback changes the incoming stream's subscription and an in-stream event follows on success.
   * For any other target, only an out-stream event is dispatched, and the result stays false.
   */
  private boolean handleSubscribeStream(Command paramControlMessage)
  {
    boolean result = false;

    OptionalValue<Integer> localByteBuffer2 = paramControlMessage.getInt(ControlSourceField.Error);

    if (localByteBuffer2.count > 0)
    {
      MeetingError localMeetingError = MeetingError.fromValue(localByteBuffer2.value);

      if (localMeetingError != MeetingError.MeetingError_None)
      {
        HtmlLogger.error("StreamManager", "handleStreamRegistered: skip command: meeting error:" + localMeetingError);
        return false;
      }
    }

    OptionalValue<Integer> localByteBuffer22 = paramControlMessage.getInt(ControlSourceField.StreamIdentifier);
    OptionalValue localOptionalValue = paramControlMessage.getBoolean(SubscribeField.MeetingStreamSubscribe_Enable);
    OptionalValue<Long> localLongValue = paramControlMessage.getLong(ControlSourceField.Destination);
    int streamId = 0;

    if (localByteBuffer22.count > 0)
    {
      streamId = localByteBuffer22.value;

      if (localOptionalValue.count > 0)
      {
        boolean enable = ((Boolean)localOptionalValue.value).booleanValue();
        long target = 0L;

        if (localLongValue.count > 0)
        {
          target = localLongValue.value;
        }
        else
        {
          OptionalValue<Long> localSourceValue = paramControlMessage.getLong(ControlSourceField.Source);
          if (localSourceValue.count > 0)
          {
            target = localSourceValue.value;
          }
        }

        // A target of 0 comes from neither field being present, so the command is logged and
        // ignored.
        if (target == 0L)
        {
          HtmlLogger.error("StreamManager", "subscribeStream: no target");
        }
        else
        {
          ParticipantId localParticipantId = new ParticipantId(target);

          if ((localParticipantId.matches(SessionManager.ownParticipantId)) && (this.callback != null))
          {
            result = this.callback.subscribeStream(streamId, enable);

            if (result)
            {
              StreamType localStreamType1 = this.callback.getStreamType(streamId);

              if (localStreamType1 != null)
              {
                EventProperties localEventProperties1 = new EventProperties();
                localEventProperties1.putLong(EventParamKey.EP_PARTICIPANT_ID, localParticipantId.toLong());
                localEventProperties1.putInt(EventParamKey.EP_STREAM_ID, streamId);
                localEventProperties1.putBool(EventParamKey.EP_STREAM_ENABLE, enable);
                localEventProperties1.putEnum(EventParamKey.EP_STREAM_TYPE, localStreamType1);
                EventHub.getInstance().dispatch(EventType.EVENT_STREAM_IN_SUBSCRIBED, localEventProperties1);
              }
              else
              {
                HtmlLogger.error("StreamManager", "handleSubscribeStream: type of incoming stream not found " + streamId);
              }

            }

          }
          else if (this.callback != null)
          {
            // The private stream type is looked up by stream id alone; the target participant goes
            // only into the event properties.
            StreamType localStreamType2 = this.callback.getPrivateStreamType(streamId);

            if (localStreamType2 != null)
            {
              EventProperties localEventProperties2 = new EventProperties();
              localEventProperties2.putLong(EventParamKey.EP_PARTICIPANT_ID, localParticipantId.toLong());
              localEventProperties2.putInt(EventParamKey.EP_STREAM_ID, streamId);
              localEventProperties2.putBool(EventParamKey.EP_STREAM_ENABLE, enable);
              localEventProperties2.putEnum(EventParamKey.EP_STREAM_TYPE, localStreamType2);
              EventHub.getInstance().dispatch(EventType.EVENT_STREAM_OUT_SUBSCRIBED, localEventProperties2);
              HtmlLogger.debug("StreamManager", "out stream audio subscribed by:" + streamId + " " + localParticipantId);
            }
            else
            {
              HtmlLogger.error("StreamManager", "handleSubscribeStream: type of outgoing stream not found " + streamId);
            }
          }
        }
      }
      else {
        HtmlLogger.error("StreamManager", "subscribeStream: enableStream not found: ");
      }
    } else {
      HtmlLogger.error("StreamManager", "subscribeStream: streamID not found: " + streamId);
    }
    return result;
  }

  /**
   * Passes the PM command to ParticipantManager and dispatches a rights-changed event with no
   * properties when it reports a change.
   */
  private boolean handleParticipantRightChanged(Command paramControlMessage)
  {
    OptionalValue<Integer> localByteBuffer2 = paramControlMessage.getInt(ControlSourceField.Error);

    if (localByteBuffer2.count > 0)
    {
      MeetingError localMeetingError = MeetingError.fromValue(localByteBuffer2.value);

      if (localMeetingError != MeetingError.MeetingError_None)
      {
        HtmlLogger.error("StreamManager", "handleStreamRegistered: skip command: meeting error:" + localMeetingError);
        return false;
      }
    }
    boolean changed = this.participants.handlePMCommand(paramControlMessage);

    if (changed)
    {
      EventProperties localEventProperties = new EventProperties();

      EventHub.getInstance().dispatch(EventType.EVENT_MEETING_PARTICIPANT_RIGHT_CHANGED, localEventProperties);
    }
    return changed;
  }

  private boolean handleSwitchRole(Command paramControlMessage)
  {
    return false;
  }

  /**
   * Always ends the session through SessionManager, showing the license-limit message first when
   * the reason field carries that value; returns false.
   */
  private boolean handleEndSession(Command paramControlMessage)
  {
    HtmlLogger.info("StreamManager", "End Session Received");
    SessionManager localSessionManager = SessionManager.getInstance();

    OptionalValue<Integer> localByteBuffer2 = paramControlMessage.getInt(SessionEndField.Reason);
    if ((localByteBuffer2.count > 0) && (localByteBuffer2.value == SessionEndField.LICENSE_LIMIT_REACHED))
    {
      HtmlLogger.info("StreamManager", "End Session license limit reached");
      TVApplication.showMessage(StringResourceIds.meeting_message_license_participant_limit_reached, null);
    }

    localSessionManager.onConnectionState(localSessionManager.getSessionId(), ActionCode.ACTION_SESSION_ENDED);
    return false;
  }

  /**
   * Returns null when no private stream was registered for the participant.
   */
  public final StreamInfo getPrivateStream(ParticipantId paramParticipantId)
  {
    return (StreamInfo)this.privateStreams.get(paramParticipantId);
  }

  public final StreamInfo getDefaultStream(DefaultStream paramDefaultStream)
  {
    return (StreamInfo)this.defaultStreams.get(paramDefaultStream);
  }

  /**
   * Releases the callback and the participant manager and empties both maps. After this call
   * registerOutgoingStream finds no slot and returns null, and handlers that use the participant
   * manager cannot run.
   */
  public void reset()
  {
    this.callback = null;
    this.participants = null;
    this.defaultStreams.clear();
    this.privateStreams.clear();
  }

  @Override
  public final void handleCommand(Command paramControlMessage)
  {
    // Dispatches on the raw command type and discards each handler's return value; commit-control
    // and restart-cached-stream are matched but ignored, so they don't fall through to the
    // unknown-command log.
    switch (CommandType.fromValue(paramControlMessage.getRawType()))
    {
    case MeetingRegisterStream:
      handleStreamRegistered(paramControlMessage);
      break;
    case MeetingCloseStream:
      handleStreamClosed(paramControlMessage);
      break;
    case MeetingAddParticipant:
      handleParticipantAdded(paramControlMessage);
      break;
    case MeetingRemoveParticipant:
      handleParticipantRemoved(paramControlMessage);
      break;
    case MeetingCommitControl:
    case MeetingRestartCachedStream:
      break;
    case MeetingSubscribeStream:
      handleSubscribeStream(paramControlMessage);
      break;
    case MeetingPMCommand:
      handleParticipantRightChanged(paramControlMessage);
      break;
    case MeetingSwitchRole:
      handleSwitchRole(paramControlMessage);
      break;
    case MeetingEndSession:
      handleEndSession(paramControlMessage);
      break;
    case MeetingLicenseLimitReached:
      handleSessionLimitReached(paramControlMessage);
      break;
    default:
      HtmlLogger.error("StreamManager", "unknown meeting command: " + paramControlMessage.getRawType());
    }
  }

  /**
   * Starts registering a default stream kind and returns the command for the caller to send, or
   * null if the kind is unknown, already registered or still pending. The stream counts as
   * registered only when handleStreamRegistered receives a reply carrying this command number.
   */
  public final Command registerOutgoingStream(DefaultStream paramDefaultStream)
  {
    StreamInfo localStreamInfo = getDefaultStream(paramDefaultStream);

    if ((localStreamInfo == null) || (localStreamInfo.streamId != 0))
    {
      HtmlLogger.error("StreamManager", "registerOutgoingStream: stream already registerd");
      return null;
    }

    if (localStreamInfo.commandNumber != 0)
    {
      HtmlLogger.error("StreamManager", "registerOutgoingStream: CommandNumber != 0");
      return null;
    }

    // The fresh number marks the slot as pending, so a second call before the reply returns null.
    localStreamInfo.commandNumber = Command.nextCommandNumber();

    return localStreamInfo.buildRegisterCommand();
  }

  /**
   * Creates the single private stream slot for a participant and returns its register command, or
   * null when the participant already has one or the StreamInfo could not be created. The slot is
   * stored only after the command has been built.
   */
  public final Command registerPrivateStream(ParticipantId paramParticipantId)
  {
    StreamInfo localStreamInfo = getPrivateStream(paramParticipantId);

    if (localStreamInfo != null)
    {
      HtmlLogger.error("StreamManager", "registerOutgoingStream: stream already registerd");
      return null;
    }

    localStreamInfo = StreamInfo.createForKnownType(DefaultStream.PrivateStream);
    if (localStreamInfo == null)
    {
      HtmlLogger.error("StreamManager", "registerOutgoingStream: CommandNumber != 0");
      return null;
    }

    localStreamInfo.commandNumber = Command.nextCommandNumber();

    Command localControlMessage = localStreamInfo.buildRegisterCommand();

    this.privateStreams.put(paramParticipantId, localStreamInfo);

    return localControlMessage;
  }

  /**
   * Reads the license limit and the counts of declined and kicked participants, each 0 when
   * absent, and shows a formatted message for each non-zero count. A limit of 0 returns false
   * without any message. Formatting and null-pointer failures are logged, and the method still
   * returns true.
   */
  public boolean handleSessionLimitReached(Command paramControlMessage)
  {
    OptionalValue<Integer> localByteBuffer21 = paramControlMessage.getInt(ControlSourceField.Error);

    if (localByteBuffer21.count > 0)
    {
      MeetingError localMeetingError = MeetingError.fromValue(localByteBuffer21.value);

      if (localMeetingError != MeetingError.MeetingError_None)
      {
        HtmlLogger.error("StreamManager", "handleStreamRegistered: skip command: meeting error:" + localMeetingError);
        return false;
      }
    }

    OptionalValue<Integer> localByteBuffer22 = paramControlMessage.getInt(LicenseField.LicenseLimit);

    int licenseLimit = 0;

    if (localByteBuffer22.count > 0)
    {
      licenseLimit = localByteBuffer22.value;
    }

    OptionalValue<Integer> localByteBuffer23 = paramControlMessage.getInt(LicenseField.AddParticipantsDeclined);

    int declined = 0;

    if (localByteBuffer23.count > 0)
    {
      declined = localByteBuffer23.value;
    }

    OptionalValue<Integer> localByteBuffer24 = paramControlMessage.getInt(LicenseField.ParticipantsKicked);

    int kicked = 0;
    if (localByteBuffer24.count > 0)
    {
      kicked = localByteBuffer24.value;
    }

    if (licenseLimit == 0)
    {
      HtmlLogger.error("StreamManager", "handleSessionLimitReached: license limit 0");
      return false;
    }

    try
    {
      Context localContext = TVApplication.getContext();
      Resources localResources = localContext.getResources();

      if (kicked > 0)
      {
        // Each message takes the count first and the limit second. For example, 2 participants
        // kicked under a limit of 5 formats the kicked text with arguments 2 and 5.
        TVApplication.showText(String.format(localResources.getString(StringResourceIds.meeting_message_license_limit_participants_kicked), new Object[] { Integer.valueOf(kicked), Integer.valueOf(licenseLimit) }), null);
      }

      // This check is separate from the kicked one, so a single command can show both messages.
      if (declined > 0)
      {
        TVApplication.showText(String.format(localResources.getString(StringResourceIds.meeting_message_license_limit_participants_declined), new Object[] { Integer.valueOf(declined), Integer.valueOf(licenseLimit) }), null);
      }

    }
    catch (IllegalFormatException localIllegalFormatException)
    {
      // IllegalFormatException from String.format is logged, so a resource text whose placeholders
      // don't fit two integers produces no message instead of an exception.
      HtmlLogger.error("StreamManager", "handleSessionLimitReached: " + localIllegalFormatException.getMessage());
      localIllegalFormatException.printStackTrace();
    } catch (NullPointerException localNullPointerException) {
      HtmlLogger.error("StreamManager", "handleSessionLimitReached: " + localNullPointerException.getMessage());
      localNullPointerException.printStackTrace();
    }

    return true;
  }
}
