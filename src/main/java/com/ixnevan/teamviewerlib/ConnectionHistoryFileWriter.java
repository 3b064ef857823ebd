/*
 * Appends one fixed-width line per ended connection to the app-private file connection.txt. The
 * output stream is static, so all instances share one file handle. Each constructor closes the
 * current stream and opens a new one in append mode, and instanceCount lets finalize close the
 * stream only for the last remaining instance. logEnabled starts from the LOG_CONNECTIONS
 * preference, and ConnectionHistory keeps it in step through setLogEnabled. deleteFile empties the
 * file by reopening it without append mode.
 */
package com.ixnevan.teamviewerlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ConnectionHistoryFileWriter {
    
    private static BufferedOutputStream logStream = null;
    private static int instanceCount = 0;
    private boolean logEnabled;
    /**
     * Shared by all instances; every formatted date is 19 characters long.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat( "dd-MM-yyyy HH:mm:ss", Locale.US );
    
    /**
     * Returns len space characters. len must not be negative, so each column value is expected to
     * be at most 32 characters.
     */
    private char[] makePadding( int len ) {
        char[] result = new char[len];
        for (int i = 0; i < len; i++) {
            result[i] = 0x20;
        }
        return result;
    }
    
    public ConnectionHistoryFileWriter() {
        // The count update and the closing of the previous stream run under the class lock; the
        // new stream is opened after the lock is released.
        synchronized ( ConnectionHistoryFileWriter.class ) {
            instanceCount++;
            if ( logStream != null ) {
                try {
                    logStream.close();
                } catch ( IOException e ) {
                    HtmlLogger.error( "ConnectionHistoryFileWriter", "caught IOException on creation: " + e.getMessage() );
                }
            }
        }
        try {
            // MODE_APPEND keeps earlier lines. If opening fails, logStream keeps its previous
            // value.
            logStream = new BufferedOutputStream( TVApplication.getInstance().openFileOutput( "connection.txt", Context.MODE_PRIVATE | Context.MODE_APPEND ) );
        } catch ( FileNotFoundException e ) {
            HtmlLogger.error( "ConnectionHistoryFileWriter", "caught FileNotFoundException on creation: " + e.getMessage() );
            e.printStackTrace();
        }
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences( TVApplication.getInstance() );
        logEnabled = sharedPrefs.getBoolean( "LOG_CONNECTIONS", true );
    }

    public String getFileName() {
        return "connection.txt";
    }

    public void setLogEnabled( boolean logEnabled ) {
        this.logEnabled = logEnabled;
    }

    /**
     * Appends an ended connection to the log file.
     * 
     * @param entry the connection to log
     * @return true if the entry was written
     */
    public boolean writeEntry( ConnectionEntryWithIPs entry ) {
        boolean result = false;
        // Only entries whose result is PacketType.Ended are written. Any other result, a missing
        // stream or disabled logging returns false without writing.
        if ( logStream != null && entry != null && logEnabled && entry.getSessionResult() == PacketType.Ended ) {
            final String startTime = dateFormat.format( entry.getStartTime() );
            final String endTime = dateFormat.format( entry.getEndTime() );
            final String target = String.valueOf( entry.getId() );
            final String ip = String.valueOf( entry.getTargetIp() );
            final String connectionType = entry.getConnectionType().name();
            final String comment = entry.getComment();
            StringBuilder inLine = new StringBuilder();
            // ID 77 marks an IP connection, so the first column holds the IP instead of the ID.
            // Example: ID 123456789 has 9 characters and gets 23 spaces; each date gets 13 and
            // "Android" gets 25.
            if ( entry.getId() == 77L ) {
                inLine.append( ip );
                inLine.append( makePadding( 32 - ip.length() ) );
            } else {
                inLine.append( target );
                inLine.append( makePadding( 32 - target.length() ) );
            }
            inLine.append( startTime );
            inLine.append( makePadding( 32 - startTime.length() ) );
            inLine.append( endTime );
            inLine.append( makePadding( 32 - endTime.length() ) );
            inLine.append( "Android" );
            inLine.append( makePadding( 32 - "Android".length() ) );
            inLine.append( connectionType );
            inLine.append( makePadding( 32 - connectionType.length() ) );
            // The comment is wrapped in braces, and each line ends with CR LF.
            inLine.append( "{" );
            inLine.append( comment );
            inLine.append( "}\r\n" );
            try {
                // getBytes uses the platform default charset. Flushing after every line writes
                // each entry to the file at once.
                logStream.write( inLine.toString().getBytes() );
                logStream.flush();
                result = true;
            } catch ( FileNotFoundException e ) {
                HtmlLogger.error( "ConnectionHistoryFileWriter", "caught FileNotFoundException on writeEntry:" + e.getMessage() );
            } catch ( IOException e ) {
                HtmlLogger.error( "ConnectionHistoryFileWriter", "caught IOException on writeEntry:" + e.getMessage() );
            }
        }
        return result;
    }

    /**
     * @return the logEnabled
     */
    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean deleteFile() {
        boolean result = false;
        if ( logStream != null ) {
            try {
                logStream.close();
                // Reopening without MODE_APPEND truncates connection.txt and leaves a fresh stream
                // open for later writes. With no existing stream, nothing is done and false is
                // returned.
                logStream = new BufferedOutputStream( TVApplication.getInstance().openFileOutput( "connection.txt", Context.MODE_PRIVATE ) );
                result = true;
            } catch ( FileNotFoundException e ) {
                HtmlLogger.error( "ConnectionHistoryFileWriter", "caught FileNotFoundException on deleteFile:" + e.getMessage() );
                result = false;
            } catch ( IOException e ) {
                HtmlLogger.error( "ConnectionHistoryFileWriter", "caught IOException on deleteFile:" + e.getMessage() );
                result = false;
            }
        }
        return result;
    }

    @Override
    protected void finalize() throws IOException {
        synchronized ( ConnectionHistoryFileWriter.class ) {
            // Only the last live instance flushes and closes the shared stream; earlier
            // finalizations just decrement the count.
            if ( --instanceCount > 0 ) {
                return;
            }
            logStream.flush();
            logStream.close();
        }
    }

}
