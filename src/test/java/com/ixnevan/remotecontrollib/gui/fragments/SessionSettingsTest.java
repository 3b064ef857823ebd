package com.ixnevan.remotecontrollib.gui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevan.SessionTestSupport;
import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.options.Option;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.ClientActivity;
import com.ixnevan.remotecontrollib.activity.SessionInfoActivity;
import com.ixnevan.remotecontrollib.activity.SessionSettingsActivity;
import com.ixnevan.remotecontrollib.activity.ShowHelpActivity;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.PerformanceMode;
import com.ixnevan.teamviewerlib.ResolutionKey;
import com.ixnevan.teamviewerlib.SessionInfoKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInServer;
import stubs.partner.PartnerStub;

/** Job 4: the in-session settings, opened from the session screen's options button, reach the partner. */
@RunWith(RobolectricTestRunner.class)
public class SessionSettingsTest {
    /** Opens the in-session settings as the session screen's options button does; returns their list. */
    public static ListView openSettings(ClientActivity client) {
        client.findViewById(ViewIds.client_button_options).performClick();
        ActivityController<SessionSettingsActivity> settings = Robolectric.buildActivity(SessionSettingsActivity.class,
                SessionTestSupport.started(client, SessionSettingsActivity.class)).setup();
        return settings.get().findViewById(ViewIds.optionsList);
    }

    /** Taps the row with the caption, as the user does. */
    static void tap(ListView list, int captionId) {
        String caption = list.getContext().getString(captionId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Option) {
                TextView header = ((Option) item).getView().findViewById(Id.cb_pref_header);
                if (caption.contentEquals(header.getText())) {
                    list.performItemClick(((Option) item).getView(), i, i);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + caption);
    }

    /** The entries of the choice dialog that the last tap opened. */
    static ListView choices() {
        return ShadowDialog.getLatestDialog().findViewById(Id.list);
    }

    /** Picks the entry of the choice dialog that the last tap opened. */
    static void choose(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = choices();
        for (int i = 0; i < choices.getCount(); i++) {
            if (label.equals(choices.getItemAtPosition(i))) {
                choices.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(dialog.isShowing());
                return;
            }
        }
        throw new AssertionError("no choice " + label + " in the dialog");
    }

    /** One method: the app's singletons live as long as the process (a JVM per test class). */
    @Test
    public void settingsRowsReachThePartner() throws Exception {
        PartnerStub partner = new PartnerStub("secret");
        ListView list;
        try (StandInServer server = new StandInServer(partner)) {
            ClientActivity client = SessionTestSupport.startSession("secret").get();
            list = openSettings(client);
            Context c = list.getContext();

            // quality: the new mode goes to the partner in the session info, the wallpaper setting with it
            tap(list, StringResources.options_Quality);
            choose(c.getString(StringResources.options_OptimizeSpeed));
            Command info = partner.awaitMessage(CommandType.TVCmdInfo, 2, 5000);
            assertEquals(PerformanceMode.Speed.getCode(), (int) info.getInt(SessionInfoKey.QualityMode).value);
            assertTrue(info.getBoolean(SessionInfoKey.Remove_Wallpaper).value);

            tap(list, StringResources.options_ShowRemoteCursor);
            assertTrue(partner.awaitMessage(CommandType.TVCmdInfo, 3, 5000).getBoolean(SessionInfoKey.ServerCursor).value);

            // the partner can remove its wallpaper: the unticked box brings it back
            tap(list, StringResources.options_RemoveWallpaper);
            assertFalse(partner.awaitMessage(CommandType.TVCmdInfo, 4, 5000).getBoolean(SessionInfoKey.Remove_Wallpaper).value);

            // resolution: a plain size is Custom and the partner's screen takes it, which the
            // rebuilt list shows; the native entry brings the partner's own size back
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
            tap(list, StringResources.resolution);
            choose("1920x1080");
            assertEquals("Custom", prefs.getString("PREFERRED_RESOLUTION", null));
            assertEquals(1920, (int) partner.awaitMessage(CommandType.TVCmdChangeScreenResolution, 5000).getInt(ResolutionKey.Width).value);
            assertTrue(partner.awaitScreenReceived(10000));
            shadowOf(Looper.getMainLooper()).idle();
            tap(list, StringResources.resolution);
            assertEquals("1920x1080", choices().getItemAtPosition(choices().getCheckedItemPosition()));
            choose(c.getString(StringResources.options_PreferredResolutionDontChange) + " (1280x800)");
            assertEquals("DontChange", prefs.getString("PREFERRED_RESOLUTION", null));
            assertEquals(1280, (int) partner.awaitMessage(CommandType.TVCmdChangeScreenResolution, 2, 5000).getInt(ResolutionKey.Width).value);

            tap(list, StringResources.options_Help);
            assertNotNull(SessionTestSupport.started(client, ShowHelpActivity.class));
            tap(list, StringResources.options_ShowSessionInfo);
            assertNotNull(SessionTestSupport.started(client, SessionInfoActivity.class));
        }
        // the partner is gone: the session ends and the settings screen closes
        ListView settings = list;
        assertTrue(SessionTestSupport.waitFor(() -> ((android.app.Activity) settings.getContext()).isFinishing(), 10000));
    }
}
