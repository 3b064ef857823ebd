package com.ixnevan.remotecontrollib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: a logged session's comment page opens in the browser, also when the main screen comes later. */
@RunWith(RobolectricTestRunner.class)
public class CommentSessionTest {
    static void queueComment(String guid) {
        EventProperties props = new EventProperties();
        props.putString(EventParamKey.EP_COMMENT_SESSION_GUID, guid);
        EventHub.getInstance().queueEvent(EventType.EVENT_COMMENT_SESSION, props);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> openedPages(MainActivity main) {
        List<String> pages = new ArrayList<>();
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            if (Intent.ACTION_VIEW.equals(i.getAction())) pages.add(i.getDataString());
        return pages;
    }

    @Test
    public void commentPageOpens() {
        // the session ended while no main screen listened: the event waits for it
        queueComment("{guid-1}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("https://localhost/sessions/comment?guid={guid-1}"), openedPages(main));

        queueComment("{guid-2}");
        assertEquals(List.of("https://localhost/sessions/comment?guid={guid-2}"), openedPages(main));
    }
}
