/*
 * Holds one connection record, including the partner's IP address, and converts it to and from
 * bytes. serialize puts the fields into a String-keyed map and writes it with Java object
 * serialization. deserialize reads such a map back and restores the fields by the same keys.
 * fromConnectionEntry copies a record parsed from the string form, which carries no IP.
 * ConnectionHistory keeps these objects in its lists, saves them as byte arrays and treats ID 77
 * as an IP connection matched by target IP.
 */
package com.ixnevan.teamviewerlib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ConnectionEntryWithIPs {
    /**
     * Not put into the map by serialize, so a deserialized entry always has the empty comment.
     */
    private String comment = "";
    private long id = 0;
    /**
     * ConnectionHistory calls equals on this value when matching IP connections, so it must not be
     * null.
     */
    private String targetIp = "";
    private ConnectionType connectionType = ConnectionType.Unknown;
    private Date startTime = null;
    private Date endTime  = null;
    private PacketType sessionResult = PacketType.Unknown;
    private String password = null;
    private boolean partnerListSession = false;
    private int buddyId = 0;
    private String buddyIdString = null;
    
    
    /**
     * Constructor with initialization. 
     * 
     * Other fields have to be initialized separately. 
     */
    public ConnectionEntryWithIPs( long id, String password, ConnectionType connectionType, String targetIp ) {
        // Times, session result and the partner-list fields keep their defaults until the setters
        // are called, as onConnectionStarted and deserialize do.
        this.id = id;
        this.password = password;
        this.connectionType = connectionType;
        this.targetIp = targetIp;
    }
    
    
    public static ConnectionEntryWithIPs fromConnectionEntry( ConnectionEntry ce ) {
        // The target IP is empty because the string form has no IP field; every other field,
        // including the comment, is copied.
        ConnectionEntryWithIPs ceIP = new ConnectionEntryWithIPs( ce.getId() , ce.getPassword(), ce.getConnectionType(), "");
        
        ceIP.setEndTime( ce.getEndTime() );
        ceIP.setBuddyId( ce.getBuddyId() );
        ceIP.setBuddyIdString( ce.getBuddyIdString() );
        ceIP.setPartnerListSession( ce.isPartnerListSession() );
        ceIP.setSessionResult( ce.getSessionResult() );
        ceIP.setStartTime( ce.getStartTime() );
        ceIP.setComment( ce.getComment() );
        
        return ceIP;
    }
    
    
    @SuppressWarnings("unchecked")
    public static ConnectionEntryWithIPs deserialize( byte[] b ) { 
        ConnectionEntryWithIPs ce = null;
        try {
            ObjectInputStream stream = new ObjectInputStream( new ByteArrayInputStream( b ) );
            Map<String, Serializable> m;
            try {
                // The stream must hold the map written by serialize. The values are cast without
                // checks, so each key must map to the type serialize stored under it.
                m = (Map<String, Serializable> ) stream.readObject();
            } catch ( NegativeArraySizeException e ) {
                HtmlLogger.error( "ConnectionEntryWithIPs", "error in deserialization: " + e.getMessage() );
                return null;
            }
            
            // This Long and the Integer and Boolean below are unboxed into primitives, so these
            // keys must be present with non-null values.
            final long id       = (Long) m.get( "m_DynGateID" );
            final String ip     = (String) m.get( "m_TargetIP" );            
            final ConnectionType ct = (ConnectionType) m.get( "m_ConnectionType" );
            final String password = (String) m.get( "m_Password" );
            
            ce = new ConnectionEntryWithIPs( id, password, ct, ip );
            ce.setEndTime       ( (Date)    m.get( "m_EndTime" ) );
            ce.setBuddyId       ( (Integer) m.get( "m_PartnerListBuddyID" ) );
            ce.setBuddyIdString ( (String)  m.get( "m_PartnerListBuddyIDString" ) );
            ce.setPartnerListSession( (Boolean) m.get( "m_PartnerListSession" ) );
            ce.setSessionResult ( (PacketType) m.get( "m_SessionResult" ) );
            ce.setStartTime     ( (Date)    m.get( "m_StartTime" ) );
            
        } catch ( StreamCorruptedException e ) {
            HtmlLogger.error( "ConnectionEntryWithIPs", "ConnectionEntryWithIPs( byte[] ): could not deserialize object - StreamCorruptedExc : " + e.getMessage() );
        } catch ( IOException e ) {
            HtmlLogger.error( "ConnectionEntryWithIPs", "ConnectionEntryWithIPs( byte[] ): could not deserialize object - IOException: " + e.getMessage() );
        } catch ( ClassNotFoundException e ) {
            HtmlLogger.error( "ConnectionEntryWithIPs", "ConnectionEntryWithIPs( byte[] ): could not deserialize object - ClassNotFoundExc: " + e.getMessage() );
        } catch ( IllegalArgumentException e ) {
            HtmlLogger.error( "ConnectionEntryWithIPs", "error in deserialization: " + e.getMessage() );
            return null;
        }

        return ce;
    }

    
    
    /**
     * @return the startTime
     */
    public Date getStartTime() {
        return startTime;
    }

    
    /**
     * @param buddyId the buddyId to set
     */
    public void setBuddyId( int buddyId ) {
        this.buddyId = buddyId;
    }

    
    /**
     * @param sessionResult the sessionResult to set
     */
    public void setSessionResult( PacketType sessionResult ) {
        this.sessionResult = sessionResult;
    }


    
    /**
     * @param password the password to set
     */
    public void setPassword( String password ) {
        this.password = password;
    }


    
    /**
     * @param startTime the startTime to set
     */
    public void setStartTime( Date startTime ) {
        this.startTime = startTime;
    }


    
    /**
     * @param partnerListSession the partnerListSession to set
     */
    public void setPartnerListSession( boolean partnerListSession ) {
        this.partnerListSession = partnerListSession;
    }


    /**
     * @return the endTime
     */
    public Date getEndTime() {
        return endTime;
    }


    
    /**
     * @param buddyIdString the buddyIdString to set
     */
    public void setBuddyIdString( String buddyIdString ) {
        this.buddyIdString = buddyIdString;
    }


    
    /**
     * @param endTime the endTime to set
     */
    public void setEndTime( Date endTime ) {
        this.endTime = endTime;
    }


    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param comment the comment to set
     */
    public void setComment( String comment ) {
        this.comment = comment;
    }

    /**
     * @return the dynGate id
     */
    public long getId() {
        return id;
    }
    

    /**
     * @return the connectionType
     */
    public ConnectionType getConnectionType() {
        return connectionType;
    }
    
    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    
    /**
     * @return the sessionResult
     */
    public PacketType getSessionResult() {
        return sessionResult;
    }
    

    
    public String getTargetIp() {
        return targetIp;
    }


    
    public byte[] serialize() {
        // Primitive fields are boxed into Long, Integer and Boolean, matching the casts in
        // deserialize. Keys must stay identical on both sides or bytes saved earlier will no
        // longer map back to fields.
        Map<String, Serializable> m = new HashMap<String, Serializable>();
        
        m.put( "m_DynGateID"                   , id );
        m.put( "m_TargetIP"                    , targetIp );
        m.put( "m_ConnectionType"              , connectionType );
        m.put( "m_StartTime"                   , startTime );
        m.put( "m_EndTime"                     , endTime );
        m.put( "m_SessionResult"               , sessionResult );
        m.put( "m_Password"                    , password );
        m.put( "m_PartnerListSession"          , partnerListSession );
        m.put( "m_PartnerListBuddyID"          , buddyId );
        m.put( "m_PartnerListBuddyIDString"    , buddyIdString );
        
        // setup byte output stream
        byte[] bytes;
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        try {
            // Closing the object stream flushes it before the bytes are taken. On IOException an
            // empty array is returned, and ConnectionHistory.save still stores it in its list.
            ObjectOutputStream oos = new ObjectOutputStream( bs );
            oos.writeObject( m );
            oos.close();
            bytes = bs.toByteArray();
        } catch ( IOException e ) {
            HtmlLogger.error( "ConnectionEntryWithIPs", "serialize(): could not serialize object" );
            bytes = new byte[0];
        }
        
        return bytes;
    }
}
