package com.ixnevan.teamviewerlib.audio;

/**
 * State of a native playback.
 */
enum PlaybackState {
    UNKNOWN, PLAYING, PAUSED, ERROR
}
