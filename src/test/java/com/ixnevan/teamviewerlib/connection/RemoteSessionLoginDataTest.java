package com.ixnevan.teamviewerlib.connection;

import static com.ixnevan.SessionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.StringResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** How the entered partner ID is read: number, IPv4 address (LAN, id 1), invalid, own ID. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSessionLoginDataTest
{
    @Test
    public void partnerIdRules() throws Exception
    {
        Robolectric.buildActivity(MainActivity.class).setup();
        Settings2.getInstance().setClientId(555666777);
        assertEquals(123456789, new RemoteSessionLoginData("123456789", "", null).partnerId);
        assertEquals(1, new RemoteSessionLoginData("10.0.0.255", "", null).partnerId);

        // neither a number nor an address (256 is out of range): refused with "ID not found"
        assertEquals(0, new RemoteSessionLoginData("10.0.0.256", "", null).partnerId);
        String notFound = RuntimeEnvironment.getApplication().getString(StringResourceIds.IDS_STATUS_MSG_NOROUTE_IdNotFound);
        waitFor(() -> notFound.equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals(notFound, ShadowToast.getTextOfLatestToast());

        // the own ID is refused
        assertEquals(0, new RemoteSessionLoginData("555666777", "", null).partnerId);
        String ownId = RuntimeEnvironment.getApplication().getString(StringResourceIds.IDS_STATUS_ConnectToOwnID);
        waitFor(() -> ownId.equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals(ownId, ShadowToast.getTextOfLatestToast());
    }
}
