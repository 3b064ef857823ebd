/*
 * Collects usage statistics and sends them over the keep-alive connection as one StatisticCommand.
 * Client-wide values go into a static map shared by all instances through the static
 * setGlobalValue overloads, while each instance keeps its own session map filled by
 * setSessionValue and recordSession. Numbers and booleans are stored as Long, with booleans as 0
 * or 1, and text as String. send copies the global map, then the session map, into the command,
 * checks each value against its key's ValueType, and runs only once per instance.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.buddy.BuddyCommand;
import com.ixnevan.teamviewerlib.buddy.CommandType;
import com.ixnevan.teamviewerlib.connection.ConnectionProperties;
import com.ixnevan.teamviewerlib.connection.RemoteProperties;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StatisticManager {

    /**
     * Static, so values that Settings2 sets at startup appear in every instance's send;
     * ConcurrentHashMap rejects null values, so passing a null String to setGlobalValue throws
     * NullPointerException.
     */
    private static Map globalValues = new ConcurrentHashMap();
    
    private Map sessionValues = new ConcurrentHashMap();
    
    /**
     * Becomes true on the first send; later calls on this instance do nothing, even after new
     * session values are set.
     */
    private boolean sent = false;
    
    private void copyValues(BuddyCommand command, Map values) {
        
        // The raw maps are cast to typed entries; every key this class puts into them is a
        // StatisticKey.
        for(Map.Entry<StatisticKey, Object> entry : (Set<Map.Entry<StatisticKey, Object>>) values.entrySet()) {
            StatisticKey k = entry.getKey();
            Object v = entry.getValue();
            
            switch(k.getValueType()) {
                case value_bit:
                    // Booleans were stored as Long 0 or 1; any nonzero Long becomes true.
                    if(v instanceof Long) {
                        command.addParam(k, ((Long)v).longValue() != 0);
                    } else {
                        reportInvalidType(k, v);
                        break;
                    }
                    break;
                case value_tinyint:
                    if(v instanceof Long) {
                        Long l = (Long)v;
                        // Accepts 0..255 and then casts to byte, so 200 is sent as byte -56, while
                        // 300 is reported and skipped.
                        if(l >= 0 && l <= 255) {
                            command.addParam(k, (byte)l.longValue());
                        } else {
                            reportInvalidValue(k, v);
                        }
                    } else {
                        reportInvalidType(k, v);
                    }
                    break;
                case value_smallint:
                    if(v instanceof Long) {
                        Long l = (Long)v;
                        // Example: VersionBuild 1298 passes and becomes short 1298; 40000 would be
                        // reported and skipped.
                        if(l >= Short.MIN_VALUE && l <= Short.MAX_VALUE) {
                            command.addParam(k, (short)l.longValue());
                        } else {
                            reportInvalidValue(k, v);
                        }
                    } else {
                        reportInvalidType(k, v);
                    }
                    break;
                case value_int:
                    if(v instanceof Long) {
                        Long l = (Long)v;
                        if(l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                            command.addParam(k, (int)l.longValue());
                        } else {
                            reportInvalidValue(k, v);
                        }
                    } else {
                        reportInvalidType(k, v);
                    }
                    break;
                case value_bigint:
                    if(v instanceof Long) {
                        command.addParam(k, ((Long)v).longValue());
                    } else {
                        reportInvalidType(k, v);
                    }
                    break;
                case value_char2:
                    if(v instanceof String) {
                        String s = (String)v;
                        // The check counts characters, so "US" passes and "USA" is rejected.
                        if(s.length() <= 2) {
                            command.addParam(k, (String)v);
                        } else {
                            reportInvalidValue(k, v);
                        }
                    } else {
                        reportInvalidType(k, v);
                    }
                    break;
                case value_varchar1000:
                    if(v instanceof String) {
                        String s = (String)v;
                        if(s.length() <= 1000) {
                            command.addParam(k, (String)v);
                        } else {
                            reportInvalidValue(k, v);
                        }
                    } else {
                        reportInvalidType(k, v);
                    }
                    break;
            }
        }
        
    }
    
    /**
     * int arguments widen to this overload, as with Settings2's client id and version values; the
     * asserts act only when assertions are enabled, otherwise any key is stored.
     */
    public static void setGlobalValue(StatisticKey key, long value) {
        
        assert(!key.isPerSession());
        assert(key.getValueType() == ValueType.value_tinyint || key.getValueType() == ValueType.value_smallint || key.getValueType() == ValueType.value_int || key.getValueType() == ValueType.value_bigint);
        globalValues.put(key, Long.valueOf(value));
    }
    
    private void reportInvalidType(StatisticKey k, Object v) {
        // An invalid entry is logged and left out of the command; with assertions enabled,
        // assert(false) throws AssertionError and stops the send.
        HtmlLogger.error("StatisticManager", "invalid type " + v.getClass().getSimpleName() + " for key " + k);
        assert(false);
    }
    
    public static void setGlobalValue(StatisticKey key, String value) {
        
        assert(!key.isPerSession());
        assert(key.getValueType() == ValueType.value_char2 || key.getValueType() == ValueType.value_varchar1000);
        
        globalValues.put(key, value);
    }
    
    public static void setGlobalValue(StatisticKey key, boolean value) {
        
        assert(!key.isPerSession());
        assert(key.getValueType() == ValueType.value_bit);
        
        // Booleans become Long 1 or 0 so that copyValues can read value_bit entries as Long like
        // the numeric types.
        globalValues.put(key, value ? Long.valueOf(1) : Long.valueOf(0));
    }
    
    private void reportInvalidValue(StatisticKey k, Object v) {
        HtmlLogger.error("StatisticManager", "invalid value " + v.toString() + " for key " + k);
        assert(false);
    }
    
    public void send() {
        
        if(!sent) {
            // Set before the command is built, so even a failure in sendCommand leaves this
            // instance marked as sent.
            sent = true;
            BuddyCommand sc = new BuddyCommand(CommandType.StatisticCommand);

            // Global values are added first, then session values.
            copyValues(sc, globalValues);
            copyValues(sc, sessionValues);
            
            TVApplication.getInstance().getKeepAliveManager().sendCommand(sc);
        }
    }
    
    public void recordSession(ConnectionProperties props) {
        
        setSessionValue(StatisticKey.ActionID, props.priority);
        // The int literal 1 widens to the long overload.
        setSessionValue(StatisticKey.SessionType, 1);
        setSessionValue(StatisticKey.ConnectionType, 1);
        setSessionValue(StatisticKey.TimeoutSecs, props.quality);
        
        if(props instanceof RemoteProperties) {
            // AmazonDemo is set only for RemoteProperties, and is true only when the login key
            // equals this literal.
            setSessionValue(StatisticKey.AmazonDemo, props.loginData.key.equals("12345"));
        }
    }
    
    public void setSessionValue(StatisticKey key, long value) {
        
        assert(key.isPerSession());
        assert(key.getValueType() == ValueType.value_tinyint || key.getValueType() == ValueType.value_smallint || key.getValueType() == ValueType.value_int || key.getValueType() == ValueType.value_bigint);
        
        sessionValues.put(key, Long.valueOf(value));
    }
    
    public void setSessionValue(StatisticKey key, boolean value) {
        
        assert(key.isPerSession());
        assert(key.getValueType() == ValueType.value_bit);
        
        sessionValues.put(key, value ? Long.valueOf(1) : Long.valueOf(0));
    }
}
