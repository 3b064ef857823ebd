/*
 * Describes one meeting stream's registration attributes and turns them into a
 * MeetingRegisterStream command. Two factories choose a concrete subclass, one from a
 * DefaultStream and one from a StreamType; both return null after logging for any value they do
 * not list. The public fields start at defaults (unknown type, priority -128, all flags off, no
 * compression, id and feature mask 0). buildRegisterCommand reads these fields as they stand when
 * it is called.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.StreamParam;

import java.util.LinkedList;
import java.util.List;

public abstract class StreamInfo
{
  public StreamType streamType = StreamType.StreamType_Unknown;
  /**
   * -128 is the lowest value a byte can hold.
   */
  public byte priority =  -128;
  public boolean defaultEnabled = false;
  public boolean toleratesLoss = false;
  public boolean privateStream = false;
  public int streamId = 0;
  public int commandNumber = 0;
  public long requiredFeatures = 0;
  public CompressionType compression = CompressionType.Compression_None;
  public List queue = new LinkedList();
  
  
  
  
  
  
  
  /**
   * The constructor is package-private, so instances come from the factories or subclasses in this
   * package.
   */
  StreamInfo()
  {
  }
  
  
  
  
  
  
  
  /**
   * Maps a DefaultStream to its subclass. Any type not listed returns null after logging, so
   * callers must check the result.
   */
  public static StreamInfo createForKnownType(DefaultStream anyKnownType)
  {
    StreamInfo info = null;
    switch (anyKnownType)
    {
      case PrivateStream:
        info = new PrivateStreamInfo();
        break;
      case DefaultStream_Misc:
        info = new MiscStreamInfo();
        break;
      case DefaultStream_Screen:
        info = new ScreenStreamInfo();
        break;
      case DefaultStream_Audio:
        info = new AudioStreamInfo();
        break;
      case DefaultStream_Video:
        info = new VideoStreamInfo();
        break;
      case DefaultStream_Chat:
        info = new ChatStreamInfo();
        break;
      case DefaultStream_File:
        info = new FileStreamInfo();
        break;
      case DefaultStream_VPN:
        info = new VpnStreamInfo();
        break;
      default:
        HtmlLogger.error("StreamInfo", "Factory: unknown DefaultStream");
        info = null;
        break;
    }
    return info;
  }
  
  
  
  
  
  
  
  /**
   * Unlike createForKnownType, this has no private-stream case. StreamType_RemoteAudio and
   * StreamType_RemoteAudioControl both produce a RemoteAudioStreamInfo. Callers must check for
   * null.
   */
  static public StreamInfo createForStreamType(StreamType streamType)
  {
    StreamInfo info = null;
    switch (streamType)
    {
      case StreamType_Misc:
        info = new MiscStreamInfo();
        break;
      case StreamType_Screen:
        info = new ScreenStreamInfo();
        break;
      case StreamType_Audio:
        info = new AudioStreamInfo();
        break;
      case StreamType_Video:
        info = new VideoStreamInfo();
        break;
      case StreamType_Chat:
        info = new ChatStreamInfo();
        break;
      case StreamType_File:
        info = new FileStreamInfo();
        break;
      case StreamType_VPN:
        info = new VpnStreamInfo();
        break;
      case StreamType_RemoteAudio:
        info = new RemoteAudioStreamInfo();
        break;
      case StreamType_RemoteAudioControl:
        info = new RemoteAudioStreamInfo();
        break;
      default:
        HtmlLogger.error("StreamInfo", "Factory: unknown Streamtype");
        info = null;
        break;
    }
    return info;
  }
  
  
  
  
  
  
  
  /**
   * Each field becomes one parameter: the type and compression as their numeric values, the three
   * flags as booleans, and priority and requiredFeatures unchanged. streamId is not included in
   * the command.
   */
  public Command buildRegisterCommand()
  {
    Command command = new Command(CommandType.MeetingRegisterStream);
    
    command.addParam(StreamField.Type, streamType.getValue());
    command.addParam(StreamField.Priority, priority);
    command.addParam(StreamField.Private, privateStream);
    command.addParam(StreamField.DefaultEnabled, defaultEnabled);
    command.addParam(StreamField.ToleratesLoss, toleratesLoss);
    command.addParam(StreamField.Compression, compression.getValue());
    command.addParam(StreamField.RequiredFeatures, requiredFeatures);
    
    command.addParam(StreamParam.CommandNumber, commandNumber);
    // KnownStream is the type's numeric value plus one, so a type with value 2 is sent as 3.
    command.addParam(StreamParam.KnownStream, streamType.getValue() + 1);
    
    // A registration always carries MeetingError_None as its error field.
    command.addParam(ControlSourceField.Error, MeetingError.MeetingError_None.getValue());
    
    return command;
  }
  
  @Override
  public String toString()
  {
    return " StreamID: " + streamId +
           " CommandNumber: " + commandNumber +
           " PrivateFlag: " + privateStream +
           " StreamType: " + streamType +
           " feature level: " + requiredFeatures +
           " Priority: " + priority +
           " defaultEnabled: " + defaultEnabled +
           " TolerateLoss: " + toleratesLoss +
           " Compression: " + compression;
  }
}
