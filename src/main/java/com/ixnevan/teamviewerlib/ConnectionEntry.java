/*
 * Rebuilds a connection record from a semicolon-separated string and writes it back in the same
 * layout. The constructor reads fields by position. toString writes them in that order, starting
 * with a type number that says whether a password, a partner-list buddy ID and a buddy name
 * follow. toString checks the REMEMBER_HISTORY_PASSWORD preference, so the same object can be
 * written with or without its password. ConnectionHistory.load uses the constructor to turn
 * strings stored under RECENT_CONNECTION_LIST into ConnectionEntryWithIPs objects.
 */
package com.ixnevan.teamviewerlib;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

/**
 * Fields keep their initial defaults wherever parsing logs an error or stops early, so a partly
 * parsed entry is still returned. comment is never assigned here and stays empty.
 */
public class ConnectionEntry {

    
    private String comment = "";
    private long id = 0;
    private ConnectionType connectionType = ConnectionType.Unknown;
    private Date startTime = null;
    private Date endTime  = null;
    private PacketType sessionResult = PacketType.Unknown;
    private String password = null;
    private boolean partnerListSession = false;
    private int buddyId = 0;
    private String buddyIdString = null;

    /**
     * Creates a connection entry from the given string serialization.
     * 
     * @param serialized The string to recreate the entry from.
     */
    ConnectionEntry( String serialized ) {
        // An empty string only logs; the caller still gets an object with every field at its
        // default.
        if ( serialized.length() == 0 ) {
            HtmlLogger.error( "ConnectionEntry", "empty string in constructor" );
        } else {            
            int type = 0;
            String[] splitted = serialized.split( ";" );
            try {
                // Accepts 1 to 9 fields, since the fullest form (type 3 with a buddy name) has 9.
                // A string with 10 or more fields is skipped and all defaults stay.
                if ( splitted.length > 0 && splitted.length < 10 ) {
                    // [ type;id;connectionTypeName;startTime;endTime;sessionResultName;password ]
                    try {
                        // A malformed number here is only logged, and parsing continues with type
                        // 0 or id 0. A missing id field throws ArrayIndexOutOfBoundsException
                        // instead, and the outer catch handles that.
                        type = Integer.valueOf( splitted[0] );
                        id = Long.valueOf( splitted[1] );
                    } catch ( NumberFormatException e ) {
                        HtmlLogger.error( "ConnectionEntry", "NumberFormatException in creation: " + e.getMessage() + " " + serialized );
                    }
                    int index = 2;
                    // Matches by exact enum name; an unmatched name leaves ConnectionType.Unknown.
                    ConnectionType[] connectionTypes = ConnectionType.values();
                    for ( ConnectionType ct : connectionTypes ) {
                        if ( splitted[index].equals( ct.name() ) ) {
                            connectionType = ct;
                            break;
                        }
                    }
                    
                    index++;
                    
                    // The Date(String) constructor parses the toGMTString text that toString
                    // writes for these two fields.
                    startTime = new Date( splitted[index++] );
                    endTime = new Date( splitted[index++] );
                    
                    // Same exact-name match as above; an unmatched name keeps PacketType.Unknown.
                    PacketType[] sessionTypes = PacketType.values();
                    for ( PacketType st : sessionTypes ) {
                        if ( splitted[index].equals( st.name() ) ) {
                            sessionResult = st;
                            break;
                        }
                    }
                    index++;

                    // Type 0 and any unknown type read no further fields. An optional buddy name
                    // is detected only by the total field count: 8 for type 2 (six fixed fields,
                    // buddy ID, name) and 9 for type 3 (password before the buddy ID).
                    switch ( type ) {
                        case 1: {
                            password = splitted[index++];
                        } break;
                        case 2: {
                            partnerListSession = true;
                            // A non-numeric buddy ID throws into the outer catch after
                            // partnerListSession is already true, so buddyId stays 0.
                            buddyId = Integer.valueOf( splitted[index++] );
                            if ( splitted.length == 8 ) {
                                buddyIdString = splitted[index++];
                            }
                        } break;
                        case 3: {
                            password = splitted[index++];
                            partnerListSession = true;
                            buddyId = Integer.valueOf( splitted[index++] );
                            if ( splitted.length == 9 ) {
                                buddyIdString = splitted[index++];
                            }
                        } break;
                    }
                }
                
            } catch ( NumberFormatException e ) {
                // Both handlers only log. Fields parsed before the failure keep their values and
                // the rest keep their defaults.
                HtmlLogger.error( "ConnectionEntry",  "caught NumberFormatException when parsing string: " + e.getMessage() );
                e.printStackTrace();
                
            } catch ( ArrayIndexOutOfBoundsException e ) {
                HtmlLogger.error( "ConnectionEntry",  "caught ArrayIndexOutOfBoundsException when parsing string: " + e.getMessage() );
                e.printStackTrace();
            }

        }
    }

