/*
 * Sits between a connection's command handler and its PacketQueue. Outgoing commands are split to
 * the maximum packet size and queued, while incoming packets are stored in the queue under
 * queueLock and later handed in order by a ProcessPacketThread to dispatchPacket. Dispatch
 * decrypts the payload, runs version negotiation while in that state, and otherwise feeds bytes
 * into a per-channel MessageParser whose complete messages go to the status listener. start must
 * be called once for the worker to run; stop interrupts it.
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
import com.ixnevan.teamviewerlib.connection.ConnectionProperties;
import com.ixnevan.teamviewerlib.connection.IncomingRemoteProperties;
import com.ixnevan.teamviewerlib.packet.AckPacket;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.packet.NackPacket;
import com.ixnevan.teamviewerlib.packet.Packet;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class CmdDataHandler {
	/**
	 * Set by setCompressed; when true, sendData passes outgoing data through the encryption and
	 * queued packets carry the flag.
	 */
	private boolean mCompressed = false;
	/**
	 * One zlib stream shared by every channel with the 8 bit set, so its state carries over
	 * between calls.
	 */
	private final Inflater mInflater = new Inflater(false);
	private final byte[] mInflateBuffer = new byte[10000];
	
	// message parser per channel
	private final Map channelBuffers= new HashMap();
		
	/**
	 * Guards the packet queue between processPacket or receiveAck and the worker thread;
	 * dataAvailable wakes the worker when a packet arrives.
	 */
	final ReentrantLock queueLock = new ReentrantLock();
	final Condition dataAvailable = queueLock.newCondition();
	
	/**
	 * must not be null
	 */
	CommandHandler callback;

	final PacketQueue packetQueue;
	final ConnectionProperties config;
	final int threadPriority;
	/**
	 * Time of the last UDP receive-timeout event, which the worker uses to report it at most once
	 * a minute.
	 */
	long lastTimeoutNotify = 0;
	
	

	public CmdDataHandler(CommandHandler handler, ConnectionProperties config, int priority)
	{
		this.callback = handler;
		this.packetQueue = new PacketQueue(callback);
		this.config = config;
		this.threadPriority = priority;
	}


	private final void dispatchPacket(Packet packet)
	{
		byte[] payload = packet.getPayload();
		if (packet.getEncryptionMode() != 0)
		{
			payload = callback.getEncryption().decrypt(payload);
		}
		// During negotiation the first 12 bytes are the peer's version; e.g. a 20-byte payload
		// gives a 12-byte version and 8 bytes of data, handled right after a successful
		// negotiation. A payload of 12 bytes or less is used whole as the version.
		if (callback.getState() == ConnectionState.NEGOTIATE_PROTOCOL)
		{			
			byte[] version = null;
			byte[] data = null;
			
			if (payload.length > 12)
			{
				version = new byte[12];
				data = new byte[payload.length - 12];
				System.arraycopy(payload, 0, version, 0, 12);
				System.arraycopy(payload, 12, data, 0, payload.length - 12);
			}
			else
			{
				version = payload;
			}
			
			if (this.callback.processProtocolNegotiation(version))
			{
				// Incoming sessions wait for the login through a LoginHandler, while outgoing ones
				// send their own hello.
				if (config instanceof IncomingRemoteProperties)
				{
					callback.setStatusListener(new LoginHandler(callback));
				}
				else
				{
					// send hello
					sendHello();
				}
				
				// send packets which already arrived
				if (data != null)
				{
					handleDataCommand(data, packet.getChannel());
				}
			}
			else
			{
				// A failed negotiation reports ERROR_NEGOTIATE_VERSION to the session manager and
				// drops any trailing data.
				SessionManager.getInstance().onConnectionState(this.callback.sessionId, ActionCode.ERROR_NEGOTIATE_VERSION);
			}
		}
		else 
		{
			handleDataCommand(payload, packet.getChannel());
		}
	}

	// lets the processing thread hand a received packet to dispatchPacket
	static void dispatch(CmdDataHandler handler, Packet packet)
	{
		handler.dispatchPacket(packet);
	}
	
	private final void handleDataCommand(byte[] data, byte channel)
	{	
		// Each channel keeps its own parser so partial messages on one channel never mix with
		// another channel's bytes.
		MessageParser buffer = (MessageParser)this.channelBuffers.get(channel);
		if (buffer == null)
		{
			buffer = new MessageParser();
			channelBuffers.put(channel, buffer);
		}
		
		// Channels with the 8 bit set carry compressed data: inflate until the input is used up,
		// in chunks of at most 10000 bytes, stopping early when a call yields nothing and the
		// stream is finished or needs a dictionary.
		if ((channel & 8) != 0)
		{
			mInflater.setInput(data);
			try {
				while (!mInflater.needsInput()) {
					int dataRes = mInflater.inflate(mInflateBuffer);
					if (dataRes > 0) 
					{
						byte[] bd = new byte[dataRes];
						System.arraycopy(mInflateBuffer, 0, bd, 0, dataRes);
						buffer.addData(ByteBuffer.wrap(bd));
						
					}
					else if (mInflater.finished() || mInflater.needsDictionary())
					{
						break;
					}
				}
			} catch (DataFormatException e) {
				// Corrupt compressed data stops the worker thread and discards this chunk.
				HtmlLogger.error("CmdHandlerData4", "cmdDataToBCommand(): " + e.getMessage());
				stop();
				return;
			}
		}
		else
		{
			buffer.addData(ByteBuffer.wrap(data));
		}
		
		com.ixnevan.teamviewerlib.Command dataMessage;
		while (true)
		{
			// Drains every complete message; the loop ends at the first null, and a message read
			// while no status listener is set is not delivered.
			dataMessage = buffer.readMessage(new CommandReader());
			
			ConnectionEventListener listener = this.callback.getStatusListener();
			if (dataMessage != null && listener != null)
			{
				listener.onMessageReceived(dataMessage);
			}
			else
			{
				return;
			}
		}
	}
	
	
	public void stop()
	{
		this.processThread.interrupt();
	}
	
	public final void sendData(com.ixnevan.teamviewerlib.Command command2)
	{						
		byte[] data = command2.toByteArray();
		int length = data.length;
		
		if (this.mCompressed)
		{
			data = callback.getEncryption().encrypt(data);
		}

		// Larger commands are split into chunks of at most getMaxPacketSize bytes. For example,
		// 2500 bytes with a max of 1000 gives 1000, 1000 and 500.
		if (length <= callback.getMaxPacketSize())
		{
			this.packetQueue.enqueue(data, mCompressed);
		}
		else
		{
			int packetSize;
			for (int startPos = 0; startPos < length; startPos += packetSize)
			{
				packetSize = callback.getMaxPacketSize();
				if (startPos + packetSize > length)
				{
					packetSize = length - startPos;
				}
				
				byte[] p = new byte[packetSize];
				
				System.arraycopy(data, startPos, p, 0, packetSize);
				this.packetQueue.enqueue(p, mCompressed);
			}
		}
	}
	
	/**
	 * Called for each received packet; stores it under the lock and wakes the worker, logging
	 * instead of throwing on failure.
	 */
	protected final void processPacket(Packet packet)
	{
		try
		{
			this.queueLock.lock();
			this.packetQueue.addIncomingPacket(packet);
			this.dataAvailable.signal();
		} catch (Exception e)
		{
			HtmlLogger.error("CmdHandlerData4", "processData4 "+e.getMessage());
		} finally
		{
			this.queueLock.unlock();
		}
	}
	
	public final void sendCommand(Command cmd) throws CommandParseException {		
		Packet p = new Packet(cmd);
		processPacket(p);
	}	
	
	public final void setCompressed(boolean compressed)
	{
		this.mCompressed = compressed;
	}
	
	public synchronized void start()
	{
		// A Thread can run only once, so a second start is logged and ignored.
		if (!this.processThread.isAlive())
		{
			this.processThread.start();
		}
		else
		{
			HtmlLogger.error("CmdHandlerData4", "Abort attempt to start thread again");
		}
	}
	

	/**
	 * An ack releases acknowledged packets from the send queue, which may let more pending packets
	 * go out.
	 */
	public final void receiveAck(Command cmd) {
		try {
			
			this.queueLock.lock();
			this.packetQueue.handleAckPacket(new AckPacket(cmd));
			
		} catch (CommandParseException e) {
			HtmlLogger.error("CmdHandlerData4", "received_AckPacket CCommandDataException "+e.getMessage());
			e.printStackTrace();
		}
		this.queueLock.unlock();
	}

	public final void sendHello() {
		String hello = this.callback.getVersionString();
		this.packetQueue.enqueue(HelperFuncs.encodeAscii(hello.toString()), false);
	}
	protected final Thread processThread = new ProcessPacketThread(this);
	
	
	/**
	 * Treats the command as a NACK, so the queued packets in its id range are sent again.
	 */
	public final void sendReliableCommand(Command cmd) throws CommandParseException {
		this.packetQueue.handleNackPacket(new NackPacket(cmd));
	}
}
