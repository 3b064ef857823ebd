package com.ixnevan.remotecontrollib.connect;

import static com.ixnevan.SessionTestSupport.startOnline;
import static com.ixnevan.SessionTestSupport.startSession;
import static com.ixnevan.SessionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.auth.AuthDialog;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.protocol.CommandType;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;
import stubs.keepalive.KeepAliveRouter;
import stubs.master.MasterStub;
import stubs.partner.PartnerStub;

@RunWith(RobolectricTestRunner.class)
public class ClientConnectTest
{
    /**
     * Job 2 by ID, with the app's master at the stand-in (MASTER_SERVER): once the keep-alive is
     * online, an ID the master has no route to gets the app's message for it; the partner's ID
     * (typed with spaces, which are dropped) is routed to the partner computer: password, then the
     * session screen.
     */
    @Test
    public void partnerIdIsRoutedByTheMaster() throws Exception
    {
        PartnerStub partner = new PartnerStub("secret");
        MasterStub master = new MasterStub(partner);
        try (StandInServer server = new StandInServer(master, new KeepAliveRouter(master, null), partner))
        {
            MainActivity main = startOnline();

            // flood prevention lets an attempt through only 4 s after the start
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            ((EditText) main.findViewById(ViewIds.mainEnterID)).setText("999999999");
            main.findViewById(ViewIds.connectButton).performClick();
            String noRoute = main.getString(StringResourceIds.IDS_STATUS_MSG_NOROUTE_IdNotFound);
            assertTrue(waitFor(() -> noRoute.equals(ShadowToast.getTextOfLatestToast()), 15000));

            String spaced = Integer.toString(MasterStub.PARTNER_ID).replaceAll("(...)", "$1 ");
            assertFalse(startSession(main, spaced, "secret").get().isFinishing());
            assertEquals(MasterStub.PARTNER_ID, partner.awaitFrame(CommandType.CMD_REQUESTCONNECT, 0).getDataBuffer().getInt());
        }
    }

    /**
     * The session thread asks for the password and, before the screen has shown the dialog,
     * closes it again (the authentication ended): no password dialog may stay on screen.
     */
    @Test
    public void passwordDialogClosedBeforeItShowsDoesNotStay() throws Exception
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread session = new Thread(() -> {
            AuthDialog dialog = ActivityManager2.getInstance().getAuthDialog();
            dialog.setEnabled(true);
            dialog.dismiss();
        });
        session.start();
        session.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(main.getSupportFragmentManager().findFragmentByTag("passworddialog"));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
    }
}
