package com.ixnevan.remotecontrollib.gui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixnevan.SessionTestSupport;
import com.ixnevan.commonresourcelib.gui.elements.InstantAutoComplete;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.protocol.CommandType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.StandInServer;
import stubs.partner.PartnerStub;

/** Job 2: connect to a partner from the connect screen; the connect-history drop-down. */
@RunWith(RobolectricTestRunner.class)
public class ConnectFragmentTest
{
    /**
     * The partner address typed on the connect screen: LAN path to the partner, identify,
     * encryption, version negotiation, the partner's password challenge answered in the password
     * dialog, the session screen; once the session ended, the history drop-down (shown only with a
     * history) offers the address.
     */
    @Test
    public void connectButtonOpensSessionAndHistoryOffersIt() throws Exception
    {
        PartnerStub partner = new PartnerStub("secret");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View historyButton = main.get().findViewById(ViewIds.historyButton);
        assertEquals(View.GONE, historyButton.getVisibility());
        try (StandInServer server = new StandInServer(partner))
        {
            SessionTestSupport.endSession(SessionTestSupport.startSession(main, "secret"));
            assertEquals("LAN route id", 77, partner.awaitFrame(CommandType.CMD_REQUESTCONNECT, 0).getDataBuffer().getInt());
            assertNotNull("client answered the version negotiation", partner.clientVersion());
            assertEquals(0, partner.failedAttempts());
            assertTrue(partner.awaitClientClosed(10000));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, historyButton.getVisibility());
        historyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InstantAutoComplete field = (InstantAutoComplete) main.get().findViewById(ViewIds.mainEnterID);
        assertTrue(field.isPopupShowing());
        assertEquals("one entry and the delete row", 2, field.getAdapter().getCount());
        View row = field.getAdapter().getView(0, null, null);
        assertEquals("127.0.0.1", ((TextView) row.findViewById(ViewIds.historyText)).getText().toString());
    }
}
