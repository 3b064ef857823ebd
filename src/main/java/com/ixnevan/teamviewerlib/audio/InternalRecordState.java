package com.ixnevan.teamviewerlib.audio;

/**
 * State of the native recorder.
 */
enum InternalRecordState {
    UNKNOWN, RECORDING, PAUSED, ERROR
}
