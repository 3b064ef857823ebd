package com.ixnevan.teamviewerlib.audio;

/**
 * Playback state the user or the session asked for.
 */
enum ExternalPlaybackState {
    UNKNOWN, PLAYING, PAUSED, ERROR
}
