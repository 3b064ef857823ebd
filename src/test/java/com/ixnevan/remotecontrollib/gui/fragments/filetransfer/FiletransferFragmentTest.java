/*
 * Exercises the local side of the File transfer tab on Robolectric's external storage. A real
 * folder tree is built and opened through the tab's rows. Entries are created and deleted through
 * the options menu, the context menu and the confirmation dialog, and each result is checked both
 * in the list and on disk. Every helper reads the activity field that showLocalFolder sets, so
 * that method runs first. After each UI step the test idles the main looper or polls with await,
 * which checks its condition every 5 ms for up to 10 seconds. The last part checks that, with the
 * keep-alive offline, a login attempt creates no session.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The File transfer tab's local side: folders, new folder, delete; no partner while the keep-alive is offline. */
@RunWith(RobolectricTestRunner.class)
public class FiletransferFragmentTest {
    /**
     * Set by showLocalFolder; every other helper is valid only after that call.
     */
    MainActivity activity;

    /** one test for the class: the app's singletons live on into a next test of the same JVM */
    @Test
    public void localSide() throws Exception {
        // ".hidden" checks that dot-names are left out of the list; "full/f.txt" gives a non-empty
        // folder for the failing delete below.
        File dir = showLocalFolder("ftdir", "a.txt", "b.txt", ".hidden", "full/f.txt");
        assertNull(row(".hidden"));

        createFolder("newdir");
        // The new row shows up only once the fragment lists the folder again, so the test polls
        // instead of asserting at once.
        await(() -> row("newdir") != null);
        assertTrue(new File(dir, "newdir").isDirectory());
        // A name that already exists is refused with a toast, and no new row appears.
        createFolder("full"); // exists already
        assertEquals(activity.getString(StringResources.filetransfer_createfolder_cant), ShadowToast.getTextOfLatestToast());

        delete("b.txt");
        await(() -> row("b.txt") == null);
        assertFalse(new File(dir, "b.txt").exists());
        // Deleting a folder that still has content is refused: the toast shows, and both the file
        // and the row stay.
        delete("full"); // not empty
        assertEquals(activity.getString(StringResources.filetransfer_delete_cant), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "full/f.txt").exists());
        assertNotNull(row("full"));

        // the partner's side: while the keep-alive is offline, the connect page connects to no one
        activity.findViewById(ViewIds.filetransfer_switch_to_remote).performClick();
        // The connect page is built after the switch, so the test polls until its ID field exists.
        await(() -> activity.findViewById(ViewIds.filetransfer_edittext_id) != null);
        ((TextView) activity.findViewById(ViewIds.filetransfer_edittext_id)).setText("123456789");
        activity.findViewById(ViewIds.filetransfer_login_button).performClick();
        // Idling runs the click's posted work; the toast, the null session and the still-shown
        // button show that the page stays where it was.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(StringResources.connectNoConnection), ShadowToast.getTextOfLatestToast());
        assertNull(SessionManager.getSession());
        assertTrue(activity.findViewById(ViewIds.filetransfer_login_button).isShown());
    }

    /** opens the File transfer tab and, from its landing page, external storage and the folder */
    File showLocalFolder(String name, String... files) throws Exception {
        // Robolectric is made to report external storage as mounted, so that the tab lists it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        for (String f : files) {
            // mkdirs first creates the folder and any subfolder, such as "full", so that
            // createNewFile has a parent.
            new File(dir, f).getParentFile().mkdirs();
            new File(dir, f).createNewFile();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(ViewIds.toolbarFiletransfer).performClick();
        await(() -> row(0) != null); // external storage comes first
        // Two steps, the storage root and then the named folder; open waits for the directory to
        // change each time.
        open(row(0));
        open(row(name));
        return dir;
    }

    void createFolder(String name) {
        // The add-folder menu item opens the name dialog, which dialog() then fetches.
        shadowOf(activity).clickMenuItem(ViewIds.addFolder);
        DialogFragment dialog = dialog();
        ((EditText) dialog.getDialog().findViewById(ViewIds.LineInputText)).setText(name);
        dialog.getView().findViewById(Id.tvDialogInputButtonPositiveICS).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the row's context menu: Delete, then yes */
    void delete(String name) {
        row(name).findViewById(ViewIds.filetransfer_row).performLongClick();
        // The Delete choice is passed straight to the activity as a context-menu item whose id is
        // FileOperation.Delete's code.
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(FileOperation.Delete.getCode()));
        dialog().getView().findViewById(Id.tvDialogInputButtonPositiveICS).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment in the activity's main container; m_Directory is its current folder.
     */
    FiletransferFragment fragment() {
        return (FiletransferFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.main);
    }

    DialogFragment dialog() {
        // Idling first lets a pending fragment transaction commit, so the "tvdialog" lookup finds
        // the dialog just opened.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tvdialog");
    }

    void open(View row) {
        String before = fragment().m_Directory;
        row.findViewById(ViewIds.filetransfer_row).performClick();
        // Done when the folder has changed and the new list has a first row; an empty folder would
        // make this time out.
        await(() -> !fragment().m_Directory.equals(before) && row(0) != null);
    }

    View row(int i) {
        ListView list = (ListView) activity.findViewById(ViewIds.fileList);
        // Null when the list is missing or hidden, as on the connect page. getChildAt gives only
        // laid-out rows and returns null past the last one.
        return list == null || list.getVisibility() != View.VISIBLE ? null : list.getChildAt(i);
    }

    View row(String name) {
        // Stops at the first null row and returns null when no row has the name.
        for (int i = 0; row(i) != null; i++)
            if (((TextView) row(i).findViewById(ViewIds.filetransfer_name)).getText().toString().equals(name))
                return row(i);
        return null;
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The assert fails the test once 10 seconds have passed without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
