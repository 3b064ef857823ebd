package com.ixnevan.remotecontrollib.gui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.SessionInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 4: the session info screen shows the partner, counts the session's duration, closes by Up. */
@RunWith(RobolectricTestRunner.class)
public class SessionInfoTest {
    @Test
    public void showsPartnerAndDuration() throws Exception {
        SessionSettingsTest.startSession();
        Activity info = Robolectric.buildActivity(SessionInfoActivity.class).setup().get();
        assertEquals("123 456 789", ((TextView) info.findViewById(ViewIds.session_info_partner_id)).getText().toString());
        // the fragment's DelayedTask ticks on the program's timer thread and posts to the UI thread
        TextView duration = info.findViewById(ViewIds.session_info_duration);
        long end = System.currentTimeMillis() + 5000;
        while (!duration.getText().toString().matches("00:00:\\d\\d") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue(duration.getText().toString(), duration.getText().toString().matches("00:00:\\d\\d"));
        // the action bar's up button closes the screen
        info.findViewById(android.R.id.home).performClick();
        assertTrue(info.isFinishing());
    }
}
