package com.ixnevan.teamviewerlib.audio;

/**
 * Recording state the user or the session asked for.
 */
enum ExternalRecordState {
    UNKNOWN, RECORDING, ERROR
}
