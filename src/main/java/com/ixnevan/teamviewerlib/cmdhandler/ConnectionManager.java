/*
 * Keeps one session's transport: a TCP router connection and an optional direct UDP connection,
 * plus a single carrier field that chooses which one send() uses. UDP is negotiated through
 * flow-control commands sent over the router connection: a version handshake, pings to two ping
 * hosts to learn the external address, hole-punch pings to the partner's local and external
 * endpoints, and MTU tests. The negotiation is tracked in udpState and advanced by
 * handleUdpFlowControl and onUdpPingReceived, ending in switchToUdp; switchToRouter and reset move
 * back to TCP. DelayedTask timers drive heartbeats, timeouts and reconnects. A reconnect builds
 * pendingRouterConnection under reconnectLock and promotes it on success, while the closing flag
 * under closeLock stops new reconnects once endSession or disconnect has begun.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import android.os.SystemClock;

import com.ixnevan.teamviewerlib.BitFlags;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.StatisticKey;
import com.ixnevan.teamviewerlib.StatisticManager;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.m.packetloss.PacketId;
import com.ixnevan.teamviewerlib.cmdhandler.udp.SourceVerifier;
import com.ixnevan.teamviewerlib.cmdhandler.udp.UdpConnection;
import com.ixnevan.teamviewerlib.cmdhandler.udp.UdpFlowType;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;
import com.ixnevan.teamviewerlib.commands.EndSessionNotify;
import com.ixnevan.teamviewerlib.commands.EndSessionRequest;
import com.ixnevan.teamviewerlib.commands.KeepAlive;
import com.ixnevan.teamviewerlib.commands.RouterEndSession;
import com.ixnevan.teamviewerlib.commands.SessionIdCommand;
import com.ixnevan.teamviewerlib.commands.udp.Carrier;
import com.ixnevan.teamviewerlib.commands.udp.CarrierSwitchCommand;
import com.ixnevan.teamviewerlib.commands.udp.CarrierSwitchState;
import com.ixnevan.teamviewerlib.commands.udp.Heartbeat;
import com.ixnevan.teamviewerlib.commands.udp.UdpFlowControl;
import com.ixnevan.teamviewerlib.commands.udp.UdpPing;
import com.ixnevan.teamviewerlib.commands.udp.UdpPingType;
import com.ixnevan.teamviewerlib.commands.udp.VersionHandshake;
import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.connection.ConnectionProperties;
import com.ixnevan.teamviewerlib.diagnostics.DelayedTask;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class ConnectionManager
    implements SessionConnection
{
	// reconnect state
	private boolean reconnecting = false;
    /**
     * Counts failed reconnect attempts; onReconnectFinished uses it to choose the next retry delay
     * or to give up.
     */
    private int		reconnectAttempts = 0;
    /**
     * Guards pendingRouterConnection and the reconnecting check in startReconnect.
     */
    Object			reconnectLock = new Object();
	/**
	 * Router URL most recently passed to connectToRouter.
	 */
	String			routerHost = null;

	// connections
    TcpConnection	routerConnection = null;
	/**
	 * Connection being built by a reconnect attempt; in this class it is only read or replaced
	 * while holding reconnectLock.
	 */
	TcpConnection	pendingRouterConnection = null;
    UdpConnection	udpConnection = null;
    /**
     * When false, initUdpPorts and handleUdpFlowControl return before any UDP negotiation step.
     */
    boolean			udpAllowed = true;
    /**
     * Shared by each TcpConnection that connectToRouter creates, so a new router connection gets
     * the same queue.
     */
    final CommandQueue
					routerCommandQueue = new CommandQueue();

	// listener
    CCommandListener
					listener;
    
    // UDP
	private TransportMode carrier = TransportMode.TCP;
	/**
	 * Progress of the UDP negotiation, changed only through setUdpState so each transition is
	 * logged.
	 */
	private UdpState udpState = UdpState.UDP_none;
	/**
	 * Cleared when the partner requests UDP; handleMtuTestReceived and handleUdpSendPossible
	 * branch on it.
	 */
	boolean mtuTestReceived = false;
	/**
	 * Our external address as reported by the port-info request or by a PING_OK reply; it is
	 * advertised in punch requests.
	 */
	private String externalIp;
    private ArrayList externalPorts;
    /**
     * Flags from the partner's punch request or punch init. switchToUdp uses them to compute the
     * partner's source verifier, and they are echoed in punch pings.
     */
    private int peerFlags;
    /**
     * Flags from the partner's version handshake, read by isUdpReady; reset to 0 when a UDP
     * connection is created.
     */
    private int remoteFlags = 0;    
	/**
	 * Holds the value after setMaxPacketSize has subtracted 12.
	 */
	private int maxPacketSize = 0;
	/**
	 * Changed only by updateMaxPacketFlags, which accepts flags with bit 0x8000 set.
	 */
	private int maxPacketFlags = 0;
	private static final ProtocolVersion protocolVersion = ProtocolVersion.V2;
	/**
	 * Static and assigned elsewhere; startUdpPings does nothing unless both hosts are non-empty.
	 */
	public static String pingHost0;
	public static String pingHost1;   
	boolean endSessionSent = false;
	private boolean closing = false;
	private Object closeLock = new Object();	// locks while disconnecting
	long	lastRouterState = 0;
	/**
	 * Set from the UDP connection's PLC state just before switchToRouter closes that connection.
	 */
	PacketId lastPacketId = PacketId.NONE;
	/**
	 * Invalid means no carrier switch is pending; any other value is the target of the pending
	 * switch.
	 */
	Carrier carrierSwitchState = Carrier.Invalid;

	private final StatisticManager statistics;
	private final ConnectionProperties properties;
	/**
	 * Each task is built with this manager and calls back into it when its timer fires.
	 */
	private DelayedTask endSessionTimer = new DelayedTask( new DisconnectTimeoutTask(this));
	private DelayedTask routerTimeoutTimer = new DelayedTask( new RouterTimeoutTask(this));
	private DelayedTask udpHeartbeatTimer = new DelayedTask( new UdpHeartbeatTimeoutTask(this));
	private DelayedTask udpSwitchTimer = new DelayedTask( new UdpReceiveTimeoutTask(this));
	private DelayedTask carrierSwitchTimer = new DelayedTask( new CarrierSwitchTimeoutTask(this));
	DelayedTask keepAliveTimer = new DelayedTask( new ReconnectTimeoutTask(this));
	private DelayedTask reconnectTimer = new DelayedTask( new ReconnectTask(this));
	DelayedTask udpPunchTimer = new DelayedTask( new UdpInitTimeoutTask(this));
	long lastUdpSwitchTime = 0;
	SessionIdCommand sessionId = null;
	boolean udpRequested = false;

	final CCommandListener reconnectListener = new ReconnectCallback(this);
	/**
	 * A single handler that the router connection, the UDP connection and a promoted reconnect
	 * connection all use, so their incoming commands reach this manager.
	 */
	private final CCommandListener connectionListener = new UdpMessageHandler(this);

	public ConnectionManager(
			ConnectionProperties properties,
			StatisticManager statistics )
	{
		this.properties = properties;
		this.statistics = statistics;
		// The initial packet size 32744 is stored as 32732 once the 12-byte reserve is taken off.
		setUdpState(UdpState.UDP_none);
		setMaxPacketSize(32744);
		// The UDP socket opens right away; if it fails, udpConnection stays null and later UDP
		// steps log and skip.
		initUdpConnection();
	}

	/**
	 * Gets the external address and ports from a port-info request instead of a ping exchange,
	 * then takes the same active or passive branch as a PING_OK reply.
	 */
	protected void initUdpPorts()
	{
		Settings2 s = Settings2.getInstance();
		final PortInfoRequest portInfo0 = new PortInfoRequest();
		final PortInfo portInfo = portInfo0.compute( s.getClientId(), properties.channelId );
		if ( !portInfo.failed )
		{
			// The address is recorded even when UDP is not allowed, before the udpAllowed check.
			externalIp = portInfo.address;
			externalPorts = portInfo.ports;
            int pf = portInfo.flags;
            updateMaxPacketFlags(portInfo.flags);
    		HtmlLogger.info( "ConnectionManager", "UDP UDPInitPorts(): " + externalIp + ":" + formatPorts(externalPorts) + " pf=0x" + Integer.toHexString(pf) + " mpf=0x" + Integer.toHexString(maxPacketFlags));

			if(!udpAllowed)
            {
        		HtmlLogger.info( "ConnectionManager", "UDP UDPInitPorts(): UDP is not allowed");
                return;
            }

			// The active side asks the partner to start UDP. The passive side, already asked,
			// sends its own endpoints as a punch init. Both sides then wait in UDP_punching for
			// punch pings.
			if(UdpState.UDP_initactive == getUdpState())
	    	{	
				setUdpState(UdpState.UDP_punching);
				UdpFlowControl flowControl = new UdpFlowControl(UdpFlowType.UDPFLOW_REQUESTUDP);
				sendFlowControl(flowControl);
			}
			else
			if(UdpState.UDP_initpassive == getUdpState())
	    	{	
				setUdpState(UdpState.UDP_punching);
				sendUdpPunchRequest(UdpFlowType.UDPFLOW_PUNCHINIT);
			}
			else
			{
        		HtmlLogger.error( "ConnectionManager", "UDP UDPInitPorts state unexpected");
				assert( false );
			}
		}
		else
		{
	   		HtmlLogger.warning( "ConnectionManager", "UDP UDPInitPorts(): unknown address response");
		}
	}

    private UdpState getUdpState()
	{
		return udpState;
	}
	
	void setUdpState(UdpState state)
	{
		HtmlLogger.info( "ConnectionManager", "UDP state changed from " + udpState + " to " + state );
		udpState = state;
	}
	
	private void setCarrier(TransportMode m)
	{
		carrier = m;
	}

	/**
	 * Picks the connection by carrier. It can return null after disconnect, and callers check for
	 * that.
	 */
	final ChannelConnection getActiveConnection()
	{
		ChannelConnection con;

		switch (carrier)
		{
		case UDP:
			con = udpConnection;
			break;

		case TCP:
			con = routerConnection;
			break;

		default:
			con = null;
			break;
		}

		return con;
	}

	/**
	 * True only when the partner's handshake flags contain 512, our own handshake flags 2493328
	 * contain 512, and maxPacketFlags is not in the form with 0x8000 set but 0x0001 clear.
	 * Examples: mpf 0x8001 passes, 0x8000 fails, 0 passes. The result decides between the
	 * carrier-switch path with heartbeats and the path that closes the router connection.
	 */
	@Override
	public boolean isUdpReady()
	{
		if( !BitFlags.containsFlags( remoteFlags, 512 ) )
		{
			return false;
		}
		if( !BitFlags.containsFlags( 2493328, 512 ) )
		{
			return false;    	
		}
        if( (maxPacketFlags & 0x8000) == 0x8000 && (maxPacketFlags & 0x0001) != 0x0001 )
        {
        	return false;
        }
		return true;
	}
	
	final void switchToUdp()
	{
		HtmlLogger.info( "ConnectionManager", "UDP switchToUdp()" );
		final UdpConnection con = udpConnection;
    	if ( con == null )
		{
    		HtmlLogger.error( "ConnectionManager", "switchToUdp(): udpConnection is null" );
		}
    	else
		{
    		// The partner's verifier is computed from its client id and peerFlags, which carries
    		// the partner's channel id from its punch request. This matches how initUdpConnection
    		// computes our own verifier from our id and channel.
    		con.setSourceVerifier(SourceVerifier.compute(properties.partnerClientId, peerFlags));
    		
        	setUdpState(UdpState.UDP_running);
        	setCarrier(TransportMode.UDP);
    		// When ready, the router stays open and heartbeats every 4 s watch the UDP link.
    		// Otherwise the router connection is made read-only, its timeout is stopped, and the
    		// 10 s UDP switch timer runs instead.
    		if(isUdpReady())
			{
            	lastUdpSwitchTime = SystemClock.uptimeMillis();
            	udpHeartbeatTimer.scheduleRepeating(4000L);
			}
    		else
    		{
    			routerConnection.close(ShutdownMode.ReadOnly);
            	routerTimeoutTimer.cancel();
            	udpSwitchTimer.scheduleRepeating(10000L);
    		}
        	statistics.setSessionValue(StatisticKey.ConnectionType, 7L);
		}
	}

	/**
	 * Falls back to TCP: resets state and packet size and stops the UDP timers. It then resends
	 * over the router any commands the UDP connection reports as flushed, and closes UDP.
	 */
	final void switchToRouter()
	{
		HtmlLogger.info( "ConnectionManager", "UDP switchToRouter()" );

		setCarrier(TransportMode.TCP);
    	setUdpState(UdpState.UDP_none);
    	setMaxPacketSize(32744);
    	udpHeartbeatTimer.cancel();
    	udpSwitchTimer.cancel();

    	UdpConnection udp = udpConnection;
    	ChannelConnection routerCon = routerConnection;
    	if ( udp != null )
    	{
    		lastPacketId = udp.getPlcState();
    		if ( routerCon != null )
    		{
    			final ConnectionState connectionStatus = routerCon.getConnectionState();
    			// Flushed commands are resent only when the router connection is Ok; otherwise
    			// they are only logged here and not resent.
    			if(connectionStatus == ConnectionState.Ok)
    			{
    				final List cmds = udp.getFlushedCommands();
    				if ( cmds != null )
        			{
        				Iterator i = cmds.iterator();
        				while(i.hasNext())
        				{
        					Command cmd = (Command) i.next();
        					routerCon.sendCommand(cmd);
        				}
        			}
    			}
        		else
        		{
            		HtmlLogger.error( "ConnectionManager", "switchToRouter(): routerConnection status=" + connectionStatus );
        		}
    		}

    		// The field still refers to this closed connection afterwards; nothing here creates a
    		// new one.
    		udp.close(ShutdownMode.Complete);
    	}
	}

	//	sendFlowControl
	private void sendFlowControl( UdpFlowControl c )
	{
		HtmlLogger.info( "ConnectionManager", "UDP sending CMD_UDPFLOWCONTROL" +
				" type=" + c.type +
				" externalIP=" + c.externalIp +
				" externalPorts=" + formatPorts( c.ports ) +
				" internalIPs=" + c.internalIps +
				" internalPort=" + (c.internalPort&0xFFFF) );
		final ChannelConnection con = routerConnection;
		if(con != null && con.getConnectionState() == ConnectionState.Ok)
		{
			con.sendCommand(c);
		}
		else
		{
    		HtmlLogger.error( "ConnectionManager", "UDP sendFlowcontrol(): con is invalid" );
		}
	}

	/**
	 * Flags without bit 0x8000 are ignored, so an earlier accepted value is kept.
	 */
	private void updateMaxPacketFlags(int flags)
	{
		if((flags & 0x8000) == 0x8000)
		{
			maxPacketFlags = flags;
		}
	}

	/**
	 * Ports are Shorts and are masked to unsigned values. For example a stored -1 prints as 65535,
	 * and the list [5938, -1] gives "5938,65535".
	 */
	private String formatPorts(ArrayList portList)
	{
		StringBuilder sb = new StringBuilder();
        Iterator it = portList.iterator();
        while(it.hasNext())
        {
            Short port = (Short)it.next();
            if(sb.length() > 0)
            {
            	sb.append(",");
            }
            sb.append(port.shortValue() & 0xFFFF);
        }
        return (sb.toString());
	}

	//	sendUdpPing
	private void sendUdpPing( UdpPing ping )
	{
        HtmlLogger.info( "ConnectionManager", "UDP sending CMD_UDPPING" +
        		" type=" + ping.type +
				" clientIP=" + ping.clientIp +
				" ports=" + formatPorts( ping.ports ) +
				" size=" + (int) ping.size );
        final ChannelConnection con = udpConnection;
        if(con != null && con.getConnectionState() == ConnectionState.Ok)
        {
        	con.sendCommand(ping);
        }
        else
        {
            HtmlLogger.error( "ConnectionManager", "UDP sendPing(): con invalid" );
        }
	}

 	
	//	sendUdpPing
	private void sendUdpPing2( UdpPing ping, InetSocketAddress endpoint )
	{
        HtmlLogger.info( "ConnectionManager", "UDP sending CMD_UDPPING" +
        		" to " + endpoint.getHostName() + ":" + endpoint.getPort()  +
        		" type=" + ping.type +
				" clientIP=" + ping.clientIp +
				" ports=" + formatPorts( ping.ports ) +
				" size=" + (int) ping.size );
        final UdpConnection con = udpConnection;
        if(con != null && con.getConnectionState() == ConnectionState.Ok)
        {
        	con.sendPacketTo(ping, endpoint);
        }
        else
        {
            HtmlLogger.error( "ConnectionManager", "UDP sendPing(): con is invalid" );
        }
	}
