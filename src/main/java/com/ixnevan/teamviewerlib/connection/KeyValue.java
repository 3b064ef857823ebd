package com.ixnevan.teamviewerlib.connection;

/**
 * Login data of a session: the key (the partner id or address the user entered) and its value
 * (the password). Subclasses add what their kind of session needs.
 */
public class KeyValue {
    /**
     * Login data that stands for "none"; ConnectionProperties treats it as invalid.
     */
    public static final KeyValue EMPTY = new KeyValue(null, null);

    public String key;
    public String value;
    /**
     * The password; starts as the value and is replaced when the user enters another one.
     */
    public String password;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
        this.password = value;
    }

    /**
     * @return true if a key was given
     */
    public boolean isValid() {
        return (key != null) && (key.trim().length() > 0);
    }
}
