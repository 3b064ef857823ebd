/*
 * Tracks whether one participant is being listened to, and reports whether a requested change
 * actually altered the flag.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.HtmlLogger;

public class AudioSourceProperties {

    private boolean active = false;
    private boolean listening = false;

    public AudioSourceProperties() {

    }

    public final boolean isListening() {
        return listening;
    }


    /**
     * Returns false and logs nothing when the flag already equals listenTo, so callers react only
     * to real transitions.
     */
    public final boolean setListening(boolean listenTo) {
        boolean changed = false;
        if (listenTo != listening) {
            listening = listenTo;
            changed = true;
            HtmlLogger.debug("AudioSourceProperties", "setSourceListening:" + listening);
        }
        return changed;
    }
}
