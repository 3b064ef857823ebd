package com.ixnevan.teamviewerlib;

/**
 * Helper class for bit operations.
 */
public class BitFlags {

    /**
     * Returns true if the specified bit flags are contained in the source.
     */
    public static final boolean containsFlags(int source, int flags) {
        
        // True only when every bit in flags is set in source. flags of 0 always gives true.
        return (source & flags) == flags;
    }
}
