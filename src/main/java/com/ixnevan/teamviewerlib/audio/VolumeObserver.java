/*
 * ContentObserver that reads the Android music stream volume on each change notification and mutes
 * the shared AudioManager2 when the volume is zero or below, unmuting it otherwise. Notifications
 * run on the Handler passed to the constructor.
 */
package com.ixnevan.teamviewerlib.audio;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;

class VolumeObserver extends ContentObserver {
    final AudioManager2 audioManager;

    public VolumeObserver(AudioManager2 audioManager, Handler handler) {
        super(handler);
        this.audioManager = audioManager;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        // The system service is looked up on every change; if it is unavailable, the mute state is
        // left unchanged.
        AudioManager am = (AudioManager) TVApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);

        if (am != null) {
            int result = am.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
            // A volume of 0 mutes, and any positive volume unmutes.
            audioManager.setMuted(result <= 0);
        } else {
            HtmlLogger.error("AudioManager", "Android AudioManager is null: cannot determine audio volume");
        }
    }
}
