/*
 * On connection loss, pauses playback on the shared AudioManager2, and also pauses recording when
 * the application may send audio.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class ConnectionLostHandler implements EventListener {

    final AudioManager2 audioManager;

    ConnectionLostHandler(AudioManager2 manager) {
        audioManager = manager;
    }

    @Override
    public void handleEvent(EventType type, EventProperties props) {
        audioManager.pausePlayback();
        // Uses the same canSendAudio gate that ConnectionReadyHandler applies before it resumes
        // sending.
        if (TVApplication.canSendAudio()) {
            audioManager.pauseRecording();
        }
    }
}
