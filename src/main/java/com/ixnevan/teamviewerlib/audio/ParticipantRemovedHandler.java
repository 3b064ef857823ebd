/*
 * Handles a participant-removed event by dropping that participant's entry from the audio
 * manager's participant map and then recomputing whether audio is sent.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class ParticipantRemovedHandler implements EventListener {

    final AudioManager2 audioManager;

    ParticipantRemovedHandler(AudioManager2 manager) {
        audioManager = manager;
    }

    @Override
    public void handleEvent(EventType type, EventProperties props) {
        long participantId = props.getLong(EventParamKey.EP_PARTICIPANT_ID);
        // remove returns null when no entry exists, so a participant that was never added, or is
        // removed twice, only logs an error.
        if (audioManager.participantProperties.remove(participantId) != null) {
            // the removed participant may have been the last listener
            audioManager.updateSendAudioState();
        } else {
            HtmlLogger.error("AudioManager", "ParticipantRemoved: participant not in list");
        }
    }
}
