package com.ixnevan.teamviewerlib;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.BuddyListElement;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.diagnostics.EncryptedPreferenceManager;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Stores connection history items.
 */

public class ConnectionHistory {
    
    /**
     * The list of connections that are currently running.
     */
    private final List<ConnectionEntryWithIPs> runningConnections = new LinkedList<ConnectionEntryWithIPs>();
    
    
    /**
     * The list of connections that are ended.
     */
    private final List<ConnectionEntryWithIPs> endedConnections = new LinkedList<ConnectionEntryWithIPs>();

    
    /**
     * The most recent ended connection for every partner.
     */
    private final List<ConnectionEntryWithIPs> recentConnections = new LinkedList<ConnectionEntryWithIPs>();


    /**
     * False means recentConnections must be rebuilt from endedConnections on the next
     * getRecentConnections call.
     */
    private boolean historyValid = false;


    private static ConnectionHistory instance = null;
    
    
    private final ConnectionHistoryFileWriter fileWriter;
    
    
    /**
     * Private constructor.
     */
    private ConnectionHistory() {
        fileWriter = new ConnectionHistoryFileWriter();
        // Stored history is read here, so the first getInstance call reads the preferences.
        load();
    }
    
    /**
     * Returns the singleton instance.
     * 
     * @return The singleton instance.
     */
    public static ConnectionHistory getInstance() {
        if (instance == null)
            instance = new ConnectionHistory();

        return instance;
    }
    
    
    /**
     * 
     * @param value
     */
    private void setHistoryValid(boolean value) {
        historyValid = value;
        
        // The event is fired only when the history is marked stale, not when it is rebuilt.
        if (!historyValid)
            EventHub.getInstance().fire( EventType.EVENT_CONNECTION_HISTORY_IS_VALID );
    }


    /**
     * Returns stored password for a partner, if available.
     * 
     * Note: This method will return null, if the password of connection
     * entries is not stored at all.
     *  
     * @param sessionPartnerId
     * @return password stored in a connection entry or null
     */
    public String getPassword(String sessionPartnerId) {

        // check preference setting
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( TVApplication.getInstance() );
        // With password storage off, null is returned even if ended entries still carry passwords.
        boolean rememberPassword = sharedPreferences.getBoolean( "REMEMBER_HISTORY_PASSWORD", false );

        // password settings do not allow storage
        if ( !rememberPassword )
            return null;

        // A numeric argument such as "123456789" is matched by id. Any other text, such as an IP
        // address, fails to parse and is matched by target IP instead.
        long id = -1;
        try {                
            // ID valid 
            id = Long.parseLong( sessionPartnerId );
        } catch ( NumberFormatException e ) {
            HtmlLogger.info( "ConnectionHistory", "getPassword: no ID" );
            id = -1;
        }

        if ( recentConnections == null ) {
            return null;
        }

        // Only recentConnections is searched. It is rebuilt here by getRecentConnections if stale.
        getRecentConnections();
        if ( id != -1 ) {
            for ( ConnectionEntryWithIPs c : recentConnections ) {
                if ( c.getId() == id ) {
                    return c.getPassword();
                }
            }
            
        } else {
            for ( ConnectionEntryWithIPs c : recentConnections ) {
                if ( c.getTargetIp().equals( sessionPartnerId ) )
                    return c.getPassword();
            }
        }

        return null;
    }
    

    /**
     * Updates the session result of an entry matching the given id.
     * 
     * @param targetId the id of the session partner
     * @param sessionResult the new session result to be saved
     */
    public void updateSessionResult(int targetId, PacketType sessionResult) {
        // try all connections 
        for (ConnectionEntryWithIPs c : runningConnections) {
            // Only running connections are searched, and only the first entry with a matching id
            // is updated.
            if (c.getId() == targetId) {
                c.setSessionResult( sessionResult );
                break;
            }
        }
    }
    

