package com.ixnevan.remotecontrollib.gui.fragments;

import static com.ixnevan.SessionTestSupport.enterPassword;
import static com.ixnevan.SessionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.gui.elements.InstantAutoComplete;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.ConnectionType;
import com.ixnevan.teamviewerlib.PacketType;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.status.ConnectionStatus;
import com.ixnevan.teamviewerlib.status.ConnectionStatusManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;
import stubs.partner.PartnerStub;

/** Job 2: connect to a partner from the connect screen; the connect-history drop-down. */
@RunWith(RobolectricTestRunner.class)
public class ConnectFragmentTest
{

    /**
     * The partner address typed on the connect screen: LAN path to the partner, identify,
     * encryption, version negotiation, the partner's password challenge answered in the password
     * dialog, and the authenticated remote-control session.
     */
    @Test
    public void connectButtonOpensSessionAfterPassword() throws Exception
    {
        PartnerStub partner = new PartnerStub("secret");
        try (StandInServer server = new StandInServer(partner))
        {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // flood prevention lets the first attempt through only after 4 s of uptime
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            ((EditText) activity.findViewById(ViewIds.mainEnterID)).setText("127.0.0.1");
            activity.findViewById(ViewIds.connectButton).performClick();

            enterPassword("secret");
            assertTrue(waitFor(() -> SessionManager.getSession() instanceof RemoteControlSession, 10000));
            assertEquals("LAN route id", 77, partner.awaitFrame(CommandType.CMD_REQUESTCONNECT, 0).getDataBuffer().getInt());
            assertNotNull("client answered the version negotiation", partner.clientVersion());
            assertEquals(0, partner.failedAttempts());
            assertEquals(ConnectionStatus.connected, ConnectionStatusManager.getInstance().getStatus());
        }
    }

    /** The history button shows only with a history; its drop-down lists the earlier connections. */
    @Test
    public void historyDropDownListsEarlierConnections() throws Exception
    {
        ConnectionHistory history = ConnectionHistory.getInstance();
        history.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View historyButton = activity.findViewById(ViewIds.historyButton);
        assertEquals(View.GONE, historyButton.getVisibility());

        // a session to 123456789 starts and ends while the connect screen is shown
        history.onConnectionStarted(123456789L, "", ConnectionType.RemoteControl, 0, "");
        history.onConnectionEnded(123456789, PacketType.Ended, "", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, historyButton.getVisibility());

        historyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InstantAutoComplete field = (InstantAutoComplete) activity.findViewById(ViewIds.mainEnterID);
        assertTrue(field.isPopupShowing());
        assertEquals("one entry and the delete row", 2, field.getAdapter().getCount());
        View row = field.getAdapter().getView(0, null, null);
        String shown = ((TextView) row.findViewById(ViewIds.historyText)).getText().toString();
        assertEquals("123456789", shown.replaceAll("[^0-9]", ""));
    }
}
