package com.ixnevan.remotecontrollib.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.ixnevan.SessionTestSupport;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.StandInServer;
import stubs.partner.PartnerStub;

/**
 * Job 4: the session screen shows the help on its first start and on the first switch of the
 * input method, until the help's "show on start" box is ticked; the help fits the input method.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowHelpTest {
    /** Opens the help screen over the screen below, as Android does; returns whether it shows the text. */
    static ActivityController<ShowHelpActivity> open(ActivityController<?> below, Intent intent) {
        below.pause();
        ActivityController<ShowHelpActivity> help = Robolectric.buildActivity(ShowHelpActivity.class, intent).setup();
        below.stop();
        return help;
    }

    /** Leaves the help screen: the screen below comes back. */
    static void close(ActivityController<?> below, ActivityController<ShowHelpActivity> help) {
        help.pause();
        below.restart().resume();
        help.stop().destroy();
    }

    static boolean shows(ActivityController<ShowHelpActivity> help, int textId) {
        StringBuilder text = new StringBuilder();
        Launch.collectText(help.get().getWindow().getDecorView(), text);
        return text.toString().contains(help.get().getString(textId));
    }

    @Test
    public void helpOnStartAndByInputMethod() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        PartnerStub partner = new PartnerStub("secret");
        try (StandInServer server = new StandInServer(partner)) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            ActivityController<ClientActivity> client = SessionTestSupport.startSession(main, "secret");
            ActivityController<ShowHelpActivity> help = open(client, SessionTestSupport.started(client.get(), ShowHelpActivity.class));
            assertTrue("mouse input", shows(help, StringResources.help_mouse_movement));
            close(client, help);

            // the first switch of the input method shows the new method's help: touch, as the partner has the modern protocol
            client.get().findViewById(ViewIds.client_button_input_method).performClick();
            Intent touchHelp = SessionTestSupport.started(client.get(), ShowHelpActivity.class);
            help = open(client, touchHelp);
            assertTrue("touch input", shows(help, StringResources.help_touch_move));
            ((CheckBox) help.get().findViewById(ViewIds.help_ShowHelpCheckBox)).setChecked(true);
            help.get().findViewById(ViewIds.helpCloseButton).performClick();
            assertTrue(help.get().isFinishing());
            assertFalse(prefs.getBoolean("HELP_ON_STARTUP_ROCKHOPPER", true));
            close(client, help);
            SessionTestSupport.endSession(client);

            // no session: the stored input method decides
            help = open(main, touchHelp);
            assertTrue(shows(help, StringResources.help_touch_move));
            close(main, help);

            client = SessionTestSupport.startSession(main, "secret");
            assertNull("ticked: no help on the next start", SessionTestSupport.started(client.get(), ShowHelpActivity.class));
        }
    }
}