    /**
     * Ends the connection with the specified ID.
     * 
     * @param dynGateId the id of the partner with whom the session was established
     * @param result the result of the session
     * @param comment the comment that was entered by the user
     */
    public void onConnectionEnded(int dynGateId, PacketType result, String ip, String comment) {
        HtmlLogger.info( "ConnectionHistory", "************ connection with: " + String.valueOf( dynGateId ) + " ended **********************" );
        
        // remove connection entry from running list
        ConnectionEntryWithIPs connectionToEnd = null;
        boolean found = false;
        
        
        // Entries with this id are told apart by target IP, so the lookup uses ip rather than the
        // id.
        if ( dynGateId == 77 ) { // restrict to IPConnections
            for ( ConnectionEntryWithIPs c : runningConnections ) {
                if ( c.getTargetIp().equals( ip ) ) {
                    connectionToEnd = c;
                    found = true;
                    break;
                }
            }
            if ( found ) {
                runningConnections.remove( connectionToEnd );
            }
        } else {
            for ( ConnectionEntryWithIPs c : runningConnections ) {
                if ( c.getId() == dynGateId ) {
                    connectionToEnd = c;
                    found = true;
                    // The break right after the removal stops iteration over the modified list.
                    runningConnections.remove( connectionToEnd );
                    break;
                }
            }
        }

        if ( found ) {
            final Date endTime = new Date();
            connectionToEnd.setEndTime( endTime );
            connectionToEnd.setSessionResult( result );
            connectionToEnd.setComment( comment );

            // endedConnections is locked wherever this class reads or writes it.
            // runningConnections and recentConnections are not locked.
            synchronized ( endedConnections ) {
                endedConnections.add( connectionToEnd );
            }

            // The entry is written before the log settings are refreshed below, so a changed
            // setting applies from the next ended connection on.
            fileWriter.writeEntry( connectionToEnd );
            
            // Marks recentConnections stale so the next read includes this entry.
            setHistoryValid( false );

            // check log settings
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences( TVApplication.getInstance() );
            final boolean eLog = settings.getBoolean( "LOG_CONNECTIONS", true );
            
            if ( fileWriter.isLogEnabled() != eLog ) {
                fileWriter.setLogEnabled( eLog );
            }
            
            final boolean lLog = settings.getBoolean( "LOG_EVENTS", true );
            if ( HtmlLogger.isEnabled() != lLog ) {
                HtmlLogger.setEnabled( lLog );
            }
            
        } else {
            HtmlLogger.error( "ConnectionHistory", "connection ended: ConnectionEntry for" + 
                    String.valueOf( dynGateId ) + " not found" );
        }
    }


    /**
     * Called on a new connection. If the connection is a partner list connection,
     * the name of the partner has to be looked up from the partner list.
     * 
     * @param id The ID of the session partner
     * @param password The password of the session partner
     * @param type The type of the connection
     * @param buddyId The ID of the partner list buddy, this value must be 0 if the buddy is not part of the current partner list
     */
    public void onConnectionStarted(long id, String password, ConnectionType type, int buddyId, String sessionPartnerIP) {
        HtmlLogger.info( "ConnectionHistory", "************ connection started to: " + String.valueOf( id ) +
                " " + type.name() + " ************" );
        
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( TVApplication.getInstance() );
        boolean rememberPassword = sharedPreferences.getBoolean( "REMEMBER_HISTORY_PASSWORD", false );
        // With password storage off, the entry and anything saved from it carry an empty password.
        if ( !rememberPassword ) {
            password = "";
        }
        
        ConnectionEntryWithIPs entry = new ConnectionEntryWithIPs( id, password, type, sessionPartnerIP );
        
        // A buddy id of 0 means the session is not a partner-list session. The display name stays
        // null unless the keep-alive manager, buddy list and buddy are all found.
        if ( buddyId != 0 ) {            
            entry.setPartnerListSession( true );
            entry.setBuddyId( buddyId );
            
            // get buddy name
            KeepAliveManager manager = TVApplication.getInstance().getKeepAliveManager();
            if ( manager != null ) {
                BuddyList buddyList = manager.getBuddyList();
                if ( buddyList != null ) {
                    BuddyListElement buddy = buddyList.findBuddy( buddyId );
                    if ( buddy != null ) {
                        entry.setBuddyIdString( buddy.getDisplayName() );
                    }
                }
            }
        }
        
        entry.setStartTime(new Date() );
        
        // A duplicate id is only logged and both entries are kept. onConnectionEnded later removes
        // the first, older match.
        for ( ConnectionEntryWithIPs c : runningConnections ) {
            if ( c.getId() == id ) {
                HtmlLogger.warning( "ConnectionHistory", "Connection to: " + String.valueOf( id ) + "already running!" );
            }
        }

        runningConnections.add( entry );
    }

