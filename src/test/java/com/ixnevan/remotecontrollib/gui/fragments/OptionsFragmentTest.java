package com.ixnevan.remotecontrollib.gui.fragments;

import static com.ixnevan.SessionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.CommonResourceIds;
import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.gui.TextInputDialog;
import com.ixnevan.commonresourcelib.gui.info.VersionInfoFragment;
import com.ixnevan.commonresourcelib.options.Option;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.InfoPageActivity;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;
import stubs.keepalive.KeepAliveRouter;
import stubs.master.MasterStub;

/** Job 6: the Options rows from res/xml/options_web: check box, input method, licence activation, an info-page row. */
@RunWith(RobolectricTestRunner.class)
public class OptionsFragmentTest {

    @Test
    public void rowsWritePreferenceOpenPagesAndActivateNoLicence() throws Exception {
        MasterStub master = new MasterStub(null);
        try (StandInServer server = new StandInServer(master, new KeepAliveRouter(master, null))) {
            // Written before MainActivity is built, so its keep-alive goes to the local master.
            // commit writes synchronously, so the value is in place first.
            PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance()).edit().putString("MASTER_SERVER", "127.0.0.1").commit();
            useRows(Robolectric.buildActivity(MainActivity.class).setup().get());
        }
    }

    private static void useRows(MainActivity activity) throws Exception {
        activity.findViewById(ViewIds.toolbarOptions).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.main) instanceof OptionsFragment);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertFalse(prefs.getBoolean("REMEMBER_HISTORY_PASSWORD", false));
        clickRow(activity, "Remember history passwords");
        assertTrue(prefs.getBoolean("REMEMBER_HISTORY_PASSWORD", false));
        clickRow(activity, "Remember history passwords");
        // The default of true here, after false above, tells a stored false apart from a missing
        // key.
        assertFalse(prefs.getBoolean("REMEMBER_HISTORY_PASSWORD", true));

        // the input method row's dialog writes the method and, for Touch, the preferred resolution
        clickRow(activity, "Input method");
        DialogFragment inputMethod = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tvdialog");
        // Position 1 of the method list and position 1 of the resolution list. The two preferences
        // asserted below show they are Touch and BestFit.
        tapListRow((ListView) inputMethod.getView().findViewById(ViewIds.dialog_im_listview_im), 1);
        tapListRow((ListView) inputMethod.getView().findViewById(ViewIds.dialog_im_listview_pr), 1);
        inputMethod.getView().findViewById(Id.tvDialogInputButtonPositiveICS).performClick();
        idle();
        assertEquals("Touch", prefs.getString("INPUT_METHOD", null));
        assertEquals("BestFit", prefs.getString("PREFERRED_RESOLUTION", null));

        // licence activation: the master's licence server refuses the key, the user reads the
        // app's invalid-licence message, and the licence name of the login stays
        assertTrue(waitFor(() -> KeepAliveManager.getInstance().getState() == KeepAliveState.connectedToKeepAlive, 15000));
        // Read only once the keep-alive is connected, since the login may set the name. The
        // refused key must leave it as it was.
        String licenceName = prefs.getString("LICENSE_NAME", null);
        clickRow(activity, activity.getString(CommonResourceIds.options_LicenseEnterKeyCaption));
        TextInputDialog dialog = (TextInputDialog) activity.getSupportFragmentManager().findFragmentByTag("tvdialog");
        ((EditText) dialog.getView().findViewById(Id.LineInputText)).setText("QX7R-4K2M-9PZT");
        // The refusal comes back on the network side, so the toast is polled for up to 15 s
        // instead of asserted at once.
        dialog.getView().findViewById(Id.tvDialogInputButtonPositiveICS).performClick();
        String expected = activity.getString(CommonResourceIds.IDS_LICENSE_ACTIVATE_INVALID);
        assertTrue(waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertEquals(licenceName, prefs.getString("LICENSE_NAME", null));

        // an info row opens its page in a host of its own (job 7: version info); Back leaves only the host
        while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) {
        }
        // The loop above drained earlier start intents, so the next one taken below is the one
        // this click starts.
        clickRow(activity, "Version info");
        InfoPageActivity host = Robolectric.buildActivity(InfoPageActivity.class,
                shadowOf(activity.getApplication()).getNextStartedActivity()).setup().get();
        idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(ViewIds.main) instanceof VersionInfoFragment);
        // The version string is expected in the second child of the version layout.
        assertEquals(Settings2.getInstance().getVersionString(),
                ((TextView) ((ViewGroup) host.findViewById(Id.versioninfo_layout)).getChildAt(1)).getText().toString());
        // Back finishes only the host; the MainActivity that started it must stay.
        host.onBackPressed();
        assertTrue(host.isFinishing());
        assertFalse(activity.isFinishing());
    }

    /** Taps the options row whose caption is the given text, as the list would. */
    static void clickRow(MainActivity activity, String caption) {
        ListView list = (ListView) activity.findViewById(ViewIds.optionsList);
        ListAdapter adapter = list.getAdapter();
        // Only adapter items that are Option are compared. The caption is read from the view each
        // Option holds, so the row need not be among the list's laid-out children.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Option
                    && caption.equals(((TextView) ((Option) item).getView().findViewById(Id.cb_pref_header)).getText().toString())) {
                // A fresh row view from the adapter is passed with its position, so the list's
                // item-click listener gets the position a real tap would give.
                list.performItemClick(adapter.getView(i, null, list), i, 0);
                idle();
                return;
            }
        }
        // The first matching caption wins; no match fails the test.
        throw new AssertionError("no options row " + caption);
    }

    /**
     * Unlike clickRow this does not idle. The caller idles after pressing the dialog's positive
     * button.
     */
    static void tapListRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
