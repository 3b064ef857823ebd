package com.ixnevan.remotecontrollib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.gui.fragments.SessionSettingsTest;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.settings.InputMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 4: the session screen shows the help on its first start until its "show on start" box is
 * ticked; the help fits the input method.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowHelpTest {
    /** Starts the help screen, tells whether it shows the help text, and closes it again. */
    static boolean shows(Intent intent, int textId) {
        ActivityController<ShowHelpActivity> c = Robolectric.buildActivity(ShowHelpActivity.class, intent).setup();
        StringBuilder text = new StringBuilder();
        Launch.collectText(c.get().getWindow().getDecorView(), text);
        c.pause().stop().destroy();
        return text.toString().contains(c.get().getString(textId));
    }

    static Intent helpStartedBy(ActivityController<ClientActivity> client) {
        Intent intent = shadowOf(client.get()).getNextStartedActivity();
        client.pause().stop().destroy();
        return intent;
    }

    @Test
    public void helpOnStartAndByInputMethod() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        RemoteControlSession session = SessionSettingsTest.startSession();
        Intent intent = helpStartedBy(Robolectric.buildActivity(ClientActivity.class).setup());
        assertEquals(ShowHelpActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ShowHelpActivity> c = Robolectric.buildActivity(ShowHelpActivity.class, intent).setup();
        ShowHelpActivity help = c.get();
        ((CheckBox) help.findViewById(ViewIds.help_ShowHelpCheckBox)).setChecked(true);
        help.findViewById(ViewIds.helpCloseButton).performClick();
        assertTrue(help.isFinishing());
        assertFalse(prefs.getBoolean("HELP_ON_STARTUP_ROCKHOPPER", true));
        c.pause().stop().destroy();
        assertNull("ticked: no help on the next start", helpStartedBy(Robolectric.buildActivity(ClientActivity.class).setup()));

        // in a session: the session's input method and the partner's abilities decide
        session.getInfo().setInputMethod(InputMethod.Mouse);
        assertTrue(shows(intent, StringResources.help_mouse_movement));
        session.getInfo().setInputMethod(InputMethod.Touch);
        SessionInfo partner = session.getSettings();
        partner.supportsModernProtocol = false;
        assertTrue(shows(intent, StringResources.help_mouse_movement));
        partner.supportsModernProtocol = true;
        assertTrue(shows(intent, StringResources.help_touch_move));
        partner.availableControlModes |= 8;
        assertTrue(shows(intent, StringResources.help_touch2touch_control));

        // no session: the stored input method decides
        SessionManager.getInstance().endSession();
        prefs.edit().putString("INPUT_METHOD", InputMethod.Mouse.name()).commit();
        assertTrue(shows(intent, StringResources.help_mouse_movement));
        prefs.edit().putString("INPUT_METHOD", InputMethod.Touch.name()).commit();
        assertTrue(shows(intent, StringResources.help_touch_move));
    }
}