    /**
     * Returns the last started connection. So this connection
     * may still be running!
     *
     * @return The last started connection or null, if no connection was started yet.
     */
    public ConnectionEntryWithIPs getLastConnection() {
        // onConnectionEnded removes entries from this list, so the result is either a running
        // connection or null.
        return runningConnections.size() > 0 ? runningConnections.get( runningConnections.size() - 1 ) : null;
    }


    /**
     * @return the history list
     */
    public List<ConnectionEntryWithIPs> getRecentConnections() {
        // Returns the live list, not a copy, and a later rebuild changes it in place. Ended
        // entries are appended, so walking from the end visits the newest first. The first entry
        // per id is kept, or per target IP for id 77.
        if ( !historyValid ) {
            recentConnections.clear();
            final Set<Long> dynGateIds = new HashSet<Long>();
            synchronized ( endedConnections ) {
                for ( int footstep = endedConnections.size(); footstep > 0; footstep-- ) {
                    final ConnectionEntryWithIPs conn = endedConnections.get(footstep - 1);
                    if ( conn.getId() == 77L ) { // 77 is for ip connections
                        // only add the most recent connection for every remote IP
                        boolean found = false;
                        for ( ConnectionEntryWithIPs c : recentConnections ) {
                            if ( conn.getTargetIp().equals( c.getTargetIp() ) ) {
                                found = true;
                                break;
                            }
                        }
                        // A LoginFailed entry is skipped without marking its partner as seen. An
                        // older successful entry for the same partner still appears.
                        if ( !found && conn.getSessionResult() != PacketType.LoginFailed ) {
                            recentConnections.add( conn );
                        }
                    } else if ( !dynGateIds.contains( conn.getId() ) && conn.getSessionResult() != PacketType.LoginFailed ) {
                        // connections with failed logins are not added to the history list
                        recentConnections.add( conn );
                        dynGateIds.add( conn.getId() );
                    }
                }
            }
            setHistoryValid( true );
        }
        return recentConnections;
    }
    
    
    /**
     * @return the file writer, never null
     */
    public ConnectionHistoryFileWriter getFileWriter() {
        return fileWriter;
    }
    
    
    /**
     * Removes all passwords of the stored connections.
     */
    public void clearPasswords() {
        // recentConnections holds the same objects, so its entries lose their passwords too.
        // Running entries keep theirs. Nothing is persisted until save is called.
        synchronized (endedConnections) {
            for ( ConnectionEntryWithIPs e : endedConnections )
                e.setPassword( "" );
        }
    }

    /**
     * Deletes all stored connections.
     */
    public void clear() {
        // Running connections are not touched.
        synchronized (endedConnections) {
            endedConnections.clear();
        }
        recentConnections.clear();
    }
    
    /**
     * Clears the connection log file.
     */
    public boolean clearLogFile() {
        return fileWriter.deleteFile();
    }

