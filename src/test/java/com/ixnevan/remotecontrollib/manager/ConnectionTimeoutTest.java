/*
 * Checks how a running session follows the app to the background and back, moving time forward on
 * the main looper with minutes(). Expected timeline: on stop, the keep-alive goes offline and the
 * still-connected notification (id 2) appears. After 9 minutes it turns into the one-minute
 * reminder, and coming back clears it and cancels the pending disconnect. On a second stop, the
 * session screen finishes in the tenth minute, the notification goes and the stored partner-list
 * token is dropped. Only destroying the screen then ends the session.
 */
package com.ixnevan.remotecontrollib.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.activity.ClientActivity;
import com.ixnevan.SessionTestSupport;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.diagnostics.EncryptedPreferenceManager;
import com.ixnevan.teamviewerlib.diagnostics.LooperTimer;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.StandInServer;
import stubs.partner.PartnerStub;

/**
 * Job 10: the keep-alive follows the app to the background and back. With a session running and
 * the app in the background, the still-connected notification shows, the reminder follows after
 * 9 minutes and the session screen is closed after 10, when the partner-list login is dropped
 * too; coming back cancels all of it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTimeoutTest {
    /**
     * Shadow of the system notification manager, set at the start of the test and read by
     * ticker().
     */
    ShadowNotificationManager notifications;

    String ticker() {
        // Null while no notification with id 2 is posted; otherwise its ticker text tells which
        // stage has been reached.
        Notification n = notifications.getNotification(2);
        return n == null ? null : n.tickerText.toString();
    }

    static void minutes(int m) {
        // Moves the main looper's clock ahead by m minutes and runs every task that falls due
        // meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(m));
    }

    @Test
    public void sessionInBackgroundTimesOut() throws Exception {
        LooperTimer.install();
        Context app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // A known token, so that later checks can tell whether the timeout dropped the
        // partner-list login.
        EncryptedPreferenceManager.getInstance().putString("PL_TOKEN", "token");
        PartnerStub partner = new PartnerStub("secret");
            try (StandInServer server = new StandInServer(partner)) {
            ActivityController<ClientActivity> client = SessionTestSupport.startSession("secret");
            assertFalse(client.get().isFinishing());
            assertNull(ticker());
            assertEquals(KeepAliveState.connectingToKeepAlive, KeepAliveManager.getInstance().getState());

            // Pause, then stop: the order in which an activity goes to the background.
            client.pause().stop();
            assertEquals("in the background the keep-alive goes offline",
                    KeepAliveState.disconnected, KeepAliveManager.getInstance().getState());
            assertEquals(app.getString(StringResources.tickertext_still_connected), ticker());
            assertEquals("a tap returns to the session screen", ClientActivity.class.getName(),
                    shadowOf(notifications.getNotification(2).contentIntent).getSavedIntent().getComponent().getClassName());
            // At 9 minutes the reminder text takes the place of the still-connected text under the
            // same id.
            minutes(9);
            assertEquals(app.getString(StringResources.tickertext_1min_left), ticker());
            client.restart().resume();
            assertNull("back in front: the notification goes", ticker());
            assertEquals(KeepAliveState.connectingToKeepAlive, KeepAliveManager.getInstance().getState());
            // Eleven minutes is past the 10-minute limit, so a disconnect still pending would have
            // closed the screen by now.
            minutes(11);
            assertFalse("the pending disconnect was cancelled", client.get().isFinishing());
            assertEquals("token", EncryptedPreferenceManager.getInstance().getString("PL_TOKEN", null));

            client.pause().stop();
            // Nine then one more minute show that the timeout falls after minute 9 and by minute
            // 10 after the stop.
            minutes(9);
            assertFalse(client.get().isFinishing());
            minutes(1);
            assertTrue(client.get().isFinishing());
            assertNull(ticker());
            // Only the stored value is checked: it is no longer "token", and it may be null.
            assertNotEquals("token", EncryptedPreferenceManager.getInstance().getString("PL_TOKEN", null));
            // Finishing alone leaves the session in place; it ends once the screen is destroyed.
            client.destroy();
            assertNull("the closed session screen ends the session", SessionManager.getSession());
        }
    }
}
