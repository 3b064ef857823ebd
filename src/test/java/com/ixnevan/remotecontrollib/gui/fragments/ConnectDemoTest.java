/*
 * Starts the app online against a MasterStub and a PartnerStub served by StandInServer.
 * sessionScreen runs the two taps, the demo button and the Connect row, and answers the password
 * prompt with "secret". It returns the intent that ClientActivity is built from. The partner must
 * then receive a connect request naming MasterStub.DEMO_ID and must see the screen delivered
 * within ten seconds.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import static com.ixnevan.SessionTestSupport.sessionScreen;
import static com.ixnevan.SessionTestSupport.startOnline;
import static com.ixnevan.SessionTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.ClientActivity;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.protocol.CommandType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;
import stubs.keepalive.KeepAliveRouter;
import stubs.master.MasterStub;
import stubs.partner.PartnerStub;

/** "Try a demo connection" → Connect: the password dialog, then the demo computer's screen. */
@RunWith(RobolectricTestRunner.class)
public class ConnectDemoTest
{
    @Test
    public void demoOfferConnectsToDemoComputer() throws Exception
    {
        PartnerStub partner = new PartnerStub("secret");
        // The master is given the partner stub, so a connection to the demo ID reaches this stub.
        MasterStub master = new MasterStub(partner);
        try (StandInServer server = new StandInServer(master, new KeepAliveRouter(master, null), partner))
        {
            MainActivity main = startOnline();
            Robolectric.buildActivity(ClientActivity.class, sessionScreen(main, () -> {
                main.findViewById(ViewIds.demoButton).performClick();
                tapRow(StringResources.buttonConnect);
            }, "secret")).setup();
            // The connect request's data is read as an int. It must be the demo ID, since no ID
            // was typed.
            assertEquals(MasterStub.DEMO_ID, partner.awaitFrame(CommandType.CMD_REQUESTCONNECT, 0).getDataBuffer().getInt());
            assertTrue(partner.awaitScreenReceived(10000));
        }
    }
}
