package com.ixnevan.remotecontrollib.activity;

import static com.ixnevan.SessionTestSupport.connectLan;
import static com.ixnevan.SessionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.ixnevan.commonresourcelib.Id;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.input.KeyParam;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInServer;
import stubs.partner.PartnerStub;

/**
 * Job 3: the session screen. The display decoder needs the absent native compress library, so
 * the test reports the state it would report on the first display data
 * (SUCCESS_RECEIVED_DISPLAY_DATA); the rest is the program's own path.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientActivityTest
{
    @Test
    public void sessionScreenSendsToolbarActionsAndBackEndsSession() throws Exception
    {
        PartnerStub partner = new PartnerStub("secret");
        try (StandInServer server = new StandInServer(partner))
        {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RemoteControlSession session = connectLan("secret");
            assertNotNull(session);
            // the partner's session info (it allows Ctrl-Alt-Del) was read: the client answered with its own
            assertNotNull(partner.awaitMessage(CommandType.TVCmdInfo, 10000));

            SessionManager.getInstance().onConnectionState(SessionManager.getInstance().getSessionId(), ActionCode.SUCCESS_RECEIVED_DISPLAY_DATA);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(ClientActivity.class.getName(), intent.getComponent().getClassName());
            ActivityController<ClientActivity> controller = Robolectric.buildActivity(ClientActivity.class, intent).setup();
            ClientActivity client = controller.get();
            assertTrue(client.viewInitialized);

            client.findViewById(ViewIds.client_button_ctrl_alt_del).performClick();
            assertNotNull(partner.awaitMessage(CommandType.TVCmdCtrlAltDel, 5000));

            // extra keyboard: Ctrl goes down on the partner's side
            client.findViewById(ViewIds.extraKeyboard_Ctrl).performClick();
            Command key = partner.awaitMessage(CommandType.TVCmdKey, 5000);
            assertNotNull(key);
            assertEquals(Boolean.FALSE, key.getBoolean(KeyParam.Released).value);

            // Back, confirmed: the screen closes, the session ends, the partner connection goes down
            client.onBackPressed();
            final Dialog[] confirm = new Dialog[1];
            assertTrue(waitFor(() -> (confirm[0] = ShadowDialog.getLatestDialog()) != null && confirm[0].isShowing(), 5000));
            confirm[0].findViewById(Id.tvDialogInputButtonPositiveICS).performClick();
            assertTrue(waitFor(client::isFinishing, 5000));
            controller.pause().stop().destroy();
            assertNull(SessionManager.getSession());
            assertTrue(waitFor(() -> !SessionManager.getInstance().hasCommandHandler(), 5000));
            assertTrue(partner.awaitClientClosed(10000));
            // the ended session is in the connect history as an address connection
            assertEquals(77L, ConnectionHistory.getInstance().getRecentConnections().get(0).getId());
            assertEquals("127.0.0.1", ConnectionHistory.getInstance().getRecentConnections().get(0).getTargetIp());
        }
    }
}
