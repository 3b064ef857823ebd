/*
 * Drives the File transfer screen of MainActivity from start to finish against the local servers:
 * it browses the device's storage, connects by partner ID through the master with a wrong and then
 * the right password, browses and copies in both directions while answering the "file exists"
 * questions, fails to make a folder, and disconnects; it then connects by address until the
 * partner ends the session, and finally connects from the partner list. All helpers read the
 * activity field set at the start of the test, so they only work once it has been assigned. Views
 * are found by the text they show, and await polls every condition for up to 10 seconds through
 * waitFor.
 */
package com.ixnevan.teamviewerlib.connection;

import static com.ixnevan.SessionTestSupport.startOnline;
import static com.ixnevan.SessionTestSupport.enterPassword;
import static com.ixnevan.SessionTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;
import stubs.buddy.PartnerListServer;
import stubs.keepalive.KeepAliveRouter;
import stubs.master.MasterStub;
import stubs.partner.PartnerStub;

/**
 * Job 8, the partner's side of the File transfer tab, from the start with the stand-ins running
 * and the keep-alive online: by the partner's ID through the master (a wrong password once), its
 * drive browsed, files copied down and up with the progress and the "file exists" choices, the
 * session ended; then by 127.0.0.1 until the partner ends the session; then from the partner list.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionFileTransferTest {
    MainActivity activity;

    @Test
    public void transferWithThePartner() throws Exception {
        // Storage is marked as mounted so that its root shows as the first row of the local list.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File served = Files.createTempDirectory("partner").toFile();
        File local = new File(Environment.getExternalStorageDirectory(), "ftdir");
        // The same three names exist on both sides with different contents, so copies in each
        // direction raise "file exists" questions, and the content then shows which side won.
        for (String name : new String[] {"a.txt", "c.txt", "d.txt"}) {
            write(served, name, "partner");
            write(local, name, "device");
        }
        write(served, "dir/x.txt", "x");
        // The partner's list is later checked to leave this file out.
        write(served, ".secret", "hidden");
        // The folder is listed first and deleted at the row-click step, so its row is shown but
        // cannot be opened.
        new File(served, "gone").mkdir();
        // The large file is compared byte for byte after the download.
        byte[] big = new byte[100000];
        Arrays.fill(big, (byte) 7);
        Files.write(new File(served, "big.bin").toPath(), big);
        write(local, "up.txt", "up");

        PartnerStub partner = new PartnerStub("secret");
        partner.folder = served;
        MasterStub master = new MasterStub(partner);
        PartnerListServer accounts = new PartnerListServer();
        PartnerListServer.Account anna = accounts.addAccount("anna@example.org", "secret");
        // The account's "Work" group holds the partner's computer as "Office", which the last
        // connection picks.
        anna.addComputer(anna.addGroup("Work"), MasterStub.PARTNER_ID, "Office", true);
        try (StandInServer server = new StandInServer(master, new KeepAliveRouter(master, accounts), partner)) {
            activity = startOnline();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // past the connect flood guard
            activity.findViewById(ViewIds.toolbarFiletransfer).performClick();
            await(() -> row(0) != null); // external storage comes first
            // Opens the storage root and then ftdir, so the local side shows the folder that the
            // downloads go into.
            open(row(0), "ftdir");
            open(row("ftdir"), "up.txt");

            connect(Integer.toString(MasterStub.PARTNER_ID));
            enterPassword("wrong");
            // The wrong password brings up the retry dialog; its negative button closes it before
            // the right password is entered.
            await(() -> dialog() != null);
            assertEquals(activity.getString(StringResources.IDS_AUTH_RETRY), text(dialog().getView(), Id.tvDialogMessage));
            dialog().getView().findViewById(Id.tvDialogInputButtonNegative).performClick();
            enterPassword("secret");
            await(() -> row("C:") != null);
            assertEquals(activity.getString(StringResources.filetransfer_files_of, "partner"), activity.getTitle().toString());
            open(row("C:"), "big.bin");
            assertNull(row(".secret")); // the host marks it hidden
            // The folder is deleted only after the listing, so its row exists but reading it
            // fails, and the failure is reported by a toast.
            new File(served, "gone").delete(); // a folder the host can no longer read
            row("gone").findViewById(ViewIds.filetransfer_row).performClick();
            await(() -> activity.getString(StringResources.filetransfer_session_err_getdir).equals(ShadowToast.getTextOfLatestToast()));
            open(row("dir"), "x.txt");
            // Going home climbs back out of dir to the folder that holds big.bin.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            await(() -> row("big.bin") != null);

            // copied down with the progress; of the two that exist, one is skipped, one overwritten
            check("dir", "big.bin", "a.txt", "c.txt");
            // On the local side the clip copies the partner's selection into the shown folder,
            // ftdir.
            sides(ViewIds.filetransfer_switch_to_local, "up.txt");
            clip();
            await(() -> dialog() != null && progress() != null);
            // While the first "exists" question is open, the progress dialog reads 99%.
            assertEquals("99%", text(progress().getView(), ViewIds.filetransfer_progress_percentprogress));
            answer(Id.tvDialogInputButtonNegative); // skip
            answer(Id.tvDialogInputButtonPositiveICS); // override
            // a.txt was answered first and skipped, c.txt second and overwritten, which the
            // content checks below confirm.
            await(() -> progress() == null && row("big.bin") != null); // the shown folder is reloaded
            assertArrayEquals(big, Files.readAllBytes(new File(local, "big.bin").toPath()));
            assertEquals("x", read(new File(local, "dir/x.txt")));
            assertEquals("device", read(new File(local, "a.txt")));
            assertEquals("partner", read(new File(local, "c.txt")));

            // copied up: a new file lands; of the two that exist, one is overwritten, one skipped
            check("a.txt", "d.txt", "up.txt");
            // Switching to the partner's side makes the device's selection the one copied up.
            sides(ViewIds.filetransfer_switch_to_remote, "a.txt");
            ShadowAlertDialog.reset(); // the dialogs seen so far
            clip();
            // Here the questions come as AlertDialogs: a.txt is answered first with overwrite,
            // d.txt second with skip. Each is reset after the tap, so the next wait only sees a
            // new question.
            for (int choice : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && progress() != null);
                ShadowAlertDialog.getLatestAlertDialog().getButton(choice).performClick();
                ShadowAlertDialog.reset();
            }
            // up.txt did not exist on the partner's side and lands without a question.
            await(() -> progress() == null && "up".equals(read(new File(served, "up.txt"))));
            await(() -> row("up.txt") != null);
            assertEquals("device", read(new File(served, "a.txt")));
            assertEquals("partner", read(new File(served, "d.txt")));

            // the partner's side takes no new folder
            shadowOf(activity).clickMenuItem(ViewIds.addFolder);
            await(() -> dialog() != null);
            ((EditText) dialog().getDialog().findViewById(ViewIds.LineInputText)).setText("made");
            // The refusal shows as a toast, and no folder is made on disk.
            dialog().getView().findViewById(Id.tvDialogInputButtonPositiveICS).performClick();
            await(() -> activity.getString(StringResources.filetransfer_createfolder_cant).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(new File(served, "made").exists());

            shadowOf(activity).clickMenuItem(ViewIds.fileTransferDisc);
            await(() -> dialog() != null);
            dialog().getView().findViewById(Id.tvDialogInputButtonPositiveICS).performClick();
            // Confirming the disconnect closes the partner's connection; the screen then returns
            // to the local side.
            assertTrue(partner.awaitClientClosed(10000));
            await(() -> row("up.txt") != null && activity.findViewById(ViewIds.filetransfer_switch_to_remote).isShown());

            // by address, until the partner's user ends the session
            connect("127.0.0.1");
            enterPassword("secret");
            await(() -> row("C:") != null);
            // When the partner ends the session, the cancel dialog appears and the local list
            // shows again.
            partner.endFileTransfer();
            await(() -> dialog() != null && row("up.txt") != null);
            assertEquals(activity.getString(StringResources.filetransfer_errordialog_partner_cancel), text(dialog().getView(), Id.tvDialogMessage));
            dialog().getView().findViewById(Id.tvDialogInputButtonNegative).performClick();

            // from the partner list: the computer's entry, tapped on its icon
            activity.findViewById(ViewIds.filetransfer_switch_to_remote).performClick();
            await(() -> activity.findViewById(ViewIds.filetransfer_navigation_partner) != null);
            activity.findViewById(ViewIds.filetransfer_navigation_partner).performClick();
            await(() -> activity.findViewById(ViewIds.filetransfer_account_name) != null);
            ((TextView) activity.findViewById(ViewIds.filetransfer_account_name)).setText("anna@example.org");
            ((TextView) activity.findViewById(ViewIds.filetransfer_account_pw)).setText("secret");
            // After sign-in, the group is picked as a list item and the computer is tapped on its
            // icon, not on its row.
            activity.findViewById(ViewIds.ftplConnectButton).performClick();
            pick(ViewIds.filetransfer_groups_list, "Work");
            listRow(ViewIds.filetransfer_partner_list, "Office").findViewById(ViewIds.buddy_image).performClick();
            enterPassword("secret");
            await(() -> row("C:") != null);
        }
    }

    /** from the local side without a session: the connect page, the partner's ID or address, Connect */
    void connect(String partnerId) {
        // Must start from the local side without a session, where the switch opens the connect
        // page.
        activity.findViewById(ViewIds.filetransfer_switch_to_remote).performClick();
        await(() -> activity.findViewById(ViewIds.filetransfer_edittext_id) != null);
        ((TextView) activity.findViewById(ViewIds.filetransfer_edittext_id)).setText(partnerId);
        activity.findViewById(ViewIds.filetransfer_login_button).performClick();
    }

    /** switches to the other side and waits for one of its rows */
    void sides(int switchId, String shownRow) {
        activity.findViewById(switchId).performClick();
        await(() -> row(shownRow) != null);
    }

    /**
     * Every name must already be shown, or row returns null.
     */
    void check(String... names) {
        for (String name : names)
            row(name).findViewById(ViewIds.filetransfer_checkbox_layout).performClick();
    }

    /** the clip's menu: the other side's selection is copied into the folder shown */
    void clip() {
        // The popup is read again after the clip tap, so the search runs in the latest popup
        // window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.filetransfer_clip).performClick();
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                activity.getString(StringResources.filetransfer_clip_download_selection)).performClick();
    }

    /** @return the view under root that shows this text, or null */
    static View find(View root, String text) {
        // A depth-first search that returns the first match in child order.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
            return root;
        View found = null;
        // The loop stops at the first match; views that are not groups have no children to search.
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            found = find(((ViewGroup) root).getChildAt(i), text);
        return found;
    }

    /** taps the list's row that shows this text */
    void pick(int listId, String text) {
        View row = listRow(listId, text);
        ListView list = (ListView) activity.findViewById(listId);
        int i = list.indexOfChild(row);
        // performItemClick runs the list's item listener, not the row's own click handler.
        list.performItemClick(row, i, list.getItemIdAtPosition(i));
    }

    /** @return the list's row that shows this text, once it shows */
    View listRow(int listId, String text) {
        await(() -> activity.findViewById(listId) != null && find(activity.findViewById(listId), text) != null);
        ListView list = (ListView) activity.findViewById(listId);
        int i = 0;
        // Counts on the wait above to have shown the text in one of the list's children.
        while (find(list.getChildAt(i), text) == null)
            i++;
        return list.getChildAt(i);
    }

    /** answers the "file exists" question of a download */
    void answer(int button) {
        await(() -> dialog() != null);
        dialog().getView().findViewById(button).performClick();
        // Idling the main looper lets the effects of the answer run before the next wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    DialogFragment dialog() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tvdialog");
    }

    DialogFragment progress() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_progress");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    void open(View row, String shownRow) {
        row.findViewById(ViewIds.filetransfer_row).performClick();
        await(() -> row(shownRow) != null);
    }

    View row(int i) {
        ListView list = (ListView) activity.findViewById(ViewIds.fileList);
        // Null when the list is missing or hidden, and also past its last child, which ends the
        // loop in row(String).
        return list == null || list.getVisibility() != View.VISIBLE ? null : list.getChildAt(i);
    }

    View row(String name) {
        // Stops at the first missing row and compares the name field of each row.
        for (int i = 0; row(i) != null; i++)
            if (text(row(i), ViewIds.filetransfer_name).equals(name))
                return row(i);
        return null;
    }

    static void write(File dir, String name, String content) throws Exception {
        // Creates parent folders for nested names such as dir/x.txt.
        new File(dir, name).getParentFile().mkdirs();
        Files.write(new File(dir, name).toPath(), content.getBytes());
    }

    static String read(File f) {
        try {
            // Any read failure gives null, so conditions on files not yet written are false
            // instead of throwing.
            return new String(Files.readAllBytes(f.toPath()));
        } catch (Exception e) {
            return null;
        }
    }

    static void await(BooleanSupplier condition) {
        try {
            // Interruption becomes an AssertionError, so callers need no throws clause.
            assertTrue("timed out", waitFor(condition, 10000));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
