package com.ixnevan.teamviewerlib;

import static com.ixnevan.SessionTestSupport.enterPassword;
import static com.ixnevan.SessionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.connect.ClientConnect;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInServer;
import stubs.partner.PartnerStub;

/**
 * The password step of a connection: a refused password (the partner answers with Retries) opens
 * the password dialog again; after a password typed beforehand the retry notice is skipped once,
 * after one typed in the dialog it is shown first.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHandlerTest
{
    @Test
    public void refusedPasswordAsksAgain() throws Exception
    {
        PartnerStub partner = new PartnerStub("secret");
        try (StandInServer server = new StandInServer(partner))
        {
            Robolectric.buildActivity(MainActivity.class).setup();
            new ClientConnect("127.0.0.1", "typed-before").connect();

            // the stored password is sent without asking and refused: the dialog asks, no notice
            enterPassword("wrong");
            assertTrue(waitFor(() -> partner.failedAttempts() == 2, 5000));

            // refused again: the retry notice first, then the dialog
            String retry = RuntimeEnvironment.getApplication().getString(StringResourceIds.IDS_AUTH_RETRY);
            final Dialog[] notice = new Dialog[1];
            assertTrue(waitFor(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                notice[0] = d != null && d.isShowing() && allText(d.getWindow().getDecorView()).contains(retry) ? d : null;
                return notice[0] != null;
            }, 10000));
            // one button, OK; it brings the password dialog back
            List<View> buttons = new ArrayList<>();
            shownButtons(notice[0].getWindow().getDecorView(), buttons);
            assertEquals(1, buttons.size());
            assertEquals(RuntimeEnvironment.getApplication().getString(StringResourceIds.ok), ((TextView) buttons.get(0)).getText().toString());
            buttons.get(0).performClick();
            enterPassword("secret");
            assertTrue(waitFor(() -> SessionManager.getSession() instanceof RemoteControlSession, 10000));
            assertEquals(2, partner.failedAttempts());
        }
    }

    private static void shownButtons(View v, List<View> found)
    {
        if (v instanceof Button && v.isShown())
            found.add(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                shownButtons(((android.view.ViewGroup) v).getChildAt(i), found);
    }

    private static String allText(View v)
    {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView)
            sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                sb.append(allText(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
