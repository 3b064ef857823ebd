package com.ixnevan.remotecontrollib.gui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ixnevan.SessionTestSupport;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.ClientActivity;
import com.ixnevan.remotecontrollib.activity.SessionInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;
import stubs.partner.PartnerStub;

/** Job 4: the session info screen shows the partner, counts the session's duration, closes by Up. */
@RunWith(RobolectricTestRunner.class)
public class SessionInfoTest {
    @Test
    public void showsPartnerAndDuration() throws Exception {
        PartnerStub partner = new PartnerStub("secret");
        try (StandInServer server = new StandInServer(partner)) {
            ClientActivity client = SessionTestSupport.startSession("secret").get();
            SessionSettingsTest.tap(SessionSettingsTest.openSettings(client), StringResources.options_ShowSessionInfo);
            Activity info = Robolectric.buildActivity(SessionInfoActivity.class,
                    SessionTestSupport.started(client, SessionInfoActivity.class)).setup().get();
            assertEquals("127.0.0.1", ((TextView) info.findViewById(ViewIds.session_info_partner_id)).getText().toString());
            // the fragment's DelayedTask ticks on the program's timer thread and posts to the UI thread
            TextView duration = info.findViewById(ViewIds.session_info_duration);
            assertTrue(duration.getText().toString(),
                    SessionTestSupport.waitFor(() -> duration.getText().toString().matches("00:00:\\d\\d"), 5000));
            // the action bar's up button closes the screen
            info.findViewById(android.R.id.home).performClick();
            assertTrue(info.isFinishing());
        }
    }
}