    /**
     * @return the startTime
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * @return the endTime
     */
    public Date getEndTime() {
        return endTime;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @return the partnerListSession
     */
    public boolean isPartnerListSession() {
        return partnerListSession;
    }

    /**
     * @return the buddyId
     */
    public int getBuddyId() {
        return buddyId;
    }

    /**
     * @return the buddyIdString
     */
    public String getBuddyIdString() {
        return buddyIdString;
    }

    /**
     * @return the id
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
     * @return the sessionResult
     */
    public PacketType getSessionResult() {
        return sessionResult;
    }
    

    /**
     * Creates a string representing the connection entry {@link ConnectionEntry} object.
     * 
     * @return Connection entry as string.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        int type = 0;

        // get password settings and type of object to be saved:
        // 0 = plain, 1 = with password, 2 = partner list, 3 = partner list with password
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences( TVApplication.getInstance() ); 
        // When no preferences are available nothing is appended, and an empty string is returned.
        if ( sharedPrefs != null ) {
            boolean rememberPassword = sharedPrefs.getBoolean( "REMEMBER_HISTORY_PASSWORD", false );
            // Example: with remember-password on, password "x" and a partner-list session, type
            // goes 0 to 1 to 3. With remember-password off, the same entry becomes type 2 and its
            // password is left out.
            if ( rememberPassword && password != null && password.length() > 0 ) {
                 type = 1;
             }
            
            if ( partnerListSession ) {
                if ( type == 1 ) {
                    type = 3;
                } else {
                    type = 2;
                }
            }
            
            // [ type;id;connectionTypeName;startTime;endTime;sessionResultName;password ]
            try {
                sb.append( String.valueOf( type ) );
            } catch ( NumberFormatException e ) {
                HtmlLogger.error( "ConnectionEntry",  "NumberFormatException in toString(type): " + e.getMessage() );
                sb.append( String.valueOf( 0 ) );
            }
            sb.append( ";" );
            try {
                sb.append( String.valueOf( id ) );
            } catch ( NumberFormatException e ) {
                HtmlLogger.error( "ConnectionEntry",  "NumberFormatException in toString(id): " + e.getMessage() );
                sb.append( String.valueOf( 0 ) );
            }
            sb.append( ";" );
            sb.append( connectionType.name() );
            sb.append( ";" );
            if ( startTime != null ) {
                // A null time is written as the epoch date, so the field count stays fixed for the
                // parser.
                sb.append( startTime.toGMTString() );
            } else {
                HtmlLogger.error( "ConnectionEntry",  "toString: start time is null" );
                sb.append( new Date( 0 ).toGMTString() );
            }
            sb.append( ";" );
            if ( endTime != null ) {
                sb.append( endTime.toGMTString() );
            } else {
                HtmlLogger.error( "ConnectionEntry",  "toString: end time is null" );
                sb.append( new Date( 0 ).toGMTString() );
            }
            sb.append( ";" );
            sb.append( sessionResult.name() );
            sb.append( ";" );
            
            // The password is written only for types 1 and 3. The separator after it is added only
            // when a buddy ID follows, so a type 1 line ends with the password.
            if ( rememberPassword && ( type == 1 || type == 3 ) ) {
                sb.append( password );
                if ( partnerListSession ) {
                    sb.append( ";" );
                }
            }
            
            // Example type 3 line: "3;id;type;start;end;result;pw;42;Name", nine fields, which the
            // constructor's count check of 9 reads as carrying a buddy name.
            if ( partnerListSession ) {
                try {
                    sb.append( String.valueOf( buddyId ) );
                } catch ( NumberFormatException e ) {
                    HtmlLogger.error( "ConnectionEntry",  "NumberFormatException in toString(id): " + e.getMessage() );
                    sb.append( String.valueOf( 0 ) );
                }
                if ( buddyIdString != null ) {
                    sb.append( ";" );
                    sb.append( buddyIdString );
                }
            }
        } else {
            HtmlLogger.error( "ConnectionEntry",  "toString: sharedPrefs is null" );
        }
        
        return sb.toString();
    }
    
}
