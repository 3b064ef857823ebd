/*
 * Carries meeting control traffic over a connection. Incoming ControlCommand payloads build up in
 * one parser, and each complete message goes to the connection's session listener. Outgoing
 * messages are stamped with this participant's session id as their source and sent as one or more
 * ControlCommand packets, none larger than the connection's maximum packet size.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.MeetingCommandHandler;
import com.ixnevan.teamviewerlib.MessageParser;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.m.command.CommandHandler;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.meeting.ControlSourceField;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.packet.ControlCommand;

import java.nio.ByteBuffer;

public class CmdHandlerMeetingControl
{
    private final CommandHandler connection;
    private final MessageParser parser = new MessageParser();
    
    public CmdHandlerMeetingControl( CommandHandler connection )
    {
        this.connection = connection;
    }
    
    /**
     * Bytes of an incomplete message stay in the parser for the next payload.
     */
    private final void processData( byte[] data )
    {
        parser.addData( ByteBuffer.wrap( data ) );
        while( true )
        {
            com.ixnevan.teamviewerlib.Command msg = parser.readNext( new CommandReader() );
            // Looked up per message, so a listener set during handling receives the following
            // messages; with no listener, delivery stops for this call.
            MeetingCommandHandler sessionListener = connection.getSessionListener();
            if( msg == null || sessionListener == null )
            {
                return;
            }
            sessionListener.handleCommand( msg );
        }
    }
    
    public final void sendData( com.ixnevan.teamviewerlib.Command msg )
    {
        long sessionId = SessionManager.ownParticipantId.getSessionId();
        // Put before getData so the id is part of the serialized bytes; the caller's message is
        // changed as well.
        msg.put( ControlSourceField.Source, sessionId );
        byte[] data = msg.getData();
        int offset = 0;
        int dataLength = data.length;
        int packetSize = connection.getMaxPacketSize();
        HtmlLogger.info( "CmdHandlerMeetingControl", "MCTRL- sendBCommand - " + packetSize + "  -  "
            + (int)msg.getRawType() );
        // The split below gives, for 2,500 bytes at a 1,000 limit, packets of 1,000, 1,000 and 500
        // bytes, sent in order.
        if( dataLength <= packetSize )
        {
            ControlCommand packet = new ControlCommand( data );
            connection.sendMessage( packet );
            return;
        }
        HtmlLogger.info( "CmdHandlerMeetingControl",
                "MCTRL !!! sendBCommand --- slicing packets ----" );
        while( offset < dataLength )
        {
            if( offset + packetSize > dataLength )
            {
                // reduce size
                packetSize = dataLength - offset;
            }
            byte[] tmp = new byte[packetSize];
            System.arraycopy( data, offset, tmp, 0, packetSize );
            ControlCommand packet = new ControlCommand( tmp );
            connection.sendMessage( packet );
            offset += packetSize;
        }
    }
    
    public final void handleDirectedCommand( Command cmd )
    {
        try
        {
            // A payload that does not parse as a ControlCommand is logged and dropped.
            ControlCommand dirCmd = new ControlCommand( cmd );
            processData( dirCmd.data );
        }
        catch( CommandParseException e )
        {
            HtmlLogger.error( "CmdHandlerMeetingControl",
                    "error parsing directed command:" + e.getMessage() );
        }
    }
}
