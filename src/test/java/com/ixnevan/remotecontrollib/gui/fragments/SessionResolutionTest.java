package com.ixnevan.remotecontrollib.gui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.SessionSettingsActivity;
import com.ixnevan.teamviewerlib.LocalConstraints;
import com.ixnevan.teamviewerlib.RemoteSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 4 on a tablet: the resolution list offers the partner's native size and the best fit for
 * this screen first, and each choice sets the matching preferred resolution.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1200dp-land-mdpi")
public class SessionResolutionTest {
    @Test
    public void nativeAndBestFitEntries() throws Exception {
        assertTrue(LocalConstraints.getInstance().isLargeScreen());
        RemoteSettings rs = SessionSettingsTest.startSession().getInfo();
        // the partner runs 1280x800 natively; 1920x1080 fits this screen best
        assertEquals("1920x1080", rs.getBestFitResolution().toSizeString());

        ListView list = Robolectric.buildActivity(SessionSettingsActivity.class).setup().get().findViewById(ViewIds.optionsList);
        Context c = list.getContext();
        String nativeLabel = c.getString(StringResources.options_PreferredResolutionDontChange) + " (1280x800)";
        String bestFitLabel = c.getString(StringResources.options_PreferredResolutionBestFit) + " (1920x1080)";
        SessionSettingsTest.tap(list, StringResources.resolution);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(Id.list);
        assertEquals(nativeLabel, choices.getItemAtPosition(0));
        assertEquals(bestFitLabel, choices.getItemAtPosition(1));
        assertEquals("1024x768", choices.getItemAtPosition(2));
        assertEquals("the partner's current size is the native entry", 0, choices.getCheckedItemPosition());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        SessionSettingsTest.choose(bestFitLabel);
        assertEquals("BestFit", prefs.getString("PREFERRED_RESOLUTION", null));
        SessionSettingsTest.tap(list, StringResources.resolution);
        SessionSettingsTest.choose(nativeLabel);
        assertEquals("DontChange", prefs.getString("PREFERRED_RESOLUTION", null));
    }
}
