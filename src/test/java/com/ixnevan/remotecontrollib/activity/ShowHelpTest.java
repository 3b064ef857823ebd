package com.ixnevan.remotecontrollib.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.gui.fragments.SessionSettingsTest;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.settings.InputMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 4: the help screen fits the input method; its "show on start" box is stored on close. */
@RunWith(RobolectricTestRunner.class)
public class ShowHelpTest {
    /** Starts the help screen, tells whether it shows the help text, and closes it again. */
    static boolean shows(int textId) {
        ActivityController<ShowHelpActivity> c = Robolectric.buildActivity(ShowHelpActivity.class).setup();
        StringBuilder text = new StringBuilder();
        Launch.collectText(c.get().getWindow().getDecorView(), text);
        c.pause().stop().destroy();
        return text.toString().contains(c.get().getString(textId));
    }

    @Test
    public void layoutFollowsInputMethod() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // no session: the stored input method decides
        prefs.edit().putString("INPUT_METHOD", InputMethod.Touch.name()).commit();
        ActivityController<ShowHelpActivity> c = Robolectric.buildActivity(ShowHelpActivity.class).setup();
        Activity help = c.get();
        StringBuilder text = new StringBuilder();
        Launch.collectText(help.getWindow().getDecorView(), text);
        assertTrue(text.toString(), text.toString().contains(help.getString(StringResources.help_touch_move)));
        ((CheckBox) help.findViewById(ViewIds.help_ShowHelpCheckBox)).setChecked(true);
        help.findViewById(ViewIds.helpCloseButton).performClick();
        assertTrue(help.isFinishing());
        assertFalse(prefs.getBoolean("HELP_ON_STARTUP_ROCKHOPPER", true));
        c.pause().stop().destroy();

        // in a session: the session's input method and the partner's abilities decide
        RemoteControlSession session = SessionSettingsTest.startSession();
        session.getInfo().setInputMethod(InputMethod.Mouse);
        assertTrue(shows(StringResources.help_mouse_movement));
        session.getInfo().setInputMethod(InputMethod.Touch);
        SessionInfo partner = session.getSettings();
        partner.supportsModernProtocol = false;
        assertTrue(shows(StringResources.help_mouse_movement));
        partner.supportsModernProtocol = true;
        assertTrue(shows(StringResources.help_touch_move));
        partner.availableControlModes |= 8;
        assertTrue(shows(StringResources.help_touch2touch_control));
    }
}
