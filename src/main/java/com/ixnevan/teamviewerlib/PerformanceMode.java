/*
 * Defines four performance modes, each carrying a fixed int code from 0 to 3 that getCode returns,
 * and builds a code-indexed table of them once at class load.
 */
package com.ixnevan.teamviewerlib;

public enum PerformanceMode {
    Auto(0),
    Quality(1),
    Speed(2),
    Custom(3);
    
    private static final PerformanceMode[] BY_CODE;
    private static final int VALUE_COUNT = values().length;
    private final int code;

    static {
        BY_CODE = new PerformanceMode[VALUE_COUNT];
        PerformanceMode[] modes = values();
        int length = modes.length;
        int i = 0;
        while (i < length) {
            PerformanceMode mode = modes[i];
            i++;
            // Indexes by code, so codes must be distinct and below VALUE_COUNT, or class
            // initialization fails.
            BY_CODE[mode.code] = mode;
        }
    }

    PerformanceMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
