/*
 * Runs one session against a PartnerStub served by StandInServer, so that connection.txt in the
 * app's files folder gains an entry. It then opens the connection log page from Options in an
 * InfoPageActivity. The test checks three things: the WebView loads that file, clearing through
 * the confirmation dialog empties it, and mailing starts an ACTION_SEND with a stream attached.
 * idle runs pending main-looper work after each click, so dialogs and intents exist before they
 * are looked up.
 */
package com.ixnevan.remotecontrollib.gui.connectionlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;

import com.ixnevan.SessionTestSupport;
import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.commonresourcelib.gui.info.EventLogFragmentTest;
import com.ixnevan.remotecontrollib.activity.InfoPageActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInServer;
import stubs.partner.PartnerStub;

/** Job 7: the connection log opened from Options: it shows connection.txt with the ended session, clears it, mails it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionLogFragmentTest {

    @Test
    public void viewClearAndMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StandInServer server = new StandInServer(new PartnerStub("secret"))) {
            // The session has ended and the server is closed before the file is read. The log must
            // then already hold the partner address 127.0.0.1.
            SessionTestSupport.endSession(SessionTestSupport.startSession("secret"));
        }
        File log = new File(app.getFilesDir(), "connection.txt");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("127.0.0.1"));

        InfoPageActivity activity = EventLogFragmentTest.openFromOptions(app.getString(StringResources.options_ShowConnectionlog));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.main) instanceof ConnectionLogFragment);
        WebView web = (WebView) activity.findViewById(ViewIds.logConnectionWebView);
        assertEquals("file://" + log.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());

        activity.findViewById(ViewIds.logConnection_ClearLog).performClick();
        idle();
        // The confirmation is a DialogFragment under the tag tvdialog; clearing happens only
        // through its positive button.
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tvdialog");
        confirm.getView().findViewById(Id.tvDialogInputButtonPositiveICS).performClick();
        idle();
        // length() is 0 for both an empty and a missing file, so this only proves no content is
        // left.
        assertEquals(0, log.length());

        activity.findViewById(ViewIds.logConnection_SendEmail).performClick();
        idle();
        // The mail intent is read from the application's shadow, so it is found whichever context
        // started it.
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
