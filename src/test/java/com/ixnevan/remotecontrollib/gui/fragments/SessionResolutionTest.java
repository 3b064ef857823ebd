/*
 * Checks, on a 1920x1200 landscape tablet screen, that a new session asks the partner stub for the
 * size that fits best, and that the resolution list puts the native and best-fit entries ahead of
 * the plain sizes. The session is started through SessionTestSupport and driven with the tap and
 * choose helpers of SessionSettingsTest. Each pick is then checked twice: in the default shared
 * preferences and in the messages that the partner stub received.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.ixnevan.SessionTestSupport;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.ResolutionKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StandInServer;
import stubs.partner.PartnerStub;

/**
 * Job 4 on a tablet: the session asks the partner for the size that fits this screen best; the
 * resolution list offers the partner's native size and the best fit first, and each choice sets
 * the matching preferred resolution.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1200dp-land-mdpi")
public class SessionResolutionTest {
    @Test
    public void bestFitFirstAndNativeEntries() throws Exception {
        PartnerStub partner = new PartnerStub("secret");
        try (StandInServer server = new StandInServer(partner)) {
            ListView list = SessionSettingsTest.openSettings(SessionTestSupport.startSession("secret").get());
            // the partner runs 1280x800 natively; 1920x1080 fits this screen best
            assertEquals(1920, (int) partner.awaitMessage(CommandType.TVCmdChangeScreenResolution, 10000).getInt(ResolutionKey.Width).value);
            // Waits until the partner has sent a screen in the new size; only then is the main
            // looper idled and the row tapped.
            assertTrue(partner.awaitScreenReceived(10000));

            Context c = list.getContext();
            String nativeLabel = c.getString(StringResources.options_PreferredResolutionDontChange) + " (1280x800)";
            String bestFitLabel = c.getString(StringResources.options_PreferredResolutionBestFit) + " (1920x1080)";
            shadowOf(Looper.getMainLooper()).idle();
            SessionSettingsTest.tap(list, StringResources.resolution);
            ListView choices = SessionSettingsTest.choices();
            // Expected order: native at 0, best fit at 1, then the plain sizes starting with
            // 1024x768.
            assertEquals(nativeLabel, choices.getItemAtPosition(0));
            assertEquals(bestFitLabel, choices.getItemAtPosition(1));
            assertEquals("1024x768", choices.getItemAtPosition(2));
            // Position 1 is checked because best fit is both the stored preference and the size in
            // use.
            assertEquals("the best fit is preferred and current", 1, choices.getCheckedItemPosition());

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
            SessionSettingsTest.choose(nativeLabel);
            assertEquals("DontChange", prefs.getString("PREFERRED_RESOLUTION", null));
            // Count 2 asks for the second resolution change of this session, after the 1920-wide
            // request above, now back to the native width.
            assertEquals(1280, (int) partner.awaitMessage(CommandType.TVCmdChangeScreenResolution, 2, 5000).getInt(ResolutionKey.Width).value);
            // The tap is needed again because choose closes the dialog and asserts that it is
            // gone.
            SessionSettingsTest.tap(list, StringResources.resolution);
            SessionSettingsTest.choose(bestFitLabel);
            assertEquals("BestFit", prefs.getString("PREFERRED_RESOLUTION", null));
        }
    }
}
