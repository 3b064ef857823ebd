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

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.commonresourcelib.gui.info.EventLogFragmentTest;
import com.ixnevan.remotecontrollib.activity.InfoPageActivity;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.ConnectionType;
import com.ixnevan.teamviewerlib.PacketType;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the connection log opened from Options: it shows connection.txt, clears it, mails it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionLogFragmentTest {

    @Test
    public void viewClearAndMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectionHistory history = ConnectionHistory.getInstance();
        history.onConnectionStarted(123456789L, "", ConnectionType.RemoteControl, 0, "127.0.0.1");
        history.onConnectionEnded(123456789, PacketType.Ended, "127.0.0.1", "note");
        File log = new File(app.getFilesDir(), "connection.txt");
        assertTrue(new String(Files.readAllBytes(log.toPath())).startsWith("123456789 "));

        InfoPageActivity activity = EventLogFragmentTest.openFromOptions("Show connectionlog");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.main) instanceof ConnectionLogFragment);
        WebView web = (WebView) activity.findViewById(ViewIds.logConnectionWebView);
        assertEquals("file://" + log.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());

        activity.findViewById(ViewIds.logConnection_ClearLog).performClick();
        idle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tvdialog");
        confirm.getView().findViewById(Id.tvDialogInputButtonPositiveICS).performClick();
        idle();
        assertEquals(0, log.length());

        activity.findViewById(ViewIds.logConnection_SendEmail).performClick();
        idle();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
