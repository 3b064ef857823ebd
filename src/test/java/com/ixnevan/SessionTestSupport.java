package com.ixnevan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.R;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.ClientActivity;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
     * does what the user does, with the partner stand-in listening: starts MainActivity, types
     * 127.0.0.1 on the Connect tab, presses "Connect to partner" and enters the password; returns
     * the session screen that the app opens by itself once the partner's screen arrives
     */
    public static ActivityController<ClientActivity> startSession(String password) throws Exception
    {
        return startSession(Robolectric.buildActivity(MainActivity.class).setup(), password);
    }

    /** the same from this main screen, which the session screen covers (stopped) until endSession */
    public static ActivityController<ClientActivity> startSession(ActivityController<MainActivity> main, String password) throws Exception
    {
        Intent intent = sessionScreen(main.get(), "127.0.0.1", password);
        mainScreen = main.pause();
        ActivityController<ClientActivity> client = Robolectric.buildActivity(ClientActivity.class, intent).setup();
        main.stop();
        return client;
    }

    private static ActivityController<MainActivity> mainScreen;

    /** the same to this partner ID or address (an ID goes through the master: the keep-alive must be online) */
    public static ActivityController<ClientActivity> startSession(MainActivity main, String partnerId, String password) throws Exception
    {
        return Robolectric.buildActivity(ClientActivity.class, sessionScreen(main, partnerId, password)).setup();
    }

    /** @return the intent of the session screen that the app starts after these steps on the Connect tab */
    private static Intent sessionScreen(MainActivity main, String partnerId, String password) throws Exception
    {
        return sessionScreen(main, () -> {
            ((EditText) main.findViewById(ViewIds.mainEnterID)).setText(partnerId);
            main.findViewById(ViewIds.connectButton).performClick();
        }, password);
    }

    /** @return the intent of the session screen that the app starts after this connect step and the password */
    public static Intent sessionScreen(MainActivity main, Runnable connect, String password) throws Exception
    {
        // flood prevention lets an attempt through only 4 s after the start or the last attempt
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        connect.run();
        enterPassword(password);
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = started(main, ClientActivity.class)) != null, 15000));
        return started[0];
    }

    /** @return the intent that last started this screen, or null; the started intents are used up */
    public static Intent started(Activity activity, Class<?> screen)
    {
        Intent found = null;
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null)
            if (found == null && screen.getName().equals(intent.getComponent().getClassName()))
                found = intent;
        return found;
    }

    /** Back on the session screen, "Yes": the screen closes, the session and its connection end */
    public static void endSession(ActivityController<ClientActivity> client) throws InterruptedException
    {
        client.get().onBackPressed();
        tapRow(StringResources.yes);
        assertTrue(waitFor(client.get()::isFinishing, 5000));
        client.pause();
        if (mainScreen != null)
            mainScreen.restart().resume();
        mainScreen = null;
        client.stop().destroy();
        assertTrue(waitFor(() -> !SessionManager.getInstance().hasCommandHandler(), 5000));
    }

    /** taps the row (or button) with this caption in the dialog that shows */
    public static void tapRow(int captionId)
    {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String caption = dialog.getContext().getString(captionId);
        assertTrue(caption, tap(dialog.getWindow().getDecorView(), caption));
    }

    private static boolean tap(View view, String caption)
    {
        if (view instanceof TextView && caption.contentEquals(((TextView) view).getText()))
            return view.performClick() || ((View) view.getParent()).performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (tap(((ViewGroup) view).getChildAt(i), caption))
                return true;
        return false;
    }

    /**
     * starts MainActivity for a user whose master is the stand-in (MASTER_SERVER=127.0.0.1) and
     * who signs in to the partner list by hand, and waits until the app is online
     */
    public static MainActivity startOnline() throws InterruptedException
    {
        PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance()).edit()
                .putString("MASTER_SERVER", "127.0.0.1").putBoolean("PL_AUTO_LOGIN", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> KeepAliveManager.getInstance().getState() == KeepAliveState.connectedToKeepAlive, 15000));
        return main;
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
