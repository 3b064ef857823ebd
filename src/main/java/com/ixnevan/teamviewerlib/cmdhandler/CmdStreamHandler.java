/*
 * Carries meeting commands over numbered streams. In sendBCommand, outgoing commands are mapped to
 * a stream through the StreamManager and queued while that stream has no id. Once it has one, each
 * command is split into packets, run through the AES-OFB cipher with a per-packet counter and sent
 * through the CommandHandler. Incoming stream packets arrive through handleDirectedCommand and
 * pass through the same cipher. They then reach a subscribed DataStreamIn or wait in
 * pendingCommands until subscribeStream replays or discards them. Both stream maps are guarded by
 * locking on the map itself, taken before any lock on a single stream.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.ixnevan.teamviewerlib.ConnectionEventListener;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.OptionalValue;
import com.ixnevan.teamviewerlib.StreamParam;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.m.command.CommandHandler;
import com.ixnevan.teamviewerlib.encryption.AesOfbCipher;
import com.ixnevan.teamviewerlib.meeting.CommandSink;
import com.ixnevan.teamviewerlib.meeting.ControlSourceField;
import com.ixnevan.teamviewerlib.meeting.SubscribeField;
import com.ixnevan.teamviewerlib.meeting.DataStreamIn;
import com.ixnevan.teamviewerlib.meeting.DataStreamOut;
import com.ixnevan.teamviewerlib.meeting.CommandType;
import com.ixnevan.teamviewerlib.meeting.MeetingError;
import com.ixnevan.teamviewerlib.meeting.ParticipantId;
import com.ixnevan.teamviewerlib.meeting.DefaultStream;
import com.ixnevan.teamviewerlib.meeting.StreamInfo;
import com.ixnevan.teamviewerlib.meeting.StreamManager;
import com.ixnevan.teamviewerlib.meeting.StreamType;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.StreamPacket;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CmdStreamHandler implements CommandSink {

	/**
	 * Incoming streams keyed by boxed stream id; read and changed only while synchronized on this
	 * map.
	 */
	private final Map streamsById;
	/**
	 * Outgoing private streams keyed by stream id, under the same locking rule; sendBCommand looks
	 * up outgoing streams here by id before splitting.
	 */
	private final Map privateStreamsById;

	private final ConcurrentLinkedQueue pendingCommands;
	private CommandHandler commandHandler;
	private StreamManager streamManager;
	private AesOfbCipher cipher;
	private WifiManager.WifiLock wifiLock;

	public CmdStreamHandler(CommandHandler commandHandler) {
		streamsById = new HashMap();
		privateStreamsById = new HashMap();
		pendingCommands = new ConcurrentLinkedQueue();
		wifiLock = null;
		this.commandHandler = commandHandler;
		// The manager gets this handler as its CommandSink and is also made the session listener,
		// so session events reach it until close detaches it.
		streamManager = new StreamManager(this);
		commandHandler.setSessionListener(streamManager);
		
		WifiManager wifiMgr = (WifiManager) TVApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
		if (wifiMgr != null) {
			// High-performance mode keeps the Wi-Fi radio out of power save while the lock is
			// held, from construction until close.
			wifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "TeamViewer_WifiLock");
			wifiLock.acquire();
		}
	}
	
	/**
	 * Synchronized so that setting the counter and processing a payload on the shared cipher never
	 * interleave between threads. The nonce puts the stream id in the high 32 bits and the
	 * sequence number in the low bits: stream 3, sequence 5 gives 0x0000000300000005. The cipher
	 * must have been set through setEncryption.
	 */
	private final synchronized void encryptPayload(StreamPacket packet) {
		long nonce = (((long)packet.streamId) << 32) | ((long)packet.sequenceNumber);
		cipher.setCounter(nonce, packet.payload.length);
		packet.payload = cipher.process(packet.payload);
	}
	
	/**
	 * Lock order is streamsById first, then the stream, the same as in subscribeStream, so the two
	 * cannot deadlock.
	 */
	private final void dispatchIncoming(StreamPacket packet) {

		synchronized(streamsById) {
			DataStreamIn stream = (DataStreamIn) streamsById.get(packet.streamId);
			if (stream != null) {
				synchronized (stream) {
					if (stream.subscribed) {
						stream.handlePacket(packet);
					} else {
						// the stream is known but not subscribed, so cache the packet
						// while lastPacketId is still 0
						if (stream.lastPacketId == 0) {
							// Once lastPacketId is non-zero, a packet for an unsubscribed stream
							// is dropped instead of cached.
							pendingCommands.add(packet);
						}
					}
				}
			} else {
				// unknown stream, cache the packet
				pendingCommands.add(packet);
			}
		}
	}
	
	/**
	 * After close, sendBCommand sees a null manager and handler and only logs. Detaching the
	 * session listener stops the stream manager from receiving further session events.
	 */
	public void close() {
		if (wifiLock != null) {
			if (wifiLock.isHeld())
			{
				wifiLock.release();
				wifiLock = null;
			}
		}
		if (commandHandler != null) {
			commandHandler.setSessionListener(null);
			commandHandler = null;
		}
		
		synchronized (streamsById) {
			streamsById.clear();
		}

		synchronized (privateStreamsById) {
			privateStreamsById.clear();
		}
		
		// Cached packets for streams that were never subscribed are discarded here, with one error
		// log for the whole batch.
		if (pendingCommands.size() > 0) {
			HtmlLogger.error("CmdHandlerStream", "close: pending commands left");
			pendingCommands.clear();
		}
		if (streamManager != null) {
			streamManager.reset();
			streamManager = null;
		}
		cipher = null;
	}
	
	/**
	 * A null cipher is refused and the previous one kept.
	 */
	public void setEncryption(AesOfbCipher enc) {
		if (enc == null) {
			HtmlLogger.error("CmdHandlerStream", "setEncryption(): enc==null" );
		} else {
			cipher = enc;
		}
	}
	
	@Override
	public final void handleReceivedCommand(com.ixnevan.teamviewerlib.Command cmd) {
		if (cmd instanceof com.ixnevan.teamviewerlib.Command && commandHandler != null) {
			ConnectionEventListener consumer = commandHandler.getStatusListener();
			if (consumer != null) {
				consumer.onMessageReceived(cmd);
			} else {
				HtmlLogger.error("CmdHandlerStream", "handleReceivedBCommand - no tvcmdConsumer");
			}
		} else if (commandHandler == null) {
			HtmlLogger.error("CmdHandlerStream", "handleReceivedBCommand - CCommandHandler is null");
		} else {
			HtmlLogger.error("CmdHandlerStream", "handleReceivedBCommand - not a BCommand: " + cmd);
		}
	}
	
	/**
	 * Sends a MeetingSubscribeStream request carrying the stream id, the enable flag and an error
	 * field set to none; the local stream maps are not changed here.
	 */
	public final void sendSubscribeStream(ParticipantId partId, int streamId, boolean subscribe) {
		com.ixnevan.teamviewerlib.Command msg = new com.ixnevan.teamviewerlib.Command(CommandType.MeetingSubscribeStream);
		msg.addParamInt(ControlSourceField.StreamIdentifier, streamId);
		msg.addParamBool(SubscribeField.MeetingStreamSubscribe_Enable, subscribe);
		msg.addParamInt(ControlSourceField.Error, MeetingError.MeetingError_None.getValue());
		if (commandHandler != null) {
			commandHandler.sendMessage(msg);
		} else {
			HtmlLogger.error("CmdHandlerStream", "!!! sendSubscribeStream - CommandHandler is null");
		}
	}
	
	/**
	 * OFB applies the same keystream XOR to encrypt and to decrypt, so encryptPayload decrypts the
	 * incoming payload before dispatch. A packet that fails to parse is logged and dropped.
	 */
	public final void handleDirectedCommand(Command command) {
		try {
			StreamPacket packet = new StreamPacket(command);
			encryptPayload(packet);
			dispatchIncoming(packet);
		} catch (CommandParseException e) {
			HtmlLogger.error("CmdHandlerStream", "!!! error parsing directed command:" + e.getMessage());
		}
	}
	
	/**
	 * Checks incoming streams first and private outgoing ones only when needed; each map's lock is
	 * held on its own, never both at once.
	 */
	public final boolean hasStream(int streamId) {

		boolean known;
		synchronized (streamsById) {
			DataStreamIn stream = (DataStreamIn) streamsById.get(streamId);
			known = (stream != null);
		}
		if (!known) {
			synchronized (privateStreamsById) {
				DataStreamOut stream = (DataStreamOut) privateStreamsById.get(streamId);
				known = (stream != null);
			}
		}
		return known;
	}
	
	/**
	 * Returns true for a registered id whether subscribing or unsubscribing, and false for an
	 * unknown id. Subscribing resets the stream's command queue and then replays cached packets
	 * for that id in arrival order. Unsubscribing removes the stream and discards its cached
	 * packets, so a later subscribe needs registerStream first.
	 */
	public final boolean subscribeStream(int streamId, boolean subscribed) {
		synchronized (streamsById) {
			DataStreamIn stream = (DataStreamIn) streamsById.get(streamId);
			if (stream != null) {
				synchronized (stream) {
					stream.subscribed = subscribed;
					stream.commandQueue.reset();
					HtmlLogger.info("CmdHandlerStream", "subscribeStream: " + stream.streamId + " " + subscribed + " type: " + stream.streamType);
				}
				if (subscribed) {
					for (Iterator it = pendingCommands.iterator(); it.hasNext(); ) {
						StreamPacket packet = (StreamPacket)it.next();
						if (packet.streamId == streamId) {
							HtmlLogger.info("CmdHandlerStream", "subscribeIncomingStream: stream cached:" + stream.lastPacketId + " stream id: " + stream.streamId);
							stream.handlePacket(packet);
							it.remove();
						}
					}
					return true;
				} else {
					streamsById.remove(streamId);
					for (Iterator it = pendingCommands.iterator(); it.hasNext(); ) {
						StreamPacket packet = (StreamPacket)it.next();
						if (packet.streamId == streamId) {
							HtmlLogger.warning("CmdHandlerStream", "subscribeIncomingStream: clear unsubscribed stream packet:" + stream.lastPacketId + " stream id: " + stream.streamId);
							it.remove();
						}
					}
					
					return true;
				}
			} else {
				HtmlLogger.error("CmdHandlerStream", "subscribeIncomingStream: stream in known streams not found: " + streamId);
			}
			return false;
		}

	}
	
	/**
	 * The first stream for an id wins: a second registration with the same id returns false and
	 * leaves the map unchanged.
	 */
	public final boolean registerStream(DataStreamIn stream) {

		synchronized(streamsById) {
			// check for duplication
			DataStreamIn stream2 = (DataStreamIn) streamsById.get(stream.streamId);
			if (stream2 == null) {
				streamsById.put(stream.streamId, stream);
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Same first-wins rule as registerStream, applied to outgoing private streams.
	 */
	public final boolean registerPrivateStream(DataStreamOut stream) {
		synchronized(privateStreamsById) {
			DataStreamOut stream2 = (DataStreamOut) privateStreamsById.get(stream.streamId);
			if (stream2 == null) {
				privateStreamsById.put(stream.streamId, stream);
				return true;
			} else {
				return false;
			}
		}
	}
	/**
	 * Commands without a KnownStream parameter are ignored without logging. For a private stream
	 * the target participant id picks the stream, and one is registered first if none exists.
	 * Other values use the manager's default stream. A stream whose id is still 0 has none
	 * assigned yet, so the command is queued on it. A stream with an id is split into packets of
	 * at most the handler's max packet size, and each is run through the cipher and sent.
	 */
	public final void sendBCommand(com.ixnevan.teamviewerlib.Command cmd) {
		StreamInfo stream = null;
		OptionalValue<Integer> knownStream = cmd.getParamInt(StreamParam.KnownStream);
		// Snapshots so a concurrent close that nulls the fields cannot change them partway through
		// the send.
		StreamManager tvManager = streamManager;
		CommandHandler tvCmdHandler = commandHandler;
		if (tvManager != null && tvCmdHandler != null) {
			if (knownStream.size > 0) {
				DefaultStream streamType = DefaultStream.fromValue(knownStream.value);
				if (streamType == DefaultStream.PrivateStream) {
					// handle private stream
					OptionalValue<Long> param = cmd.getParamLong(StreamParam.TargetParticipantID);
					if (param.size > 0) {
						ParticipantId participantId = new ParticipantId(param.value);
						stream = tvManager.getPrivateStream(participantId);
						// no stream for this participant yet, so register one now
						if (stream == null) {
							// The registration goes out through sendMessage with the target as
							// destination, and the manager is then asked again; the stream it
							// returns may still have id 0 and take the queuing path below.
							com.ixnevan.teamviewerlib.Command regCmd = tvManager.registerPrivateStream(participantId);
							if (regCmd != null) {
								long destId = 0;
								param = cmd.getParamLong(StreamParam.TargetParticipantID);
								if (param.size > 0) {
									destId = param.value;
								} else {
									HtmlLogger.error("CmdHandlerStream", "register private stream: target undefined" );
								}
								regCmd.addParamLong(ControlSourceField.Destination, destId);
								// register stream now
								tvCmdHandler.sendMessage(regCmd);
								stream = tvManager.getPrivateStream(participantId);
							} else {
								HtmlLogger.error("CmdHandlerStream", "creating register stream command failed");
							}
						}
					}
				} else {
					// handle standard stream
					stream = tvManager.getDefaultStream(streamType);
				}

				if (stream != null) {

					if (stream.streamId == 0) {
						// Private streams are excluded because their registration was already sent
						// above; a default stream sends its register request only while
						// commandNumber is 0.
						if (stream.commandNumber == 0 && streamType != DefaultStream.PrivateStream) {
							com.ixnevan.teamviewerlib.Command registerCmd = tvManager.registerOutgoingStream(streamType);
							if (registerCmd != null) {
								tvCmdHandler.sendToPartner(registerCmd);
							}
						}
						
						// the stream has no id yet, so put the command in a queue
						synchronized(stream.queue) {
							stream.queue.add(cmd);
						}
					} else {
						DataStreamOut dstream = null;
						synchronized(privateStreamsById) {
							dstream = (DataStreamOut) privateStreamsById.get(stream.streamId);
						}
						if (dstream != null) {
							// Holding the stream lock keeps adding, splitting and sending on one
							// stream from interleaving with another sender, so one command's
							// packets go out together.
							synchronized (dstream) {
								dstream.addCommand(cmd);
								List stream2Packets = dstream.splitIntoPackets(tvCmdHandler.getMaxPacketSize());
								for (Iterator it = stream2Packets.iterator(); it.hasNext(); ) {
									StreamPacket packet = (StreamPacket)it.next();
									// Each packet's counter comes from its stream id and sequence
									// number, so packets on one stream with different sequence
									// numbers use different keystreams.
									encryptPayload(packet);
									tvCmdHandler.sendMessage(packet); 
								}
							}
						} else {
							HtmlLogger.error("CmdHandlerStream", "sendBCommand: stream not found:" + stream.streamId);
						}
					}
				} else {
					HtmlLogger.error("CmdHandlerStream", "sendBCommand: stream not found: " + streamType);
				}
			}
		} else {
			HtmlLogger.warning("CmdHandlerStream", "sendBCommand(): StreamManager or CCommandHandler is null");
		}
	}
	
	/**
	 * Returns false when no private stream has that id.
	 */
	public final boolean removePrivateStream(int streamId) {
		synchronized(privateStreamsById) {
			DataStreamOut stream = (DataStreamOut) privateStreamsById.get(streamId);
			if (stream != null) {
				privateStreamsById.remove(streamId);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Null means no private stream has that id; getStreamType does the same lookup for incoming
	 * streams.
	 */
	public final StreamType getPrivateStreamType(int streamId) {
		synchronized(privateStreamsById) {
			DataStreamOut stream = (DataStreamOut) privateStreamsById.get(streamId);
			if (stream != null) {
				return stream.streamType;
			} else {
				return null;
			}
		}
	}
	
	public final StreamType getStreamType(int streamId) {
		synchronized(streamsById) {
			DataStreamIn stream = (DataStreamIn) streamsById.get(streamId);
			if (stream != null) {
				return stream.streamType;
			} else {
				return null;
			}
		}
	}
}
