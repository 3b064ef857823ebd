/*
 * Turns buffered UDP bytes into commands with a two-state reader: wait for a full header, decode
 * type and payload length, then wait for the whole payload. State lives in fields between
 * nextCommand calls, so a partial command resumes on the next call. Subclasses change headerSize
 * and readHeader for other header layouts.
 */
package com.ixnevan.teamviewerlib.cmdhandler.udp;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.m.command.CCommandReader;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.cmdhandler.command.CommandFactory;
import com.ixnevan.teamviewerlib.cmdhandler.command.MessageFormat;
import com.ixnevan.teamviewerlib.cmdhandler.command.PlainMessageFormat;
import com.ixnevan.teamviewerlib.protocol.CommandType;

import java.security.InvalidParameterException;

public class UdpCommandParser extends CCommandReader
{
  protected ParseState  parseState;
  protected CommandType commandType;
  protected int         dataLength;

  protected MessageFormat messageFormat;

  protected int         headerSize      = 8;

  /**
   * Zero disables the source verifier check in readHeader; any other value must match the received
   * field.
   */
  protected int         sourceVerifier  = 0;

  public UdpCommandParser()
  {
    reset();
  }

  @Override
  public final void reset()
  {
    commandType = CommandType.UnkwownCommandType;
    dataLength = 0;
    parseState = ParseState.ReadHeader;
    messageFormat = PlainMessageFormat.INSTANCE;
  }

  public final void setSourceVerifier(final int newSourceVerifier)
  {
    HtmlLogger.info("UdpCommandParser", "UDP old_sv=" + sourceVerifier + " new_sv=" + newSourceVerifier);
    sourceVerifier = newSourceVerifier;
  }


  /**
   * read next command
   *
   * @return parsed command, null otherwise
   */
  @Override
  public final Command nextCommand()
  {
    Command command = null;

    loop: for(;;)
    {
      switch(parseState)
      {
        case ReadHeader:
          if(isAvailable(headerSize))
          {
            readHeader();

            // A header-only command is built at once; parseState stays ReadHeader, so the next
            // call starts a new header.
            if(dataLength == 0)
              return CommandFactory.create(commandType, messageFormat);
            else
              parseState = ParseState.ReadData;
          }
          else
            break loop;
          // fall through

        case ReadData:
          if(isAvailable(dataLength))
          {
            byte[] data = readBytes(dataLength);

            command = CommandFactory.create(commandType, messageFormat, data);

            // Clears type, length and format so the next header starts fresh; without it the next
            // call would wait for payload again.
            reset(); // reset reader for new command

            break loop;
          }
          // Not enough payload yet: null is returned and ReadData is kept, so the payload check
          // runs again on the next call.
          break loop;
      }
    }
    return command;
  }


  protected void readHeader()
  {
    short short16_2;
    short short16_1 = (short)readShort();

    if((short16_1 != sourceVerifier) && (sourceVerifier != 0))
      throw new InvalidParameterException("invalid sourceverifier sv=" + short16_1);

    byte valFlags = readByte();

    short16_2 = (short)(readShort() & 0xFFFF);
    if(short16_2 != 0x2417)
      throw new InvalidParameterException("invalid magic code");

    byte commandByte = readByte();
    commandType = CommandType.fromValue(commandByte);

    if(commandType == CommandType.UnkwownCommandType)
      HtmlLogger.error("UdpCommandParser", "Unknown CCommand " + commandByte);

    // Header layout: short, byte, short, byte, short = 8 bytes, matching the default headerSize.
    dataLength = readShort();
  }
}
