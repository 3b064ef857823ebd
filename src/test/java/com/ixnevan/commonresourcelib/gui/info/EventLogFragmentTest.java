/*
 * Drives the event log page the way a user reaches it, through the Options list on the launcher,
 * and checks each of its controls against the log file on disk. openFromOptions returns the page
 * host started from the tapped row. The test then picks a log level from a dialog list, writes
 * entries through HtmlLogger, clears the log through a confirmation dialog and sends it by mail.
 * The dialog, find and idle helpers find the shown dialog fragment, search a view tree for a type
 * and run queued main-looper work, so each click is followed by idle before its result is read.
 */
package com.ixnevan.commonresourcelib.gui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.InfoPageActivity;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.HtmlLogger;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the event log opened from Options: view, log level (and its filter), clear, send by mail. */
@RunWith(RobolectricTestRunner.class)
public class EventLogFragmentTest {

    @Test
    public void viewLevelClearAndMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InfoPageActivity host = openFromOptions("Show event log");
        assertTrue(host.getSupportFragmentManager().findFragmentById(ViewIds.main) instanceof EventLogFragment);
        File log = new File(app.getFilesDir(), HtmlLogger.getLogFileName());
        WebView web = (WebView) host.findViewById(Id.logEventWebView);
        // The web view shows the log file itself, so its last loaded URL must be the file URL of
        // the same path that HtmlLogger writes to.
        assertEquals("file://" + log.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());

        // log level "Error": info entries are filtered out from then on, errors still written
        host.findViewById(Id.logEvent_LogLevel).performClick();
        idle();
        ListView levels = find(dialog(host).getView(), ListView.class);
        // Position 3 of the level list is expected to be stored unchanged as the LOG_LEVEL
        // preference checked below.
        levels.performItemClick(null, 3, 0);
        idle();
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("LOG_LEVEL", -1));
        HtmlLogger.info("EventLogFragmentTest", "hidden-info-entry");
        HtmlLogger.error("EventLogFragmentTest", "shown-error-entry");
        // The file is read right after the two calls, so both entries must already be on disk for
        // these checks to hold.
        String content = new String(Files.readAllBytes(log.toPath()));
        assertFalse(content.contains("hidden-info-entry"));
        assertTrue(content.contains("shown-error-entry"));

        // clear: once confirmed, the current log no longer holds the entry
        host.findViewById(Id.logEvent_ClearLog).performClick();
        idle();
        // The first click only shows the confirmation dialog; the log is cleared by its positive
        // button.
        dialog(host).getView().findViewById(Id.tvDialogInputButtonPositiveICS).performClick();
        idle();
        assertFalse(new String(Files.readAllBytes(log.toPath())).contains("shown-error-entry"));

        host.findViewById(Id.logEvent_SendEmail).performClick();
        idle();
        // The mail activity is started through the application, so the intent is read from the
        // application's shadow; the test only requires that a stream extra is attached.
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Starts the launcher, taps the Options icon and the row with this caption, and starts the page host it asks for. */
    public static InfoPageActivity openFromOptions(String caption) {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ViewIds.toolbarOptions).performClick();
        idle();
        // Drains every activity started by the launcher and the Options tap, so the next intent
        // read below is the one the row tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        ListView list = (ListView) main.findViewById(ViewIds.optionsList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no convert view, so its caption can be read
            // even if the row is not laid out on screen; rows without a header text view are
            // skipped.
            View row = list.getAdapter().getView(i, null, list);
            TextView header = (TextView) row.findViewById(Id.cb_pref_header);
            if (header != null && caption.equals(header.getText().toString())) {
                list.performItemClick(row, i, 0);
                Intent started = shadowOf(app).getNextStartedActivity();
                assertEquals(InfoPageActivity.class.getName(), started.getComponent().getClassName());
                // Robolectric does not run the started intent by itself, so the host activity is
                // built from it by hand and set up through resume.
                InfoPageActivity host = Robolectric.buildActivity(InfoPageActivity.class, started).setup().get();
                idle();
                return host;
            }
        }
        // Reached only when no row's header text equals the caption exactly.
        throw new AssertionError("no options row " + caption);
    }

    static DialogFragment dialog(InfoPageActivity host) {
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("tvdialog");
    }

    /**
     * Depth-first, checking the view itself before its children; returns the first match in child
     * order, or null if the tree holds none.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
