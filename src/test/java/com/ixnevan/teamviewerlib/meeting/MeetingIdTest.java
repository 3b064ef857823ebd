package com.ixnevan.teamviewerlib.meeting;

import static com.ixnevan.SessionTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;
import stubs.meeting.MeetingRouter;

/** A meeting ID that the master knows no meeting for gets the app's own message. */
@RunWith(RobolectricTestRunner.class)
public class MeetingIdTest
{
    @Test
    public void anUnknownMeetingIdGetsItsMessage() throws Exception
    {
        try (StandInServer server = JoinMeeting.startApp(new MeetingRouter("secret")))
        {
            // The id differs from MeetingRouter.MEETING, so the master has no meeting for it.
            MeetingControlTest.join("m987-654-321", "secret");
            String expected = TVApplication.getInstance().getString(StringResourceIds.errorMessage_connect_ERROR_MASTER_UNKNOWN_MEETING_ID);
            // waitFor returns whether the condition held within the timeout, so a missing or
            // different toast fails here.
            assertTrue(waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 15000));
        }
    }
}
