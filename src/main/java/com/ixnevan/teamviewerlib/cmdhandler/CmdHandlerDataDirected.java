/*
 * Receives directed commands for one connection and either completes the protocol-version
 * negotiation or turns their payloads into messages for the connection's status listener. It also
 * splits outgoing commands into packets no larger than the connection's maximum packet size.
 * handleDirectedCommand is the entry point. While the state is NEGOTIATE_PROTOCOL, the payload
 * goes to processProtocolNegotiation. On success a LoginHandler becomes the status listener and
 * the version string is sent back. Every later payload goes to processData. The per-flags parsers
 * and the shared Inflater keep partial data between calls, so a message that arrives split over
 * several packets is put back together.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.ConnectionEventListener;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.LoginHandler;
import com.ixnevan.teamviewerlib.MessageParser;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.m.command.CommandHandler;
import com.ixnevan.teamviewerlib.m.command.ConnectionState;
import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.packet.DirectedCommand;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class CmdHandlerDataDirected
{
    /**
     * Supplies the connection state, the max packet size and the status listener, and is used to
     * send packets and to close the link.
     */
    private final CommandHandler connection;
    /**
     * Maps each flags byte, boxed to a Byte, to its own MessageParser so data arriving under
     * different flags is buffered separately. Entries are created on first use and never removed.
     */
    private final Map             parsers  = new HashMap();
    /**
     * Inflater(false) expects zlib-wrapped input with header and checksum, not raw deflate. One
     * instance serves every compressed payload, so stream state carries over from one call to the
     * next.
     */
    private final Inflater        inflater = new Inflater( false );
    /**
     * Scratch output of 10,000 bytes; a single inflate call writes at most that much, and the loop
     * below copies out each chunk.
     */
    private final byte[]          inflateBuffer;
    
    public CmdHandlerDataDirected( CommandHandler connection )
    {
        this.connection = connection;
        this.inflateBuffer = new byte[10 * 1000];
    }
    
    /**
     * Appends data to the parser for its flags, inflating it first when flags bit value 8 is set,
     * then hands every complete message to the status listener. Bytes of an incomplete message
     * stay in that parser for the next call.
     */
    private final void processData( byte[] data, byte flags )
    {
        MessageParser parser = (MessageParser)parsers.get( flags );
        if( parser == null )
        {
            // one parser per flags value
            parser = new MessageParser();
            parsers.put( flags, parser );
        }
        // Bit value 8 marks a compressed payload: flags 0x09 is inflated, flags 0x01 is passed
        // through unchanged.
        if( (flags & 8) != 0 )
        {
            // use Inflater for decompression
            inflater.setInput( data );
            try
            {
                // Keeps pulling output until the inflater has consumed all input, or the stream
                // finishes, or it asks for a preset dictionary.
                while( inflater.needsInput() == false )
                {
                    int inflateLength = inflater.inflate( inflateBuffer );
                    if( inflateLength > 0 )
                    {
                        // A fresh array is handed over because inflateBuffer is overwritten by the
                        // next inflate call.
                        byte[] buffer = new byte[inflateLength];
                        System.arraycopy( inflateBuffer, 0, buffer, 0, inflateLength );
                        parser.addData( ByteBuffer.wrap( buffer ) );
                    }
                    else if( inflater.finished() || inflater.needsDictionary() )
                    {
                        break;
                    }
                }
            }
            catch( DataFormatException e )
            {
                // Corrupt compressed data ends the connection, and nothing from this payload
                // reaches the listener.
                HtmlLogger.error( "CmdHandlerDataDirected", "cmdDataToBCommand(): " + e.getMessage() );
                connection.close();
                return;
            }
        }
        else
        {
            parser.addData( ByteBuffer.wrap( data ) );
        }
        
        // Stops when the parser holds no complete message or when the connection has no status
        // listener.
        while( true )
        {
            com.ixnevan.teamviewerlib.Command cmd = parser.readNext( new CommandReader() );
            // The listener is looked up for each message, so a listener installed while an earlier
            // message is handled receives the following ones.
            ConnectionEventListener statusListener = connection.getStatusListener();
            if( cmd == null || statusListener == null )
            {
                break;
            }
            statusListener.onMessageReceived( cmd );
        }
    }
    
    /**
     * Each packet is a DirectedCommand addressed with GWP_StandardRaw. Packets go out in order,
     * and the receiver joins them back by position.
     */
    public void sendData( com.ixnevan.teamviewerlib.Command command )
    {
        byte[] data = command.getData();
        int offset = 0;
        int dataLength = data.length;
        // A payload up to getMaxPacketSize() goes out as one packet; a larger one is cut into
        // consecutive packets. For example, 2,500 bytes with a 1,000 limit gives 1,000, 1,000 and
        // 500.
        int packetSize = connection.getMaxPacketSize();
        if( dataLength <= packetSize )
        {
            DirectedCommand packet = new DirectedCommand( (short)0, (byte)0,
                    ParticipantId.GWP_StandardRaw.getValue(), -1, data );
            connection.sendMessage( packet );
            return;
        }
        while( offset < dataLength )
        {
            // Only the last chunk can be short; the chunks before it are exactly the original
            // packet size.
            if( offset + packetSize > dataLength )
            {
                // reduce size
                packetSize = dataLength - offset;
            }
            byte[] tmp = new byte[packetSize];
            System.arraycopy( data, offset, tmp, 0, packetSize );
            
            DirectedCommand packet = new DirectedCommand( (short)0, (byte)0,
                    ParticipantId.GWP_StandardRaw.getValue(), -1, tmp );
            connection.sendMessage( packet );
            offset += packetSize;
        }
    }
    
    /**
     * Parses the raw command as a DirectedCommand and routes it by connection state. Parse errors
     * are only logged, and the connection stays open.
     */
    public void handleDirectedCommand( Command command )
    {
        try
        {
            DirectedCommand dirCmd = new DirectedCommand( command );
            
            if( connection.getState() == ConnectionState.NEGOTIATE_PROTOCOL )
            {
                // handle "protocol build negotiation"
                final SessionManager sessionManager = SessionManager.getInstance();
                // On success the login handler takes over as status listener, so later directed
                // data is delivered to it through processData.
                boolean success = connection.processProtocolNegotiation( dirCmd.data );
                if( success )
                {
                    LoginHandler loginHandler = new LoginHandler( connection );
                    connection.setStatusListener( loginHandler );
                    
                    String buildVersion = this.connection.getVersionString();
                    // The reply carries the ASCII-encoded version string and uses participant 0,
                    // unlike the GWP_StandardRaw packets of sendData.
                    DirectedCommand response = new DirectedCommand( (short)0, (byte)0, (byte)0, -1,
                            HelperFuncs.encodeAscii( buildVersion.toString() ) );
                    connection.sendMessage( response );
                    sessionManager.onConnectionState( connection.sessionId,
                            ActionCode.SUCCESS_NEGOTIATE_VERSION );
                }
                else
                {
                    // A failed negotiation is only reported to the session manager; this method
                    // does not close the connection.
                    sessionManager.onConnectionState( connection.sessionId,
                            ActionCode.ERROR_NEGOTIATE_VERSION );
                }
            }
            else
            {
                processData( dirCmd.data, dirCmd.flags );
            }
        }
        catch( CommandParseException e )
        {
            HtmlLogger.error( "CmdHandlerDataDirected",
                    "error parsing directed command:" + e.getMessage() );
        }
    }
    
}
