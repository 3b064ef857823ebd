package com.ixnevan.remotecontrollib.connect;

import static com.ixnevan.SessionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.cmdhandler.RouteState;
import com.ixnevan.teamviewerlib.connection.RemoteProperties;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;
import stubs.partner.PartnerStub;

@RunWith(RobolectricTestRunner.class)
public class ClientConnectTest
{
    /** Spaces anywhere in the entered ID are dropped, so a spaced address still takes the LAN path. */
    @Test
    public void spacesAreRemovedBeforeTheAddressIsRecognised() throws Exception
    {
        PartnerStub partner = new PartnerStub("secret");
        try (StandInServer server = new StandInServer(partner))
        {
            partner.partnerPresent = false;
            Robolectric.buildActivity(MainActivity.class).setup();
            new ClientConnect(" 127.0. 0.1 ", "").connect();
            assertTrue(waitFor(() -> SessionManager.getInstance().hasCommandHandler(), 10000));
            RemoteProperties route = (RemoteProperties) SessionManager.getInstance().getSessionProperties();
            assertEquals(RouteState.ROUTE_LANCONNECTION, route.routeState);
            assertEquals("127.0.0.1", route.description);
            assertEquals(77, route.errorCode);
        }
    }
}
