/*
 * When the connection becomes ready, syncs remote playback and, if the application may send audio,
 * syncs external playback and updates the send state.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class ConnectionReadyHandler implements EventListener {

    final AudioManager2 audioManager;

    ConnectionReadyHandler(AudioManager2 manager) {
        audioManager = manager;
    }

    @Override
    public void handleEvent(EventType type, EventProperties props) {
        audioManager.syncRemoteAudioPlayback();
        // Without send permission only the remote playback sync runs, which mirrors
        // ConnectionLostHandler skipping pauseRecording.
        if (TVApplication.canSendAudio()) {
            audioManager.syncExternalPlayback();
            audioManager.updateSendAudioState();
        }
    }

}
