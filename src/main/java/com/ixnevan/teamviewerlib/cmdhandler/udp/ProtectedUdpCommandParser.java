/*
 * Parses a UDP command header that adds two leading ints and a flags byte to the plain layout; for
 * a wrapped command, a second inner header supplies the real type and payload length. The base
 * nextCommand calls readHeader once 16 bytes are buffered, then reads dataLength payload bytes.
 */
package com.ixnevan.teamviewerlib.cmdhandler.udp;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.cmdhandler.command.ProtectedMessageFormat;
import com.ixnevan.teamviewerlib.protocol.CommandType;

import java.security.InvalidParameterException;

public class ProtectedUdpCommandParser extends UdpCommandParser
{

  public ProtectedUdpCommandParser()
  {
    // Int, int, short, byte, short, byte, short: 4+4+2+1+2+1+2 = 16 bytes.
    headerSize = 16;
  }

  /*
   * read the protected header; a protected command carries a second
   * header with the real command type and data length.
   */
  @Override
  protected final void readHeader()
  {
    int int32_1 = readInt();
    int int32_2 = readInt();

    short short16_1 = (short)readShort();
    byte valFlags   = readByte();

    if((short16_1 != sourceVerifier) && (sourceVerifier != 0)) 
    {
      HtmlLogger.error("CommandParser",
                   "sv ex: "+sourceVerifier+" sv rec: "+short16_1);
      throw new InvalidParameterException("invalid sourceverifier");
    }
    
    short short16_3 = (short)(readShort());
    if(short16_3 != 0x2417)
      throw new InvalidParameterException("invalid magic code");
    
    byte commandByte = readByte();
    commandType = CommandType.fromValue(commandByte);
    dataLength = readShort();
    
    int int32_3 = 0;
    byte cmdFlags = 0;
    
    if(commandType == CommandType.CMD_UDP_PROTECTED_CCOMMAND)
    {
      int32_3  = readInt();
      // Setting the value-8 bit marks the format as carrying an inner command; the inner length
      // read next replaces the outer one.
      valFlags = (byte) (valFlags | 8);
      short16_3 = (short)readShort();
      cmdFlags = readByte();
      dataLength = readShort();
    }

    messageFormat = new ProtectedMessageFormat(int32_1, int32_2, valFlags, commandType, int32_3);
    
    if(commandType == CommandType.CMD_UDP_PROTECTED_CCOMMAND)
    {
      // Switched only after the format was built, so the format keeps the wrapper type while the
      // created command gets the inner one.
      commandType = CommandType.fromValue(cmdFlags);
 
      if(commandType == CommandType.UnkwownCommandType)
        HtmlLogger.error("UdpCommandParser", "Unknown CCommand " + cmdFlags);
    }
  }
}