    /**
     * Saves the connection history.
     * 
     */
    public void save() {

        HtmlLogger.info( "ConnectionHistory", "starting save connection history" );
        byte[] rcl = null;
        
        byte[][] rclToSerialize;
        
        // Each entry is serialized into its own byte array while the lock is held. The outer array
        // is serialized after the lock is released.
        synchronized ( endedConnections ) {
            rclToSerialize = new byte[endedConnections.size()][];
            for (int i = 0; i < endedConnections.size(); i++) {
                rclToSerialize[i] = endedConnections.get( i ).serialize();
            }
        }
        
        // serialize
        try {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream( bs );
            os.writeObject( rclToSerialize );
            os.close();
            rcl = bs.toByteArray();
        } catch ( IOException e ) {
            HtmlLogger.error( "ConnectionHistory", "saveConnectionHistory(): IOException on serialization" );
        }
        
        // save connection list
        if ( rcl != null ) {
            EncryptedPreferenceManager epm = EncryptedPreferenceManager.getInstance();
            epm.putByteArray( "RECENT_CONNECTION_LIST_NEW", rcl );
        }
        
        HtmlLogger.info( "ConnectionHistory", "done save connection history" );
    }
    
    
    /**
     * Appends to endedConnections without clearing it, so every call adds the stored entries
     * again.
     */
    public void load() {
        
        HtmlLogger.info( "ConnectionHistory", "loading history....");
        
        List<ConnectionEntryWithIPs> convertedOldConnections = new LinkedList<ConnectionEntryWithIPs>();
        
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences( TVApplication.getInstance() ); 
        String recentConnectionListString = mSharedPrefs.getString( "RECENT_CONNECTION_LIST", "" );
        boolean dataToTransfer = (recentConnectionListString.length() > 0);
        
        if ( dataToTransfer ) {
            for ( String s : recentConnectionListString.split( "/" ) ) {
                if ( s.length() > 0 )
                    convertedOldConnections.add( ConnectionEntryWithIPs.fromConnectionEntry( new ConnectionEntry( s ) ) );
            }
            // This should ensure we don't load the same connections again and again
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putString( "RECENT_CONNECTION_LIST", "" );
            editor.commit();
        } else {
            EncryptedPreferenceManager epm = EncryptedPreferenceManager.getInstance();
            final String inString = epm.getString( "RECENT_CONNECTION_LIST", "" );
            // Legacy entries are separated by "/", and each one uses the ConnectionEntry string
            // format.
            String[] splitted = inString.split( "/" );
            
            for (int i = 0; i < splitted.length; i++) {
                if ( splitted[i].length() > 0 ) {
                    ConnectionEntry ce = new ConnectionEntry( splitted[i] );
                    convertedOldConnections.add( ConnectionEntryWithIPs.fromConnectionEntry( ce ) );
                }
            }
            // This should ensure we don't load the same connections again and again
            if ( splitted.length > 0 )
                epm.putString( "RECENT_CONNECTION_LIST", "" );
        }
        
        // Legacy entries go in before the new-format ones, so getRecentConnections treats them as
        // older.
        for ( ConnectionEntryWithIPs cneip : convertedOldConnections ) {
            synchronized ( endedConnections ) {
                endedConnections.add( cneip );
            }
        }
        
        
        byte[] inBuf = new byte[0];
        
        EncryptedPreferenceManager preferenceManager = EncryptedPreferenceManager.getInstance();
        // When nothing is stored, the default empty array makes ObjectInputStream throw an
        // IOException. That is logged, and only legacy entries remain.
        inBuf = preferenceManager.getByteArray( "RECENT_CONNECTION_LIST_NEW", inBuf );

        
        try {
            ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream( inBuf ));
            byte[][] tempList = (byte[][]) is.readObject();
            
            for (int i = 0; i < tempList.length; i++) {
                ConnectionEntryWithIPs e = ConnectionEntryWithIPs.deserialize( tempList[i] );
                // An unreadable entry is skipped on its own, and the rest are still loaded.
                if ( e != null ) {
                    synchronized ( endedConnections ) {
                        endedConnections.add( e );
                    }
                } else {
                    HtmlLogger.error( "ConnectionHistory", "loadConnectionHistory(): deserialization error");
                }
                
            }   
            
            
        } catch ( StreamCorruptedException e ) {
            HtmlLogger.error( "ConnectionHistory", "loadConnectionHistory(): StreamCorruptedException: " + e.getMessage() );
        } catch ( IOException e ) {
            HtmlLogger.error( "ConnectionHistory", "loadConnectionHistory(): IOException: " + e.getMessage() );
        } catch ( ClassNotFoundException e ) {
            HtmlLogger.error( "ConnectionHistory", "loadConnectionHistory(): ClassNotFoundException: " + e.getMessage() );
        }
        
        HtmlLogger.info( "ConnectionHistory", "... loading history done");
        
    }

}
