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
    public void onEvent(EventType type, EventProperties props) {
        audioManager.setAudioSessionActive(false);
        if (TVApplication.canSendAudio()) {
            audioManager.enableLocalAudioCaching(false);
            audioManager.sendMicrophoneEnabled(false);
        }
    }
}
