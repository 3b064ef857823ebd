package com.ixnevan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ixnevan.commonresourcelib.R;
import com.ixnevan.remotecontrollib.connect.ClientConnect;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** Test support for the connect and session tests (not a test). */
public final class SessionTestSupport
{
    private SessionTestSupport() {}

    /** idles the main looper until cond holds or ms have passed */
    public static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException
    {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                return false;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * connects to the partner at 127.0.0.1 with the password typed beforehand, as the connect
     * screen does, and waits until the authenticated session exists
     */
    public static RemoteControlSession connectLan(String password) throws Exception
    {
        new ClientConnect("127.0.0.1", password).connect();
        waitFor(() -> SessionManager.getSession() instanceof RemoteControlSession, 15000);
        return (RemoteControlSession) SessionManager.getSession();
    }

    /** types the password into the password dialog once it shows, and confirms it */
    public static void enterPassword(String password) throws InterruptedException
    {
        final Dialog[] dialog = new Dialog[1];
        assertTrue(waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            dialog[0] = d != null && d.isShowing() && d.findViewById(R.id.passInputText) != null ? d : null;
            return dialog[0] != null;
        }, 10000));
        ((EditText) dialog[0].findViewById(R.id.passInputText)).setText(password);
        View ok = dialog[0].findViewById(R.id.passInputButtonOkICS);
        ok.performClick();
        waitFor(() -> !dialog[0].isShowing(), 2000);
    }

}
