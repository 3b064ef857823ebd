/*
 * Registers a new AudioSourceProperties for each participant reported as added, keyed by
 * participant id in the manager's participantProperties map.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class ParticipantAddedHandler implements EventListener {

    final AudioManager2 audioManager;

    ParticipantAddedHandler(AudioManager2 manager) {
        audioManager = manager;
    }

    @Override
    public void handleEvent(EventType type, EventProperties props) {
        long participantId = props.getLong(EventParamKey.EP_PARTICIPANT_ID);
        AudioSourceProperties properties = audioManager.participantProperties.get(participantId);
        // A duplicate add keeps the existing entry, so its listening state is not reset; the
        // duplicate is only logged.
        if (properties == null) {
            properties = new AudioSourceProperties();
            audioManager.participantProperties.put(participantId, properties);
        } else {
            HtmlLogger.error("AudioManager", "ParticipantAdded: participant already in list");
        }
    }
}
