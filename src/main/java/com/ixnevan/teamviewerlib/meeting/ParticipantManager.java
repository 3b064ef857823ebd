/*
 * Keeps the meeting's participant table, an on/off flag per meeting setting and this client's
 * right value per stream type, and applies participant-manager commands to them. handlePMCommand
 * is the entry point: it checks the command type, reads the change type and routes to one of three
 * handlers. These handlers replace a participant's properties, set a meeting setting or store an
 * own stream right, and the last two also dispatch an event through EventHub. The class is a
 * lazily created singleton, and destroy drops it so the next getInstance starts empty. Outgoing
 * commands announcing the admin and participants' properties go through SessionManager.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.OptionalValue;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ParticipantManager
{
  private static ParticipantManager instance;
  
  public static ParticipantManager getInstance()
  {
    // Created on first use. After destroy, the next call builds a fresh instance with an empty
    // table and default settings and rights.
    if (instance == null)
    {
      instance = new ParticipantManager();
    }
    return instance;
  }
  
  static public void destroy()
  {
    instance = null;
    HtmlLogger.info("ParticipantManager", "destroyed");
  }
  
  private ParticipantManager()
  {
    // Both EnumMaps are pre-filled: each StreamType starts with right 0 and each MeetingSetting
    // with false, so every key holds a value from the start.
    for (StreamType type : StreamType.values())
    {
      streamRights.put(type, 0);
    }
    for (MeetingSetting setting : MeetingSetting.values())
    {
      meetingSettings.put(setting, false);
    }
  }
  
  /**
   * Participant id, type, name and visibility are required; if any is missing, the method logs and
   * returns false before changing anything. Stream features are optional and default to an empty
   * FeatureVector. The participant must already be in the table, and its properties are replaced
   * as a whole.
   */
  private boolean processHandleParticipantProperties(Command command)
  {
    boolean success = false;
    
    ParticipantId pId = ParticipantId.UNKNOWN;
    ParticipantType newType = ParticipantType.ParticipantType_UNKNOWN;
    String newName;
    boolean visible;
    FeatureVector featureVector = new FeatureVector();
    
    
    OptionalValue<byte[]> pIdValue = command.getByteArrayParam(PMCommandParam.UpdatePM_ModifyParticipantProperties_ParticipantID);
    // A size above 0 marks the parameter as present in the command; this check is used for every
    // parameter below.
    if (pIdValue.size > 0)
    {
      pId = ParticipantId.fromBytes(pIdValue.value);
    }
    else
    {
      HtmlLogger.error("ParticipantManager", "processHandleParticipantProperties: pid missing");
      return success;
    }
      
    
    
    OptionalValue<Integer> typeValue = command.getIntParam(PMCommandParam.UpdatePM_ModifyParticipantProperties_NewType);
    if (typeValue.size > 0)
    {
      newType  = ParticipantType.fromValue(typeValue.value);
    }
    else
    {
      HtmlLogger.error("ParticipantManager", "processHandleParticipantProperties: Type missing");
      return success;
    }
    
    
    OptionalValue<String> name = command.getStringParam(PMCommandParam.UpdatePM_ModifyParticipantProperties_Name);
    if (name.size > 0)
    {
      newName = name.value;
    }
    else
    {
      HtmlLogger.error("ParticipantManager", "processHandleParticipantProperties: Name missing");
      return success;
    }
    
    OptionalValue visiblePar = command.getBooleanParam(PMCommandParam.UpdatePM_ModifyParticipantProperties_Visibility);
    if (visiblePar.size > 0)
    {
      visible = (Boolean) visiblePar.value;
    }
    else
    {
      HtmlLogger.error("ParticipantManager", "processHandleParticipantProperties: Visibility missing");
      return success;
    }
    
    OptionalValue<byte[]> featureParameter = command.getByteArrayParam(PMCommandParam.UpdatePM_ModifyParticipantProperties_StreamFeatures);
    if (featureParameter.size > 0)
    {
      featureVector.deserialize(featureParameter.value);
    }
    
    
    Participant participant = ParticipantManager.getInstance().getParticipant(pId);
    if (participant != null)
    {
      ParticipantProperties newProps = new ParticipantProperties(pId, newName, newType, visible, featureVector);
      participant.setProperties(newProps);
      
      // When the updated participant is this client, the new name is also stored in Settings2 as
      // the meeting name.
      if (pId.isEqual(SessionManager.ownParticipantId))
      {
        Settings2.getInstance().setMeetingName(newName);
      }
      success = true;
    }
    else
    {
      HtmlLogger.error("ParticipantManager", "processHandleParticipantProperties: participant not found");
    }
    return success;
  }
  
  /**
   * If the setting and state are both present, the parsed setting is stored and the method returns
   * true. If either is missing, false is stored under MeetingSetting_NONE and the method returns
   * false. In both cases the settings-changed event is still dispatched with the stored type and
   * value.
   */
  private boolean processHandleMeetingSettings(Command command)
  {
    boolean success = false;
    
    MeetingSetting type = MeetingSetting.MeetingSetting_NONE;
    boolean newState;
    
    OptionalValue<Integer> typeValue = command.getIntParam(PMCommandParam.UpdatePM_ModifyMeetingSettings_Setting);
    OptionalValue stateValue = command.getBooleanParam(PMCommandParam.UpdatePM_ModifyMeetingSettings_SetSetting);
    
    if (typeValue.size > 0 && stateValue.size > 0)
    {
      type = MeetingSetting.fromValue(typeValue.value);
      newState = (Boolean) stateValue.value;
      success = true;
      
      
    }
    else
    {
      newState = false;
      HtmlLogger.error("ParticipantManager", "processHandleMeetingSettings: MeetingSettings or state incomplete");
    }
    
    // This runs on both paths, so an incomplete command still overwrites the MeetingSetting_NONE
    // entry.
    meetingSettings.put(type, newState);
    
    EventProperties eventProps = new EventProperties();
    eventProps.putEnum(EventParamKey.EP_MEETING_MEETING_SETTING_TYPE, type);
    eventProps.putBool(EventParamKey.EP_MEETING_MEETING_SETTING_VALUE, newState);
    
    EventHub.getInstance().dispatch(EventType.EVENT_MEETING_MEETING_SETTINGS_CHANGED, eventProps);
    return success;
  }
  /**
   * Reads the participant id, stream type and right value in nested order, and logs the first one
   * that is missing. A right is stored and announced only when it is addressed to this client's
   * own participant id; rights for other participants are read and then ignored. This method
   * returns false on every path.
   */
  private boolean processHandleMeetingStreamRightSetting(Command command)
  {
    StreamType streamType = StreamType.StreamType_Unknown;
    int rightType;
    
    OptionalValue<byte[]> pIdValue = command.getByteArrayParam(PMCommandParam.UpdatePM_ModifyRightForStreams_ParticipantId);
    if (pIdValue.size > 0)
    {
      ParticipantId pId = ParticipantId.fromBytes(pIdValue.value);
      
      OptionalValue<Integer> typeValue = command.getIntParam(PMCommandParam.UpdatePM_ModifyRightForStreams_StreamType);
      if (typeValue.size > 0)
      {
        streamType = StreamType.fromValue(typeValue.value);
        
        OptionalValue<Integer> rightValue = command.getIntParam(PMCommandParam.UpdatePM_ModifyRightForStreams_RightType);
        if (rightValue.size > 0)
        {
          rightType = rightValue.value;
          
          
          if (SessionManager.ownParticipantId.isEqual(pId))
          {
            // streamRights holds only this client's rights, one integer per StreamType, replacing
            // the value set in the constructor.
            streamRights.put(streamType, rightType);
            
            EventProperties eventProps = new EventProperties();
            eventProps.putInt(EventParamKey.EP_MEETING_STREAM_RIGHT_RIGHT_TYPE, rightType);
            eventProps.putEnum(EventParamKey.EP_MEETING_STREAM_RIGHT_STREAM_TYPE, streamType);
            
            EventHub.getInstance().dispatch(EventType.EVENT_MEETING_MEETING_STREAM_RIGHTS_CHANGED, eventProps);
            
            
            
            
            
          }
        }
        else
        {
          HtmlLogger.error("ParticipantManager", "processHandleMeetingStreamRightSetting: rightType missing");
        }
      }
      else
      {
        HtmlLogger.error("ParticipantManager", "processHandleMeetingStreamRightSetting: missing stream type");
      }
    }
    else
    {
      HtmlLogger.error("ParticipantManager", "processHandleMeetingStreamRightSetting: missing pid");
    }
    return false;
  }
  
  final public boolean removeParticipant(ParticipantId pId)
  {
    Participant participant = participants.get(pId);
    boolean success = false;
    if (participant != null)
    {
      participants.remove(pId);
      success = true;
    }
    else
      success = false;
    return success;
  }
  
  /**
   * Refuses null properties and ids that are already present, so an existing participant is never
   * overwritten here. Changes to an existing participant go through Participant.setProperties, as
   * in processHandleParticipantProperties.
   */
  final public boolean addParticipant(ParticipantProperties props)
  {
    boolean success = true;
    if (props == null || participants.get(props.participantId) != null)
    {
      success = false;
    }
    else
    {
      Participant part = new Participant(props);
      
      participants.put(props.participantId, part);
      
      success = true;
    }
    return success;
  }
  
  final public boolean handlePMCommand(Command command)
  {
    boolean success = false;
    // Only MeetingPMCommand commands that carry a change type are handled. Any other command is
    // logged as invalid and returns false.
    if (CommandType.fromValue(command.getRawType()) == CommandType.MeetingPMCommand &&
        command.getNumberParam(PMCommandParam.MeetingPMCommand_ChangeType).size > 0)
    {
      OptionalValue<Integer> changetype = command.getNumberParam(PMCommandParam.MeetingPMCommand_ChangeType);
      if (changetype.size > 0)
      {
        PMCommandParam ct = PMCommandParam.fromValue(changetype.value);
        switch (ct)
        {
          case UpdatePM_ModifyParticipantProperties:
            success = processHandleParticipantProperties(command);
            break;
          case UpdatePM_ModifyMeetingSettings:
            success = processHandleMeetingSettings(command);
            break;
          case UpdatePM_ModifyRightForStreams:
            success = processHandleMeetingStreamRightSetting(command);
            break;
          // Change types other than the three above return false without a log.
          default:
            
            break;
        }
      }
    }
    else
    {
      HtmlLogger.error("ParticipantManager", "handlePMCommand: invalid command");
    }
    return success;
  }
  
  
  public final Participant getParticipant(ParticipantId id)
  {
    return participants.get(id);
  }
  
  
  /**
   * Builds a new list from the current keys, so later table changes do not alter it. The
   * ConcurrentHashMap iterator tolerates concurrent adds and removes while copying.
   */
  public final ParticipantIdList getParticipantIds()
  {
    ParticipantIdList output = new ParticipantIdList();
    
    Set keys = participants.keySet();
    
    Iterator keysIter = keys.iterator();
    while (keysIter.hasNext())
    {
      ParticipantId pid = (ParticipantId)keysIter.next();
      output.add(pid);
    }
    
    return output;
  }
  
  
  /**
   * Returns null, after logging, when pid is not in the table.
   */
  public final ParticipantProperties getParticipantProperties(ParticipantId pid)
  {
    ParticipantProperties output = null;
    Participant participant = getParticipant(pid);
    if(participant != null)
    {
      output = participant.getProperties();
    }
    else
    {
      HtmlLogger.error("ParticipantManager", "getParticipantProperties: participant not found: " + pid);
    }
    return output;
  }
  
  public final ParticipantId getAdminParticipant()
  {
    return adminParticipant;
  }
  
  public final void setAdminParticipant(ParticipantId admin)
  {
    adminParticipant = admin;
  }
  
  /**
   * Being a ConcurrentHashMap lets getParticipantIds and broadcastOwnProperties iterate while
   * other threads add or remove participants, without ConcurrentModificationException.
   */
  private final Map<ParticipantId, Participant> participants = new ConcurrentHashMap<ParticipantId, Participant>();
  private final Map meetingSettings = new EnumMap<MeetingSetting, Boolean>(MeetingSetting.class);
  private final Map streamRights = new EnumMap<StreamType, Integer>(StreamType.class);
  private ParticipantId adminParticipant = ParticipantId.UNKNOWN;
  
  /**
   * Sends a MeetingPMCommand naming the current admin participant manager, with state Initialized
   * and no error, to the default destination. It is still sent when the admin is UNKNOWN; in that
   * case an error is only logged.
   */
  public final void sendCurrentAdminParticipantManager(ParticipantId targetPid)
  {
    Command command = new Command(CommandType.MeetingPMCommand);
    
    
    command.addParam(PMCommandParam.MeetingPMCommand_UpdateState, PMRequestState.EPMRequestState_Initialized.getValue());
    command.addParam(PMCommandParam.MeetingPMCommand_ChangeType, PMCommandParam.UpdatePM_SetAdminParticipantManager.getValue());
    
    command.addParam(PMCommandParam.UpdatePM_SetAdminParticipantManager_ParticipantID,
                             adminParticipant.toBytes());
    if (adminParticipant.isEqual(ParticipantId.UNKNOWN))
      HtmlLogger.error("ParticipantManager", "sendCurrentAdminParticipantManager: current admin pm is unknown");
    
    // Error is always MeetingError_None, because this is an announcement rather than a reply to a
    // failure.
    command.addParam(ControlSourceField.Error, MeetingError.MeetingError_None.getValue());
    
    command.addParam(ControlSourceField.Destination, CommandSource.DEFAULT_DESTINATION.toBytes());
    
    
    SessionManager.getInstance().sendCommand(command);
    
  }
  
  /**
   * Sends one ModifyParticipantProperties command for each participant in the table, not only for
   * this client. Each command is filled from that participant's properties through addToCommand.
   */
  public final void broadcastOwnProperties(ParticipantId ownPid)
  {
    Iterator keyIter = participants.keySet().iterator();
    while (keyIter.hasNext())
    {
      ParticipantId targetPid = (ParticipantId)keyIter.next();
      
      // A new Command is built on each pass, so parameters from one participant do not carry over
      // to the next.
      Command command = new Command(CommandType.MeetingPMCommand);
      
      
      command.addParam(PMCommandParam.MeetingPMCommand_UpdateState, PMRequestState.EPMRequestState_Initialized.getValue());
      command.addParam(PMCommandParam.MeetingPMCommand_ChangeType, PMCommandParam.UpdatePM_ModifyParticipantProperties.getValue());
      
      command.addParam(ControlSourceField.Error, MeetingError.MeetingError_None.getValue());
      
      command.addParam(ControlSourceField.Destination, CommandSource.DEFAULT_DESTINATION.toBytes());
      
      ParticipantProperties properties = getParticipantProperties(targetPid);
      
      // A participant removed between reading its key and this lookup yields null, and then
      // nothing is sent for it.
      if (properties != null)
      {
        
        command = properties.addToCommand(command);
        
        SessionManager.getInstance().sendCommand(command);
      }
      else
      {
        HtmlLogger.error("ParticipantManager", "setOwnParticipantName: own properties not found");
      }
    }
  }
}