//	sendMtuTests
	private void sendMtuTests()
	{
		final Settings2 s = Settings2.getInstance();
		UdpPing ping0 = new UdpPing(UdpPingType.UDPPING_MTUTEST, this.properties.channelId );
		ping0.clientId = s.getClientId();
		ping0.channelId = this.properties.channelId;
		ping0.size = 1170;
		ping0.paddedSize = ping0.size;
		sendUdpPing( ping0 );
		UdpPing ping1 = new UdpPing(UdpPingType.UDPPING_MTUTEST, this.properties.channelId );
		ping1.clientId = s.getClientId();
		ping1.channelId = this.properties.channelId;
		ping1.size = 368;
		ping1.paddedSize = ping1.size;
		sendUdpPing( ping1 );
	}
	
	//	getLocalIPs
    private static final String getLocalIps()
	{
		String localIps = "";
        try
        {
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            while ( ifaces.hasMoreElements() )
            {
                NetworkInterface iface = ifaces.nextElement();
                Enumeration<InetAddress> addresses = iface.getInetAddresses();
                while( addresses.hasMoreElements() )
                {
                    InetAddress addr = addresses.nextElement();
                    String ip = addr.getHostAddress().toString();
                    if ( !addr.isLoopbackAddress() && !addr.isAnyLocalAddress() && InetAddressUtils.isIPv4Address(ip) )
                    {
                        if ( localIps.length() == 0 )
                        {
                            localIps = ip;
                        }
                        else
                        {
                            localIps += "," + ip;
                        }
                    }
                }
            }
        }
        catch ( SocketException e )
        {
    		HtmlLogger.info( "ConnectionManager", "UDP getLocalIPs(): " + e.getMessage() );
        }
        catch ( NullPointerException e )
        {
    		HtmlLogger.info( "ConnectionManager", "UDP getLocalIPs(): " + e.getMessage() );
        }
        return localIps;
	}

	/**
	 * Starts negotiation by sending our handshake over the router. The partner answers with
	 * HANDSHAKE2, which leads to handleVersionHandshakeResponse and then startUdpPings on this
	 * side.
	 */
	final void initUdpPingVersionHandshake()
	{
		HtmlLogger.info( "ConnectionManager", "UDP initUDPPingVersionHandshake()" );
		VersionHandshake handshake = new VersionHandshake(UdpFlowType.UDPFLOW_VERSION_HANDSHAKE);
		handshake.type = UdpFlowType.UDPFLOW_VERSION_HANDSHAKE;
		handshake.flags = 2493328;
		handshake.version = protocolVersion.getVersion();
		handshake.sourceVerifier = SourceVerifier.compute(Settings2.getInstance().getClientId(), this.properties.channelId);
		sendHandshake(handshake);
	}

	//	sendPunchRequest
	private void sendUdpPunchRequest( UdpFlowType flowType)
	{
		final UdpConnection uc = udpConnection;
		if(uc == null)
		{
    		HtmlLogger.error( "ConnectionManager", "sendUdpPunchRequest(): udpConnection is null" );
		}
		else
		{
			UdpFlowControl flowControl = new UdpFlowControl(flowType);
			flowControl.externalIp = externalIp;
			flowControl.ports = externalPorts;
			flowControl.internalIps = getLocalIps();
			// The port is cast to short, so ports above 32767 become negative; receivers mask with
			// 0xFFFF to recover them.
			flowControl.internalPort = (short) uc.getLocalPort();
			// The channel id goes in flags; the partner stores it as peerFlags for its source
			// verifier.
			flowControl.flags = this.properties.channelId;
			sendFlowControl( flowControl );
		}
	}
	
	//	sendPunchPings
	private void sendPunchPings( UdpFlowControl flowControl )
	{
		String localIPs = flowControl.internalIps;
		if ( localIPs.length() > 0 )
		{
			String[] ip = localIPs.split(",");
			for ( int i = 0; i < ip.length; i++ )
			{
				UdpPing punchPing = new UdpPing(UdpPingType.UDPPING_PUNCH, this.properties.channelId);
				punchPing.clientIp = ip[i];
				punchPing.ports.add( flowControl.internalPort );
				sendUdpPing2( punchPing, new InetSocketAddress(ip[i], flowControl.internalPort&0xFFFF ));
			}
		}
		if ( flowControl.externalIp.length() > 0 )
		{
			// send punch ping to the external endpoint once per port
			for ( final Iterator i = flowControl.ports.iterator(); i.hasNext(); )
			{
				short port = ((Short)i.next()).shortValue();
				UdpPing punchPing = new UdpPing(UdpPingType.UDPPING_PUNCH, this.properties.channelId);
				punchPing.clientIp = flowControl.externalIp;
				punchPing.ports.add( port );
				sendUdpPing2( punchPing, new InetSocketAddress(flowControl.externalIp, port&0xFFFF ));
			}
		}
	}
	
	/**
	 * The field is nulled first so that a failed constructor leaves it null instead of holding a
	 * stale socket. remoteFlags is cleared so isUdpReady stays false until a new handshake.
	 */
	final void initUdpConnection()
    {	
		try
		{
            udpConnection = null;

			remoteFlags = 0;
			short sv = SourceVerifier.compute(Settings2.getInstance().getClientId(), this.properties.channelId);
	   		HtmlLogger.info( "ConnectionManager", "UDP initUdpConnection(): sv=" + sv );
			udpConnection = new UdpConnection( sv);
		}
		catch ( IOException e )
		{
			HtmlLogger.error( "ConnectionManager", "UDP initUdpConnection(): IOException: " + e.getMessage() );
			e.printStackTrace();
		}
    }

	/**
	 * Pings both ping hosts on port 5938 and sets the UDP listener so replies such as PING_OK
	 * reach onUdpPingReceived. It also arms the 2 s punch timer. It does nothing if either host is
	 * unset or the UDP connection is missing.
	 */
	final void startUdpPings()
    {
		final UdpConnection con = udpConnection;
    	if( pingHost0 != null && pingHost0.length() != 0 &&
			pingHost1 != null && pingHost1.length() != 0 )
    	{
	    	if ( con != null )
			{
	    		HtmlLogger.info( "ConnectionManager", "UDP start pings" );
	    		con.setListener( connectionListener );
	    		UdpPing ping0 = new UdpPing( UdpPingType.UDPPING_PING0, this.properties.channelId );
        		sendUdpPing2( ping0, new InetSocketAddress( pingHost0, 5938 ));
	    		UdpPing ping1 = new UdpPing( UdpPingType.UDPPING_PING, this.properties.channelId );
        		sendUdpPing2( ping1, new InetSocketAddress( pingHost1, 5938 ));
	
	    		udpPunchTimer.scheduleOnce(2000L);
			}
    	}
    }

	/**
	 * Runs on the side that received the first handshake. The partner's values are applied before
	 * the same object is overwritten and sent back as HANDSHAKE2 with our version, flags and
	 * verifier.
	 */
	private void handleVersionHandshake(VersionHandshake in)
	{
		HtmlLogger.info( "ConnectionManager", "UDP flowUDPVersionHandshake():"
			+ " version=" + in.version
			+ " sv=" + (int) in.sourceVerifier
			+ " sf=" +	Integer.toHexString(in.flags));
        
		applyHandshake(in);
		
		in.type = UdpFlowType.UDPFLOW_VERSION_HANDSHAKE2;
		in.flags = 2493328;
		in.version = protocolVersion.getVersion();
		in.sourceVerifier = SourceVerifier.compute(Settings2.getInstance().getClientId(), this.properties.channelId);
		sendHandshake(in);
	}

	/**
	 * Runs on the side that started the handshake: once the partner's answer is applied, this side
	 * starts pinging.
	 */
	private void handleVersionHandshakeResponse(VersionHandshake in)
	{
		HtmlLogger.info( "ConnectionManager", "UDP flowUDPVersionHandshakeResponse():"
			+ " version=" + in.version
			+ " sv=" + (int) in.sourceVerifier
			+ " sf=" +	Integer.toHexString(in.flags));

		applyHandshake(in);
		// now send ping
		startUdpPings();
		return;
	}

	//	applyHandshake
	private void applyHandshake(VersionHandshake in)
	{
		if(in.version > protocolVersion.getVersion())
		{
			HtmlLogger.warning( "ConnectionManager", "UDP flowUDPVersionHandshakeResponse():"
				+ " Partner UDP Version not supported - using fallback");
		}
		remoteFlags = in.flags;
		if( BitFlags.containsFlags(in.flags, 2048))
		{
			final UdpConnection con = udpConnection;
			if(con != null)
			{
				con.setupPlc();
			}
			else
			{
	    		HtmlLogger.error( "ConnectionManager", "processHandshake(): udpConnection is null" );
			}
		}
    	if ( getUdpState() != UdpState.UDP_initactive )
		{
			setUdpState(UdpState.UDP_initactive);
		}
	}

	private void sendHandshake(VersionHandshake con)
	{
		HtmlLogger.info( "ConnectionManager", "UDP sending CMD_UDPFLOWCONTROL"
				+ " handshake type=" + con.type
				+ " version=" + con.version
				+ " sv=" + (int) con.sourceVerifier
    			+ " sf=" +	Integer.toHexString(con.flags));

		final ChannelConnection socket = routerConnection;
		if(socket != null && socket.getConnectionState() == ConnectionState.Ok)
		{
			socket.sendCommand(con);
		}
    	else
    	{
    		HtmlLogger.error( "ConnectionManager", "UDP sendHandshake(): con is invalid" );
    	}
	}

	//	handleMtuTestReceived
	private void handleMtuTestReceived( UdpFlowControl flowControl )
	{
		int mtu = flowControl.internalPort + 80;
		if(mtu > getMaxPacketSize())
		{
			setMaxPacketSize(Math.min(1250, mtu));
		}
		final UdpState udpState = getUdpState();
		if( mtuTestReceived )
        {
			// When MTU results arrive while still punching, the tests are resent. From
			// receivepossible the switch starts at once. Otherwise the state becomes sendpossible
			// unless UDP is already running.
			if( UdpState.UDP_punching == udpState )
			{
				// we got a mtutestreceived before punches have been received
				// try again with the MTU Tests
				HtmlLogger.warning( "ConnectionManager", "got MtuTestReceived before punches! Resending MtuTests..." );
				sendMtuTests();
	            return;
			}
			if(UdpState.UDP_receivepossible == udpState)
    		{
            	sendFlowControl(new UdpFlowControl(UdpFlowType.UDPFLOW_UDP_PREPARE_SWITCHTOUDP));
            	switchToUdp();
				return;
            }
			if ( UdpState.UDP_running != udpState )
			{
				// revert to sendpossible but not if we are already running
				setUdpState(UdpState.UDP_sendpossible);
			}
		}
		else
        {        	
			sendFlowControl(new UdpFlowControl(UdpFlowType.UDPFLOW_UDPSENDPOSSIBLE));
        }
	}

	/**
	 * The partner announced it is switching, so this side finishes its switch too.
	 */
	private void handlePrepareSwitchToUdp()
	{
		HtmlLogger.info( "ConnectionManager", "UDP flowUDPPrepareSwitchToUDP()" );
		finishCarrierSwitch();	
	}

	/**
	 * The router reported a disconnect, so the carrier moves to UDP at once.
	 */
	void processRouterDisconnect( Command command )
	{
		HtmlLogger.info( "ConnectionManager", "UDP handleDisconnectSwitchToUDP()" );
		switchToUdp();
	}

	private void handleDisconnectSwitchedToUdp()
	{
		HtmlLogger.info( "ConnectionManager", "UDP flowDisconnectSwitchedToUDP()" );
		finishCarrierSwitch();
	}

	/**
	 * From sendpossible this begins the switch; from other states except running it records
	 * receivepossible and waits for the MTU results. Either order of the two events leads to the
	 * prepare-switch step.
	 */
	private void handleUdpSendPossible()
	{
		if(mtuTestReceived)
		{
			final UdpState udpState = getUdpState();
			if(UdpState.UDP_sendpossible == udpState)
    		{
            	sendFlowControl(new UdpFlowControl(UdpFlowType.UDPFLOW_UDP_PREPARE_SWITCHTOUDP));
            }
            else
			if( UdpState.UDP_running != udpState )
			{
	    		setUdpState(UdpState.UDP_receivepossible);
			}
		}
	}

    /**
     * On the carrier-switch path it sends a Finished carrier switch and clears the pending switch.
     * On the other path it sends DISCONNECT_SWITCHEDTOUDP. Both paths end in switchToUdp.
     */
    private void finishCarrierSwitch()
	{
		if(isUdpReady())
		{
			final CarrierSwitchCommand cmd = new CarrierSwitchCommand(Carrier.UDP, CarrierSwitchState.Finished);
			sendCarrierSwitch(cmd);

			resetCarrierSwitch();
		}
		else
		{
			sendFlowControl(new UdpFlowControl(UdpFlowType.UDPFLOW_DISCONNECT_SWITCHEDTOUDP));
		}
    	switchToUdp();
	}

    /**
     * The partner's PUNCHRECEIVED carries the address at which our punch reached it, taken from
     * the punch ping itself; that becomes the UDP remote address. The packet size drops to 448
     * (stored 436) until MTU tests raise it.
     */
    private void handlePunchReceived( UdpFlowControl flowControl  )
	{
        // send back mtu tests
		final UdpConnection con = udpConnection;
		if(con == null)
		{
    		HtmlLogger.error( "ConnectionManager", "flowPunchReceived(): udpConnection is null" );
		}
		else
		{
	        InetSocketAddress endpoint = new InetSocketAddress( flowControl.externalIp, flowControl.ports.get( 0 ).shortValue() & 0xffff );
	        con.setRemoteAddress(endpoint);
	
			sendMtuTests();
			setMaxPacketSize(448);
		}
	}
    
    /**
     * The command is parsed as a handshake envelope whose inner command is the flow control. If
     * the inner type matches none of the flow cases, the envelope's own handshake type is checked.
     * Parse errors are logged and the command is dropped.
     */
    void handleUdpFlowControl(Command command)
    {
    	try
    	{
    		VersionHandshake h = new VersionHandshake( command);
    		final Command subcommand = h.getCommand();
    		UdpFlowControl flowControl = new UdpFlowControl( subcommand );
			HtmlLogger.info( "ConnectionManager", "UDP received CMD_UDPFLOWCONTROL type=" + flowControl.type +
				" externalIP=" + flowControl.externalIp +
				" externalPorts=" + formatPorts( flowControl.ports ) +
				" internalIPs=" + flowControl.internalIps +
				" internalPort=" + (flowControl.internalPort&0xFFFF) );

			if(!udpAllowed)
			{
        		HtmlLogger.info( "ConnectionManager", "UDP processFlowControl(): UDP is not allowed");
    			return;    			
			}
	    	switch ( flowControl.type )
	    	{
	    	case UDPFLOW_REQUESTUDP:
	    		// The partner began first, so this side becomes passive, clears the MTU flag and
	    		// pings to learn its external address.
	    		setUdpState(UdpState.UDP_initpassive);
	    		mtuTestReceived = false;
	    		startUdpPings();
	    		return;

	    	case UDPFLOW_PUNCHREQUEST:
			    sendPunchPings( flowControl );
			    // memorize peer's flags
			    peerFlags = flowControl.flags;
				// Only the side still punching answers with its own endpoints; the others just
				// punch back.
				if(UdpState.UDP_punching == getUdpState())
    			{
        		    sendUdpPunchRequest(UdpFlowType.UDPFLOW_PUNCHREQUEST2);
			    }
	    		break;

	    	case UDPFLOW_PUNCHINIT:
			    sendPunchPings( flowControl );
			    sendUdpPunchRequest(UdpFlowType.UDPFLOW_PUNCHREQUEST);
			    // memorize peer's flags
			    peerFlags = flowControl.flags;
			    break;
			    
	    	case UDPFLOW_PUNCHREQUEST2:
			    sendPunchPings( flowControl );
	    		break;
	    		
	    	case UDPFLOW_PUNCHRECEIVED:
		    	handlePunchReceived( flowControl );
	    		break;

	    	case UDPFLOW_UDP_PREPARE_SWITCHTOUDP:
		    	handlePrepareSwitchToUdp();
		    	return;
		    	
	    	case UDPFLOW_MTUTESTRECEIVED:
	    		handleMtuTestReceived( flowControl );
	    		return;
	    		
	    	case UDPFLOW_UDPSENDPOSSIBLE:
	    		handleUdpSendPossible();
	    		break;
	    		
	    	case UDPFLOW_DISCONNECT_SWITCHEDTOUDP:
		    	handleDisconnectSwitchedToUdp();
		    	break;

	    	default:
				switch(h.type)
				{
				case UDPFLOW_VERSION_HANDSHAKE:
	    			// answer the partner's handshake with our own
			    	handleVersionHandshake(h);
	    			break;
	    			
				case UDPFLOW_VERSION_HANDSHAKE2:
	    			// answer to our handshake received, pings may be sent now
			    	handleVersionHandshakeResponse(h);

			    	break;

				default:
		    		HtmlLogger.error( "ConnectionManager", "UDP processFlowControl(): unexpected handshake=" + h.type);
				}
		    	break;
	    	}
    	}
    	catch(CommandParseException parseex)
    	{
    		HtmlLogger.error( "ConnectionManager", "UDP processFlowControl(): " + parseex.getMessage());
    	}
	}
    
	final void sendUdpHeartbeat()
	{
		final ChannelConnection con = udpConnection;
		if(con != null && con.getConnectionState() == ConnectionState.Ok)
		{
			con.sendCommand(new Heartbeat());
		}
    	else
    	{
    		HtmlLogger.error( "ConnectionManager", "UDP sendHeartbeat(): con is invalid" );
    	}
	}

    /**
     * A heartbeat timeout while on UDP asks the partner to move back to the router; other carriers
     * are only logged.
     */
    final void onHeartbeatTimeout()
	{
		HtmlLogger.error( "ConnectionManager", "UDP onHeartbeatTimeout()" );
		udpHeartbeatTimer.cancel();
		final TransportMode currCarrier = getCarrier();
		if(currCarrier == TransportMode.UDP)
		{
			requestCarrierSwitch(Carrier.Router);
		}
		else
		{
			HtmlLogger.error( "ConnectionManager", "UDP onHeartbeatTimeout(): invalid carrier " + currCarrier );
		}
	}
    
	/**
	 * Only one switch may be pending. A request while carrierSwitchState is not Invalid is
	 * dropped. Otherwise the state and its 10 s timeout are set before the request goes out over
	 * the router.
	 */
	void requestCarrierSwitch(Carrier carrier)
	{
		HtmlLogger.info( "ConnectionManager", "UDP Requesting carrier switch to " + carrier );
		
		if(carrierSwitchState != Carrier.Invalid)
		{
			HtmlLogger.info( "ConnectionManager", "Skipping carrier switch request to "
				+ carrier
				+ ". Ongoing carrier switch to "
				+ carrierSwitchState + ".");
			return;
		}
		
		beginCarrierSwitch(carrier);
		final CarrierSwitchCommand cmd = new CarrierSwitchCommand(carrier, CarrierSwitchState.Request);
		sendCarrierSwitch(cmd);
	}
    
	//	sendCarrierSwitch
	void sendCarrierSwitch(CarrierSwitchCommand cmd)
	{
        HtmlLogger.info( "ConnectionManager", "UDP sending CMD_CARRIER_SWITCH" +
				" carrier=" + cmd.carrier +
				" state=" + cmd.state  );
		ChannelConnection connection = this.routerConnection;
		if(connection != null && connection.getConnectionState() == ConnectionState.Ok)
		{
			connection.sendCommand(cmd);
		}
		else
		{
            HtmlLogger.error( "ConnectionManager", "UDP sendCarrierSwitch(): con invalid" );
		}
	}

	// Sets carrierSwitchState and starts carrier switch timer
	void beginCarrierSwitch(Carrier carrier)
	{
		carrierSwitchState = carrier;
		carrierSwitchTimer.scheduleOnce(10000L);
	}

	/**
	 * Clears the pending switch and its timeout so requestCarrierSwitch accepts a new request.
	 */
	final void resetCarrierSwitch()
	{
		carrierSwitchTimer.cancel();
		carrierSwitchState = Carrier.Invalid;
	}

    final void sendKeepAliveBeep()
	{
    	final ChannelConnection con = routerConnection;
		if(con != null && con.getConnectionState() == ConnectionState.Ok)
		{
			con.sendCommand(new KeepAlive());
		}
		else
		{
    		HtmlLogger.error( "ConnectionManager", "sendKeepAliveBeep(): con is invalid" );
		}
	}

	private void markClosing()
	{
		synchronized( closeLock )
		{
			closing = true;
		}
	}
    
	/**
	 * closing is set first so no reconnect gets scheduled during shutdown. The partner is notified
	 * over UDP when that is the carrier, then the router gets the end-session and a 5 s timer
	 * starts. Without a router connection it disconnects at once.
	 */
	@Override
	public final void endSession(EndSessionRequest esr)
	{
		markClosing();
		if ( getCarrier() == TransportMode.UDP )
		{
			final ChannelConnection con = udpConnection;
			if(con != null)
			{
				con.sendCommand(new EndSessionNotify());
			}
		}

		final ChannelConnection connection = routerConnection;
        if(connection != null)
        {
        	connection.sendCommand(new RouterEndSession(esr));
	        endSessionSent = true;
			endSessionTimer.scheduleOnce(5000L);
        }
        else
        {
        	HtmlLogger.warning("ConnectionManager", "cannot send CMD_ENDSESSION since RouterConnection is null");
			disconnect();
        }
	}

	/**
	 * Goes to the router connection whatever the carrier is.
	 */
	@Override
	public final void sendToRouter(final EncryptionInfo encryptionInfo)
	{
		ChannelConnection con = routerConnection;
		if ( con != null )
		{
			con.sendCommand( encryptionInfo);
		}
		else
		{
			HtmlLogger.error( "ConnectionManager", "sendToRouter(): con is null" );
		}
	}

	@Override
	public final void send(final EncryptionInfo encryptionInfo)
	{
		final ChannelConnection con = getActiveConnection();
		if ( con != null )
		{
			con.sendCommand( encryptionInfo);
		}
		else
		{
			HtmlLogger.error( "ConnectionManager", "send(): con is null" );
		}
	}

	//	disconnect
	@Override
	public final void disconnect()
	{
		markClosing();
		
        endSessionTimer.cancel();
        routerTimeoutTimer.cancel();
        udpHeartbeatTimer.cancel();
    	udpSwitchTimer.cancel();
        keepAliveTimer.cancel();
        reconnectTimer.cancel();
        udpPunchTimer.cancel();
        carrierSwitchTimer.cancel();
        
        synchronized ( reconnectLock )
		{
        	if ( pendingRouterConnection != null )
        	{
        		pendingRouterConnection.close(ShutdownMode.Complete);
        		pendingRouterConnection = null;
        	}
        }
    	final ChannelConnection routerCon = this.routerConnection;
    	routerConnection = null;
		if(routerCon != null)
			routerCon.close(ShutdownMode.Complete);
		final ChannelConnection udpCon = this.udpConnection;
		udpConnection = null;
		if(udpCon != null)
			udpCon.close(ShutdownMode.Complete);
		this.listener = null;
	}
	
	/**
	 * On failure the pending connection is closed and counted. The retry delay is 1 s for attempts
	 * 0 to 2, 3 s for 3 to 12, 5 s for 13 to 22, and from 23 on it gives up. For example, after
	 * the third counted failure the count is 3 and the delay is 3000 ms. No retry is scheduled
	 * once closing is set.
	 */
	void onReconnectFinished(boolean okay)
    {
    	keepAliveTimer.cancel();
		
    	if(okay)
    	{
			onReconnectSucceeded();
    	}
		else
		{
	        synchronized ( reconnectLock )
			{
	        	if ( pendingRouterConnection != null )
	        	{
					pendingRouterConnection.setListener(null);
        			pendingRouterConnection.close(ShutdownMode.Complete);
	            	reconnectAttempts++;
	        	}
	            pendingRouterConnection = null;
	        }

        	long timeout;
            if ( reconnectAttempts < 3 )
            {
            	timeout = 1000L;
            }
            else if ( reconnectAttempts < 13 )
            {
            	timeout = 3000L;
            }
            else if ( reconnectAttempts < 23 )
            {
            	timeout = 5000L;
            }
            else
            {
            	timeout = 0;
            }
            if ( timeout != 0 )
            {
            	synchronized (closeLock)
            	{
		    		if ( !closing )
					{
		    			reconnectTimer.scheduleOnce( timeout );
					}
				}
            }
            else
            {
            	// Give up reconnecting
            	onReconnectFailed();
            }
		}
    }

	/**
	 * Starts a reconnect cycle only if none is running and the manager is not closing. It resets
	 * the attempt count, schedules the first attempt in 1 s and reports the start to
	 * SessionManager.
	 */
	final void startReconnect()
	{
		synchronized ( this.reconnectLock )
		{
			if(reconnecting)
			{
				HtmlLogger.info( "ConnectionManager", "Reconnect already in progress" );
			}
			else
			{				
				synchronized (closeLock)
				{
					if ( !closing )
					{
						reconnectAttempts = 0;
						reconnecting = true;

						// Just schedule a reconnect timer and handle it there.
						reconnectTimer.scheduleOnce( 1000L );
						SessionManager sm = SessionManager.getInstance();
						sm.onConnectionState(sm.getSessionId(), ActionCode.ACTION_TCP_RECONNECT_STARTED);
						HtmlLogger.info("ConnectionManager", "Reconnect process started.");

					}
				}
			}
		}
	}

	/**
	 * The failure is reported to SessionManager only when the carrier is not UDP.
	 */
	final void onReconnectFailed()
	{
		reconnecting = false;
		HtmlLogger.error("ConnectionManager", "All reconnect attempts failed. Giving up.");
		if(getCarrier() != TransportMode.UDP)
		{
			SessionManager sm = SessionManager.getInstance();
			sm.onConnectionState(sm.getSessionId(), ActionCode.ACTION_TCP_RECONNECT_FAILED);
		}
	}

    /**
     * Closes the old router connection and promotes the pending one with the shared listener.
     * Commands still queued on the old connection are then moved to the new one before success is
     * reported.
     */
    private void onReconnectSucceeded()
    {
    	reconnecting = false;
		HtmlLogger.info("ConnectionManager", "Reconnect successful");
		final TcpConnection con = routerConnection;
		if(con != null)
		{
			con.close(ShutdownMode.Complete);
		}
        synchronized ( this.reconnectLock )
        {
        	if ( pendingRouterConnection != null )
        	{
        		pendingRouterConnection.setListener(connectionListener);
	            routerConnection = pendingRouterConnection;
	            pendingRouterConnection = null;
	            if ( con != null )
	            	con.moveQueuedTo(routerConnection);
            }
        }
        {
        	final SessionManager sm = SessionManager.getInstance();
        	sm.onConnectionState(sm.getSessionId(), ActionCode.ACTION_TCP_RECONNECT_SUCCEEDED);
        }
    }
    
	@Override
	public void start(ProtocolVersion v)
	{
		// Runs the UdpStartTask with the requested protocol version.
		UdpStartTask task = new UdpStartTask(this, v);
		task.start();
	}

	@Override
	public void onTick(long now)
	{
		final UdpConnection uc = udpConnection;
		if(uc != null && uc.isPlcEnabled())
		{
		}
	}
    
	protected void onUdpPingReceived(final UdpPing ping)
	{
		final UdpConnection con = udpConnection;
		if(con == null)
	    {
			HtmlLogger.error( "ConnectionManager", "received_UdpPing(): udpConnection is null" );
	    	return;
	    }
		// The sender of the last received datagram, used in the log and as the punch endpoint.
		final InetSocketAddress source = con.getLastSenderAddress();
		
		HtmlLogger.info( "ConnectionManager", "UDP received CMD_UDPPING" +
				" type=" + ping.type +
				" clientIP=" + ping.clientIp +
				" ports=" + formatPorts( ping.ports ) +
				" size=" + (int) ping.size +
				" src=" + source.getAddress().getHostAddress() + ":" + source.getPort());
		switch ( ping.type )
		{
		case UDPPING_PUNCH:
			{
				// Punches are accepted only while punching or sending. The first one moves the
				// state to punchreceived and punches back to the sender using the stored
				// peerFlags.
				if ( getUdpState() == UdpState.UDP_punching || getUdpState() == UdpState.UDP_sending )
				{
					UdpFlowControl flowControl = new UdpFlowControl(UdpFlowType.UDPFLOW_PUNCHRECEIVED);

					final InetSocketAddress endpoint = con.getLastSenderAddress();
					
					flowControl.externalIp = endpoint.getAddress().getHostAddress();
					flowControl.ports.add((short)endpoint.getPort());
					
					// send punches back
					if ( getUdpState() == UdpState.UDP_punching )
					{
						setUdpState(UdpState.UDP_punchreceived);
                    
	                    flowControl.flags = peerFlags;
	                    sendPunchPings( flowControl );
					}
					// The reply carries the address the punch was sent to, taken from the ping
					// itself, so the partner learns where it was reached.
					flowControl.ports.set(0, (short) ping.ports.get(0));	// return endpoint port (how we are seen)
					flowControl.externalIp = ping.clientIp;			// return endpoint (how we are seen)
					sendFlowControl( flowControl );
				}
			}
			break;

		// A ping host's reply carries our external address and ports. The same active or passive
		// branch as initUdpPorts follows.
		case UDPPING_PING_OK:
			externalIp = ping.clientIp;
			externalPorts = ping.ports;
            updateMaxPacketFlags(ping.flags);
    		HtmlLogger.info( "ConnectionManager", "UDP received_UdpPing(): pf=0x" + Integer.toHexString(ping.flags) + " mpf=0x" + Integer.toHexString(maxPacketFlags));

			if(UdpState.UDP_initactive == getUdpState())
	    	{	
				setUdpState(UdpState.UDP_punching);
				UdpFlowControl flowControl = new UdpFlowControl( UdpFlowType.UDPFLOW_REQUESTUDP );
				sendFlowControl(flowControl);
			}
			else
			if(UdpState.UDP_initpassive == getUdpState())
	    	{	
				setUdpState(UdpState.UDP_punching);
				sendUdpPunchRequest(UdpFlowType.UDPFLOW_PUNCHINIT);
			}
			else
			{
        		HtmlLogger.error( "ConnectionManager", "UDP received_UdpPing state unexpected");
				assert( false );
			}
		    break;

		// Echoes the received test size back over the router in the internalPort field;
		// handleMtuTestReceived on the partner reads it from there.
		case UDPPING_MTUTEST:
			{
				UdpFlowControl flowControl = new UdpFlowControl(UdpFlowType.UDPFLOW_MTUTESTRECEIVED);
				flowControl.internalPort = ping.size;
				sendFlowControl( flowControl );
			}
			break;

		default:
    		HtmlLogger.error( "ConnectionManager", "UDP received_UdpPing(): unexpected " + ping.type);
		}
	}

	@Override
	public final void setListener(CCommandListener l)
	{
		listener = l;
	}
	@Override
	public final int getMaxPacketSize()
	{
		return maxPacketSize;
	}
    
	/**
	 * Keeps 12 bytes in reserve: 32744 gives 32732, 448 gives 436 and 1250 gives 1238.
	 */
	private void setMaxPacketSize(int maxPacketSize)
	{
		this.maxPacketSize = maxPacketSize - 12;
		HtmlLogger.info( "ConnectionManager", "UDP set max packet size: " + this.maxPacketSize);
	}

	@Override
	public final TransportMode getCarrier()
	{
		return carrier;
	}

	/**
	 * Returns to TCP without touching the router connection. The UDP connection is closed but the
	 * field keeps referring to it.
	 */
	@Override
	public final void reset()
	{
    	setCarrier(TransportMode.TCP);
    	udpHeartbeatTimer.cancel();
    	udpSwitchTimer.cancel();
    	UdpConnection uc = udpConnection;
    	if ( uc != null )
    	{
    		uc.close(ShutdownMode.Complete);
    	}
		setUdpState(UdpState.UDP_none);
        setMaxPacketSize(32744);
	}
	@Override
	public final void setUdpAllowed(boolean udpAllowed)
	{
		this.udpAllowed = udpAllowed;
	}
	/**
	 * Replaces any current router connection with a new one on the shared command queue and the
	 * shared listener. It also starts the repeating 55 s router timeout timer.
	 */
	@Override
	public final void connectToRouter(String routerUrl) throws IOException
	{
		routerHost = routerUrl;
		final TcpConnection currCon = routerConnection;
		routerConnection = null;
		if ( currCon != null )
		{
			currCon.close(ShutdownMode.Complete);
		}

		routerConnection = new TcpConnection(routerUrl, routerCommandQueue);
		routerConnection.setListener(connectionListener);
		routerTimeoutTimer.scheduleRepeating(55000L);
	}
	/**
	 * Reports Disconnected when the active carrier has no connection, for example after
	 * disconnect.
	 */
	@Override
	public final ConnectionState getConnectionStatus()
	{
		final ChannelConnection con = getActiveConnection();
		return (con != null) ? con.getConnectionState() : ConnectionState.Disconnected;
	}

}
