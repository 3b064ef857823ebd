/*
 * Rebuilds commands from the byte stream of CCommandReader with a three-state machine: a 2-byte
 * magic code, then a header whose size the magic code selects, then dataLength payload bytes.
 * readPacket returns null whenever too few bytes are buffered. It keeps its state and the fields
 * parsed so far, so the next call resumes where it stopped. After each complete command, reset()
 * prepares the fields for the next one, and the parsed type, header and payload go to
 * CommandFactory.
 */
package com.ixnevan.teamviewerlib.m.command;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.cmdhandler.command.CommandFactory;
import com.ixnevan.teamviewerlib.cmdhandler.command.CommandHeader;
import com.ixnevan.teamviewerlib.cmdhandler.command.EmptyHeader;
import com.ixnevan.teamviewerlib.cmdhandler.command.ExtendedHeader;
import com.ixnevan.teamviewerlib.protocol.CommandType;

import java.security.InvalidParameterException;

public class CCommandParser extends CCommandReader
{

	protected int headerLength;
	protected ParserState state;
	protected short magicCode;
	protected CommandType commandType;
	protected int dataLength;
	protected CommandHeader header;
	/**
	 * Optional hook, run each time the magic code 12305 is read, before that command's header is
	 * parsed.
	 */
	private Runnable callback = null; 

	public CCommandParser()
	{
		reset();
	}

    /**
     * Sets the header size from the magic code. 12305 needs 22 bytes (2 type, 4 length, then four
     * 4-byte values) and 9239 needs 3 bytes (1 type, 2 length). Any other value throws
     * InvalidParameterException out of readPacket.
     */
    private void applyMagicCode() {
    	if (magicCode == 12305) {
            if (callback != null) callback.run();
    		headerLength = 22;
    	} else if (magicCode == 9239) {
    		headerLength = 3;
        } else {
            throw new InvalidParameterException("invalid magic code " + magicCode);
        }
    }
    
    private void readCommandTypeHeader() {
    	byte b = readByte();
        commandType = CommandType.fromValue(b);
        if (commandType == CommandType.UnkwownCommandType)
        	HtmlLogger.error("CCommandParser", "Unknown CCommand " + b);
        // Masking gives an unsigned length from 0 to 65535, so the short header form cannot
        // produce a negative length.
        dataLength = readShort() & 65535;
    }
    
    private void readExtendedHeader() {
        // The type is a 16-bit value here. An unknown type is logged but still passed on to
        // CommandFactory.
        short s = (short) (readShort() & 65535);
        commandType = CommandType.fromValue(s);
        if(commandType == CommandType.UnkwownCommandType)
          HtmlLogger.error("CCommandParser", "Unknown CCommand " + s);
        dataLength = readInt();
        // The length is read as a signed int, so values of 2^31 and above arrive negative and are
        // rejected.
        if (dataLength < 0) {
            throw new InvalidParameterException("invalid data length " + dataLength);
        }
        int i = readInt();
        int j = readInt();
        int k = readInt();
        int l = readInt();
        header = new ExtendedHeader(i, j, k, l);
    }

	@Override
	public final void reset()
	{
		magicCode = 0;
		commandType = CommandType.UnkwownCommandType;
		dataLength = 0;
		headerLength = 0;
		header = EmptyHeader.INSTANCE;
		state = ParserState.ReadMagicCode;
	}
	
	public final void setCallback(Runnable callback) {
		this.callback = callback;
	}

	@Override
	public final Command readPacket()
	{
		
		switch (state) {
		case ReadMagicCode:
			if (!hasBytes(2)) {
				return null;
			}

			magicCode = (short) (readShort() & 65535);
			applyMagicCode();
			state = ParserState.ReadHeader;

		// This state is reached straight from ReadMagicCode within the same call, or in a later
		// call once the header bytes have arrived.
		case ReadHeader:
			// fall through
			if (hasBytes(headerLength)) {
				
				readHeader();
				
				// A header-only command is built without payload. Otherwise the switch falls
				// through and reads the payload in this same call if enough bytes are there.
				if (dataLength == 0) {
					Command command = CommandFactory.create(commandType, header);
					reset();
					return command;
				} else {
					state = ParserState.ReadData;
					// fall through!
				}
			} else {
				return null;
			}

		case ReadData:
			if (hasBytes(dataLength)) {
				byte[] bytes = readBytes(dataLength);
				Command command = CommandFactory.create(commandType, header, bytes);
				reset();
				
				return command;
			}

			// With too few payload bytes the state stays ReadData, so the next call retries using
			// the stored dataLength.
			break;
		}

		return null;
	}

    protected final void readHeader() {
        if(magicCode == 12305){
            readExtendedHeader();
        } else if(magicCode == 9239)
            readCommandTypeHeader();
        else
            throw new InvalidParameterException("invalid magic code " + magicCode);
    }
    
}
