package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.Logger;

public class AudioSourceProperties {

    private boolean active = false;
    private boolean listening = false;

    public AudioSourceProperties() {

    }

    public final boolean isListening() {
        return listening;
    }


    public final boolean setListening(boolean listenTo) {
        boolean changed = false;
        if (listenTo != listening) {
            listening = listenTo;
            changed = true;
            Logger.debug("AudioSourceProperties", "setSourceListening:" + listening);
        }
        return changed;
    }
}
