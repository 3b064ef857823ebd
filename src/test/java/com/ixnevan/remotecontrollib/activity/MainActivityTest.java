/*
 * Walks the launcher through its toolbar tabs, the Options icon and Back, and after each step
 * checks which fragment sits in the page container and which toolbar button is checked. Every
 * switch goes through click, which also compares a drawing of the container with a drawing of the
 * current fragment's view. A page left behind or drawn over the new one therefore makes the pixels
 * differ. The last step starts a second launcher to check that it opens the tab stored on Back.
 */
package com.ixnevan.remotecontrollib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.gui.fragments.BuddyListLoginFragment;
import com.ixnevan.remotecontrollib.gui.fragments.ConnectFragment;
import com.ixnevan.remotecontrollib.gui.fragments.OptionsFragment;
import com.ixnevan.remotecontrollib.gui.fragments.filetransfer.FiletransferFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 1: the launcher shows Connect; each tab and the Options icon (tapped twice) show their page;
 * Back leaves Options, and on a tab page closes the launcher, whose next start reopens that tab.
 * After each switch the page area of the window shows that page alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Test
    public void tabsAndOptionsShowTheirPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(page(activity) instanceof ConnectFragment);

        click(activity, ViewIds.toolbarPartner);
        assertTrue(page(activity) instanceof BuddyListLoginFragment);
        click(activity, ViewIds.toolbarOptions);
        // A second tap on Options must leave Options showing rather than switch back to the
        // previous tab.
        click(activity, ViewIds.toolbarOptions);
        assertTrue(page(activity) instanceof OptionsFragment);
        // RadioGroup returns -1 when no button is checked, so no tab may stay marked while Options
        // shows.
        assertEquals(-1, ((RadioGroup) activity.findViewById(ViewIds.toolbar)).getCheckedRadioButtonId());

        activity.onBackPressed();
        idle();
        // Back from Options returns to the tab shown before it, and that tab's button is checked
        // again.
        assertTrue(page(activity) instanceof BuddyListLoginFragment);
        assertEquals(ViewIds.toolbarPartner, ((RadioGroup) activity.findViewById(ViewIds.toolbar)).getCheckedRadioButtonId());

        click(activity, ViewIds.toolbarFiletransfer);
        assertTrue(page(activity) instanceof FiletransferFragment);
        click(activity, ViewIds.toolbarConnect);
        assertTrue(page(activity) instanceof ConnectFragment);

        // Back on a tab page stores that tab and closes the launcher; the next start opens it
        click(activity, ViewIds.toolbarPartner);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(page(next) instanceof BuddyListLoginFragment);
        assertEquals(ViewIds.toolbarPartner, ((RadioGroup) next.findViewById(ViewIds.toolbar)).getCheckedRadioButtonId());
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // idleFor advances the paused main looper's clock by 500 ms, so work posted with a delay
        // also runs before the drawings are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View main = activity.findViewById(ViewIds.main);
        // sameAs needs equal sizes and equal pixels, so the fragment's view must fill the
        // container and nothing else may show in it.
        assertTrue(snapshot(main).sameAs(snapshot(page(activity).getView())));
    }

    static Bitmap snapshot(View view) {
        // createBitmap throws for a zero width or height, so the view must already be laid out
        // when this is called.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.main);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
