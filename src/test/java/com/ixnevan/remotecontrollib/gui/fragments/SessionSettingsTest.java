package com.ixnevan.remotecontrollib.gui.fragments;

import stubs.Loopback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevan.SessionTestSupport;
import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.options.Option;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.activity.SessionInfoActivity;
import com.ixnevan.remotecontrollib.activity.SessionSettingsActivity;
import com.ixnevan.remotecontrollib.activity.ShowHelpActivity;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.ConnectionType;
import com.ixnevan.teamviewerlib.PerformanceMode;
import com.ixnevan.teamviewerlib.QualitySettings;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.ResolutionKey;
import com.ixnevan.teamviewerlib.ScreenResolution;
import com.ixnevan.teamviewerlib.SessionInfoKey;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.connection.RemoteProperties;
import com.ixnevan.teamviewerlib.connection.RemoteSessionLoginData;
import com.ixnevan.teamviewerlib.m.command.CommandHandler;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.nio.channels.FileChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInServer;
import stubs.partner.PartnerStub;

/** Job 4: each row of the in-session settings screen reaches the running session. */
@RunWith(RobolectricTestRunner.class)
public class SessionSettingsTest {
    private ActivityController<SessionSettingsActivity> screen;

    /**
     * A remote-control session as CommandHandler.createSession builds it (the history entry as
     * RemoteControlLibManager makes it), for screens that only read it. Its router connection goes
     * to 127.0.0.1:5938 while no stand-in listens there (the port lock the stand-ins take is held):
     * the program drops that connection (its reset runs on the main looper); the session is then
     * built on the handler, with the properties and handler set again, and given the partner's display data.
     */
    public static RemoteControlSession startSession() throws Exception {
        SessionManager sm = SessionManager.getInstance();
        RemoteProperties props = new RemoteProperties(null,
                new RemoteSessionLoginData("123456789", "secret", null), sm.allocateMeetingSessionId());
        props.description = "127.0.0.1";
        props.errorCode = 123456789;
        CommandHandler handler;
        try (FileChannel lockFile = Loopback.lockRouterPort()) {
            handler = new CommandHandler(props);
            shadowOf(Looper.getMainLooper()).idle();
        }
        sm.setSessionProperties(props, props.channelId);
        sm.setCommandHandler(handler);
        ConnectionHistory.getInstance().onConnectionStarted(props.errorCode, "secret", ConnectionType.RemoteControl, 0, "");
        RemoteControlSession session = new RemoteControlSession(handler);
        setDisplay(session.getInfo());
        return session;
    }

    /** What handleDisplayParams stores from the partner's display parameters. */
    static void setDisplay(RemoteSettings rs) {
        rs.setMonitorCount(1);
        rs.setCurrentResolution(new ScreenResolution(1280, 800, 32, 60));
        rs.parseDisplayResolutions("1024X768X32X60;1280X800X32X60;1920X1080X32X60");
        rs.setNativeDisplayResolution(new ScreenResolution(1280, 800, 32, 60), 0);
    }

    ListView openSettings() {
        screen = Robolectric.buildActivity(SessionSettingsActivity.class).setup();
        return screen.get().findViewById(ViewIds.optionsList);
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

    /** Picks the entry of the choice dialog that the last tap opened. */
    static void choose(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = dialog.findViewById(Id.list);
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

    static String text(View view) {
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            text.append('\n').append(text(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    Intent nextStarted() {
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    /** One method: the app's singletons live as long as the process (a JVM per test class). */
    @Test
    public void settingsRowsReachTheSession() throws Exception {
        PartnerStub partner = new PartnerStub("secret");
        try (StandInServer server = new StandInServer(partner)) {
            Robolectric.buildActivity(MainActivity.class).setup();
            RemoteControlSession session = SessionTestSupport.connectLan("secret");
            assertNotNull(partner.awaitMessage(CommandType.TVCmdInfo, 10000));
            RemoteSettings rs = session.getInfo();
            setDisplay(rs);
            rs.getQualitySettings().removeWallpaper = false;
            ListView list = openSettings();

            // quality: the new mode goes to the partner in the session info
            tap(list, StringResources.options_Quality);
            choose(list.getContext().getString(StringResources.options_OptimizeSpeed));
            QualitySettings qs = rs.getQualitySettings();
            assertEquals(PerformanceMode.Speed, qs.quality);
            assertFalse("the wallpaper flag is carried to the new quality", qs.removeWallpaper);
            Command info = partner.awaitMessage(CommandType.TVCmdInfo, 2, 5000);
            assertEquals(PerformanceMode.Speed.getCode(), (int) info.getInt(SessionInfoKey.QualityMode).value);

            boolean cursor = rs.isCursorShown();
            tap(list, StringResources.options_ShowRemoteCursor);
            assertEquals(!cursor, rs.isCursorShown());
            assertEquals(!cursor, partner.awaitMessage(CommandType.TVCmdInfo, 3, 5000).getBoolean(SessionInfoKey.ServerCursor).value);

            // wallpaper: only a partner that can remove it gets the change
            session.getSettings().canRemoveWallpaper = false;
            tap(list, StringResources.options_RemoveWallpaper);
            assertFalse(qs.removeWallpaper);
            session.getSettings().canRemoveWallpaper = true;
            tap(list, StringResources.options_RemoveWallpaper); // the box toggles back: no change
            tap(list, StringResources.options_RemoveWallpaper);
            assertTrue(qs.removeWallpaper);

            // resolution: a plain size is Custom and goes to the partner; the native entry keeps it
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(list.getContext());
            tap(list, StringResources.resolution);
            choose("1920x1080");
            assertEquals("Custom", prefs.getString("PREFERRED_RESOLUTION", null));
            assertEquals(1920, (int) partner.awaitMessage(CommandType.TVCmdChangeScreenResolution, 5000).getInt(ResolutionKey.Width).value);
            tap(list, StringResources.resolution);
            choose(list.getContext().getString(StringResources.options_PreferredResolutionDontChange) + " (1280x800)");
            assertEquals("DontChange", prefs.getString("PREFERRED_RESOLUTION", null));
            // the partner reports other resolutions: the open list is rebuilt with them
            rs.parseDisplayResolutions("800X600X32X60;1280X800X32X60");
            shadowOf(Looper.getMainLooper()).idle();
            tap(list, StringResources.resolution);
            choose("800x600");

            tap(list, StringResources.options_Help);
            assertEquals(ShowHelpActivity.class.getName(), nextStarted().getComponent().getClassName());
            tap(list, StringResources.options_ShowSessionInfo);
            assertEquals(SessionInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertFalse(screen.get().isFinishing());
            // low memory while the settings are open: a warning
            EventHub.getInstance().fire(EventType.EVENT_LOW_ON_MEMORY);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog warning = ShadowDialog.getLatestDialog();
            assertTrue(warning.isShowing());
            assertTrue(text(warning.getWindow().getDecorView()).contains(
                    list.getContext().getString(StringResources.warningMessage_LowOnMemoryInRemoteControlSession)));
        }
        // the partner is gone: the session ends and the settings screen closes
        assertTrue(SessionTestSupport.waitFor(screen.get()::isFinishing, 10000));
    }
}
