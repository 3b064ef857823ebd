package com.ixnevan.teamviewerlib;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** res/ -> aapt -> R -> Robolectric: a string loads through the number the id class gives it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void stringLoadsThroughIdClassNumber() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.string.app_name, StringResourceIds.app_name);
        assertEquals("Remote Control", context.getString(StringResourceIds.app_name));
    }
}
