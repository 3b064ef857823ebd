package com.ixnevan.teamviewerlib.meeting;

import static com.ixnevan.SessionTestSupport.startOnline;
import static com.ixnevan.SessionTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.R;
import com.ixnevan.teamviewerlib.connection.MeetingSessionLoginData;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;
import stubs.keepalive.KeepAliveRouter;
import stubs.master.MasterStub;
import stubs.meeting.MeetingLookup;
import stubs.meeting.MeetingRouter;

/**
 * The meeting example (README): with the stand-ins running (master, keep-alive router, meeting
 * lookup and router of meeting m123-456-789 with password "secret"), it starts the app and does
 * what a meeting screen, which this app lacks, would do: hands the meeting's ID and password
 * (-Dmeeting, -Dpassword) to the core's create call and prints what the meeting reports. A password
 * dialog that comes back is cancelled. Not a test: surefire's default patterns leave it out;
 * `-Dtest=JoinMeeting` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinMeeting
{
    /** the caller's part: the login data of a meeting */
    static final class Login extends MeetingSessionLoginData
    {
        Login(String meetingId, String password)
        {
            key = meetingCode = meetingId;
            value = this.password = password;
        }
    }

    /** starts the stand-ins around this meeting router, then the app, and waits until it is online */
    static StandInServer startApp(MeetingRouter router) throws Exception
    {
        MasterStub master = new MasterStub(null);
        StandInServer server = new StandInServer(new MeetingLookup(master, router), master, new KeepAliveRouter(master, null), router);
        startOnline();
        return server;
    }

    @Test
    public void join() throws Exception
    {
        try (StandInServer server = startApp(new MeetingRouter("secret")))
        {
            EventHub hub = EventHub.getInstance();
            hub.addListener((t, p) -> System.out.println("state: " + p.getEnum(EventParamKey.EP_SESSION_CONNECTION_STATE)), EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE);
            hub.addListener((t, p) -> System.out.println("participant: " + ParticipantManager.getInstance()
                    .getParticipantProperties(new ParticipantId(p.getLong(EventParamKey.EP_PARTICIPANT_ID)))), EventType.EVENT_MEETING_PARTICIPANT_ADDED);
            hub.addListener((t, p) -> System.out.println("subscribed: " + p.getEnum(EventParamKey.EP_STREAM_TYPE)), EventType.EVENT_STREAM_IN_SUBSCRIBED);
            boolean[] chat = new boolean[1];
            hub.addListener((t, p) -> {
                System.out.println("chat: " + p.getString(EventParamKey.EP_CHAT_MESSAGE));
                chat[0] = true;
            }, EventType.EVENT_MEETING_CHAT_MESSAGE_RECEIVED);

            String meeting = System.getProperty("meeting", MeetingRouter.MEETING);
            System.out.println("=== joining meeting " + meeting + " ===");
            SessionManager.getInstance().createSession(new Login(meeting, System.getProperty("password", "secret")));
            waitFor(() -> chat[0] || ShadowToast.getTextOfLatestToast() != null || passwordDialog() != null, 20000);
            Dialog dialog = passwordDialog();
            if (dialog != null)
            {
                System.out.println("password dialog: " + ((TextView) dialog.findViewById(R.id.passInputTextView)).getText());
                dialog.findViewById(R.id.passInputButtonCancel).performClick();
                waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
            }
            if (ShadowToast.getTextOfLatestToast() != null)
                System.out.println("message: " + ShadowToast.getTextOfLatestToast());
            SessionManager.getInstance().endSession();
            waitFor(() -> !SessionManager.getInstance().hasCommandHandler(), 5000);
            System.out.println("=== done ===");
        }
    }

    private static Dialog passwordDialog()
    {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.passInputText) != null ? d : null;
    }
}
