package com.ixnevan.teamviewerlib.audio;

/**
 * State of the native audio system.
 */
enum AudioState {
    UNKNOWN, INITIALIZED, SHUTDOWN, ERROR
}
