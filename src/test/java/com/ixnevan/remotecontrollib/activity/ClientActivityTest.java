package com.ixnevan.remotecontrollib.activity;

import static com.ixnevan.SessionTestSupport.endSession;
import static com.ixnevan.SessionTestSupport.startSession;
import static com.ixnevan.SessionTestSupport.tapRow;
import static com.ixnevan.SessionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.InputStateKey;
import com.ixnevan.teamviewerlib.MonitorNumberKey;
import com.ixnevan.teamviewerlib.input.KeyParam;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.settings.BlockInputState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubs.StandInServer;
import stubs.partner.PartnerStub;

/**
 * Job 3: the session screen opens by itself, shows the partner's screen, its toolbar's actions
 * reach the partner, and Back ends the session.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClientActivityTest
{
    /** whether the remote view's pixel at (fx, fy) of its size shows the colour (JPEG: nearly) */
    static boolean shows(ClientActivity client, float fx, float fy, int rgb)
    {
        View root = client.getWindow().getDecorView();
        View remote = ((ViewGroup) client.findViewById(ViewIds.clientlayout)).getChildAt(0);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        remote.getLocationInWindow(at);
        int pixel = shot.getPixel(at[0] + (int) (fx * remote.getWidth()), at[1] + (int) (fy * remote.getHeight()));
        for (int shift = 0; shift < 24; shift += 8)
            if (Math.abs((pixel >> shift & 0xFF) - (rgb >> shift & 0xFF)) > 8)
                return false;
        return true;
    }

    @Test
    public void showsPartnerScreenAndSendsToolbarActions() throws Exception
    {
        PartnerStub partner = new PartnerStub("secret");
        try (StandInServer server = new StandInServer(partner))
        {
            ActivityController<ClientActivity> controller = startSession("secret");
            ClientActivity client = controller.get();
            // the partner's screen: its window in the middle, its background (copied tiles) at the side
            assertTrue(partner.awaitScreenReceived(10000));
            assertTrue(waitFor(() -> shows(client, 0.5f, 0.5f, PartnerStub.WINDOW[0]), 5000));
            assertTrue(shows(client, 0.02f, 0.5f, PartnerStub.BACKGROUND));

            client.findViewById(ViewIds.client_button_ctrl_alt_del).performClick();
            assertNotNull(partner.awaitMessage(CommandType.TVCmdCtrlAltDel, 5000));

            // extra keyboard: Ctrl goes down on the partner's side
            client.findViewById(ViewIds.extraKeyboard_Ctrl).performClick();
            Command key = partner.awaitMessage(CommandType.TVCmdKey, 5000);
            assertNotNull(key);
            assertEquals(Boolean.FALSE, key.getBoolean(KeyParam.Released).value);

            // the partner's second monitor, with its own screen
            client.findViewById(ViewIds.client_button_next_monitor).performClick();
            assertEquals(1, (int) partner.awaitMessage(CommandType.TVCmdSelectMonitor, 5000).getInt(MonitorNumberKey.MonitorNumber).value);
            assertTrue(partner.awaitScreenReceived(10000));
            assertTrue(waitFor(() -> shows(client, 0.5f, 0.5f, PartnerStub.WINDOW[1]), 5000));

            // the actions dialog: block the partner's input, reboot the partner (after a Yes)
            client.findViewById(ViewIds.client_button_settings).performClick();
            tapRow(StringResources.action_BlockRemoteInput_Block);
            assertEquals(BlockInputState.InputBlocked.getValue(),
                    (int) partner.awaitMessage(CommandType.TVCmdServerInput, 5000).getInt(InputStateKey.InputState).value);
            client.findViewById(ViewIds.client_button_settings).performClick();
            tapRow(StringResources.action_RemoteReboot);
            assertNull(partner.awaitMessage(CommandType.TVCmdRemoteReboot, 0));
            tapRow(StringResources.yes);
            assertNotNull(partner.awaitMessage(CommandType.TVCmdRemoteReboot, 5000));

            // Back, confirmed: the screen closes, the session ends, the partner connection goes down
            endSession(controller);
            assertNull(SessionManager.getSession());
            assertTrue(partner.awaitClientClosed(10000));
        }
    }
}
