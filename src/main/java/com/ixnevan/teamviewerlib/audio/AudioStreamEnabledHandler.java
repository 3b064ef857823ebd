/*
 * Event listener that starts audio playback on the shared AudioManager2 when an audio stream is
 * reported enabled; other stream types are ignored.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.meeting.StreamType;

class AudioStreamEnabledHandler implements EventListener {

    final AudioManager2 audioManager;

    AudioStreamEnabledHandler(AudioManager2 manager) {
        audioManager = manager;
    }

    @Override
    public void handleEvent(EventType type, EventProperties props) {
        StreamType sType = (StreamType) props.getEnum(EventParamKey.EP_STREAM_TYPE);
        // The event must carry EP_STREAM_TYPE, because switching on a null enum throws a
        // NullPointerException.
        switch (sType) {
            case StreamType_Audio:
                // A disabled audio stream does nothing here; playback is not stopped.
                if (props.getBool(EventParamKey.EP_STREAM_ENABLE)) {
                    audioManager.playAudio(true);
                }
                break;
            default:
        }
    }

}
