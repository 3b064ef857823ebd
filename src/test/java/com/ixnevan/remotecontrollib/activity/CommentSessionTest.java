package com.ixnevan.remotecontrollib.activity;

import static com.ixnevan.SessionTestSupport.startOnline;
import static com.ixnevan.SessionTestSupport.endSession;
import static com.ixnevan.SessionTestSupport.startSession;
import static com.ixnevan.SessionTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.gui.fragments.BuddyListGroupsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;
import stubs.buddy.PartnerListServer;
import stubs.keepalive.KeepAliveRouter;
import stubs.master.MasterStub;
import stubs.partner.PartnerStub;

/**
 * Job 10: with an account signed in whose options log sessions, a session by ID that ends opens
 * the session's comment page in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentSessionTest {
    @Test
    public void commentPageOpensAfterSession() throws Exception {
        PartnerStub partner = new PartnerStub("secret");
        MasterStub master = new MasterStub(partner);
        PartnerListServer accounts = new PartnerListServer();
        // account option bit 5: sessions are logged; bit 6 clear: the user is asked for a comment
        accounts.addAccount("anna@example.org", "secret").options = 1 << 5;
        try (StandInServer server = new StandInServer(master, new KeepAliveRouter(master, accounts), partner)) {
            MainActivity main = startOnline();

            // sign in on the Partners tab
            main.findViewById(ViewIds.toolbarPartner).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) main.findViewById(ViewIds.plAccountName)).setText("anna@example.org");
            ((EditText) main.findViewById(ViewIds.plAccountPassword)).setText("secret");
            main.findViewById(ViewIds.plConnectButton).performClick();
            assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentById(ViewIds.main) instanceof BuddyListGroupsFragment, 15000));

            // a session by ID from the Connect tab, ended by the user
            main.findViewById(ViewIds.toolbarConnect).performClick();
            endSession(startSession(main, Integer.toString(MasterStub.PARTNER_ID), "secret"));
            String[] page = new String[1];
            assertTrue(waitFor(() -> {
                for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
                    if (Intent.ACTION_VIEW.equals(i.getAction()))
                        page[0] = i.getDataString();
                return page[0] != null;
            }, 5000));
            assertTrue(page[0], page[0].matches("https://localhost/sessions/comment\\?guid=\\{[0-9a-f-]{36}\\}"));
        }
    }
}
