/*
 * Drives the tutorial through Robolectric in four stages. A fresh MainActivity must start
 * TutorialActivity, and that activity is built from the very intent it fired. Its pager is paged
 * forward and back by clicking buttons on the shown page, recreated from a saved bundle, and
 * finished from the last page. The button and click helpers find the visible page by its step text
 * and idle the main looper, so each page change has landed before the next assertion. A second
 * MainActivity start must then not launch the tutorial again.
 */
package com.ixnevan.remotecontrollib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.gui.tutorial.TutorialViewPagerTop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 4: the tutorial comes up on the first start, pages forward and back, and is done once. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    /** The shown page's button with the id (pages are told apart by their step text). */
    static View button(TutorialViewPagerTop pager, int buttonId) {
        int page = pager.getCurrentItem();
        // The step text ids are taken to follow one another, so page 2 reads the string at
        // TutorialStep1Text + 2, the third step's text.
        String step = pager.getContext().getString(StringResources.TutorialStep1Text + page);
        // Children are searched instead of indexed by page number, because the pager may hold
        // neighbouring pages as children in any order. The first child whose collected text
        // contains the step text is taken as the shown page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            StringBuilder text = new StringBuilder();
            Launch.collectText(pager.getChildAt(i), text);
            if (text.toString().contains(step)) return pager.getChildAt(i).findViewById(buttonId);
        }
        // Reached when no child carries the current step's text, for example when the page has not
        // been laid out yet.
        throw new AssertionError("page " + page + " not shown");
    }

    static void click(TutorialViewPagerTop pager, int buttonId) {
        button(pager, buttonId).performClick();
        // Idling runs the posted page change, so getCurrentItem already reflects the click when
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tutorialOnFirstStart() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The intent MainActivity fired during setup is reused below to build TutorialActivity, as
        // the app would launch it.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<TutorialActivity> c = Robolectric.buildActivity(TutorialActivity.class, started).setup();
        // Setting up the tutorial already stores false here, so it counts as seen before its last
        // page. The default of true makes a missing key fail too.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(c.get()).getBoolean("TUTORIAL_ON_STARTUP", true));
        TutorialViewPagerTop pager = c.get().findViewById(ViewIds.tutorialpager_top);
        assertEquals(0, pager.getCurrentItem());
        // On the first page the back button is hidden but still keeps its space (INVISIBLE, not
        // GONE).
        assertEquals(View.INVISIBLE, button(pager, ViewIds.tutorial_button_backward).getVisibility());
        // the step's text lies below the top bar, inside the page
        ViewGroup page = (ViewGroup) button(pager, ViewIds.tutorial_button_forward).getParent().getParent();
        View stepText = page.getChildAt(page.getChildCount() - 1);
        // A bottom beyond the page height would mean the step text is pushed out of the visible
        // page.
        assertTrue(stepText.getHeight() > 0 && stepText.getBottom() <= page.getHeight());
        click(pager, ViewIds.tutorial_button_forward);
        click(pager, ViewIds.tutorial_button_forward);
        // Two forward clicks from page 0 give page 2. One back click then gives page 1.
        assertEquals(2, pager.getCurrentItem());
        click(pager, ViewIds.tutorial_button_backward);
        assertEquals(1, pager.getCurrentItem());

        // the page survives recreation
        Bundle state = new Bundle();
        // The state is saved before the teardown, as on a configuration change. setup(state)
        // restores it into a new instance, which must come back on page 1.
        c.saveInstanceState(state).pause().stop().destroy();
        c = Robolectric.buildActivity(TutorialActivity.class, started).setup(state);
        pager = c.get().findViewById(ViewIds.tutorialpager_top);
        assertEquals(1, pager.getCurrentItem());

        click(pager, ViewIds.tutorial_button_forward);
        click(pager, ViewIds.tutorial_button_forward);
        // 1 + 2 = 3, the last page, where the forward button's text becomes the done string.
        assertEquals(3, pager.getCurrentItem());
        TextView done = (TextView) button(pager, ViewIds.tutorial_button_forward);
        assertEquals(c.get().getString(StringResources.done), done.getText().toString());
        click(pager, ViewIds.tutorial_button_forward);
        // On the last page the forward button finishes the activity instead of paging.
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        main.pause().stop().destroy();

        // next start: no tutorial
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        // MainActivity may start nothing or some other activity; only the tutorial is ruled out.
        assertTrue(next == null || !TutorialActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
