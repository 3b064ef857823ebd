/*
 * Maps client type codes 0 to 2, which have no gaps, to constants via a table sized to the
 * constant count and filled at class load.
 */
package com.ixnevan.teamviewerlib.buddy;

public enum ClientType {
    Undefined(0), RegularTV(1), Browser(2);

    static ClientType[] byValue = new ClientType[values().length];

    static {
        for(ClientType ct:values()) {
            byValue[ct.getValue()] = ct;
        }
    }
    private final int value;

    ClientType(int value) {
        this.value = (byte) value;
    }

    public static final ClientType fromValue(int value) {
        ClientType result = null;

        try {
            // Negative or too-large values, e.g. 5, throw and map to Undefined.
            result = byValue[value];
        } catch(ArrayIndexOutOfBoundsException ex) {
            result = Undefined;
        }

        return result;
    }

    public final int getValue() {
        return value;
    }
}
