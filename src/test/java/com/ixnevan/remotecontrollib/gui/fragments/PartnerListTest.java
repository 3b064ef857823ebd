/*
 * Walks the partner list through the app's UI against MasterStub, a PartnerListServer with one
 * account, a KeepAliveRouter joining them, and a PartnerStub to connect to. The account holds two
 * groups, a computer and a partner. One test goes in order through login, group add, rename and
 * delete, a dropped keep-alive link with a new sign-in, computer and partner add, edit and delete,
 * and a connect from the list. Each step relies on the server state the step before left behind.
 * The helpers read the page in ViewIds.main, the tvdialog dialog and the shown list. await polls
 * up to 10 s because server replies arrive off the main thread.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import static com.ixnevan.SessionTestSupport.startOnline;
import static com.ixnevan.SessionTestSupport.enterPassword;
import static com.ixnevan.SessionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.ClientActivity;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.buddy.CommandType;
import com.ixnevan.teamviewerlib.buddy.Displayable;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;
import stubs.buddy.PartnerListServer;
import stubs.keepalive.KeepAliveRouter;
import stubs.master.MasterStub;
import stubs.partner.PartnerStub;

/** Job 5 through the UI, with the stand-in servers on 127.0.0.1: log in, groups, partners and computers, connect. */
@RunWith(RobolectricTestRunner.class)
public class PartnerListTest {
    private MainActivity activity;

    private void await(BooleanSupplier cond) throws Exception {
        assertTrue(waitFor(cond, 10000));
    }

    /**
     * The page in ViewIds.main switches between the login, groups and partner fragments, and
     * list() picks its list view from it.
     */
    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.main);
    }

    private Dialog dialog() {
        // Input and confirmation dialogs are all looked up under the tag tvdialog. A call while
        // none is shown throws.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tvdialog")).getDialog();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickPositive() {
        // No idle here: callers wait for the server's answer with await instead.
        dialog().findViewById(Id.tvDialogInputButtonPositiveICS).performClick();
    }

    /** the context menu of the row: its item at that position */
    private void rowMenu(int row, int item) {
        // Clicking the row body opens its menu as an AlertDialog, and item picks an entry by
        // position. For a computer, 1 edits and 2 deletes; for a partner, 0 edits and 1 deletes.
        list().getChildAt(row).findViewById(ViewIds.buddy_layout).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        ListView list = (ListView) activity.findViewById(page() instanceof BuddyListGroupsFragment ? ViewIds.plGroupListView : ViewIds.plGroupDetailsListView);
        // populateItems lays the rows out so getChildAt finds them. It runs on each call, so every
        // read sees the current adapter.
        shadowOf(list).populateItems();
        return list;
    }

    private void openGroup(int position) throws Exception {
        // The shadow clicks by adapter position. Position 0 is the header, so groups start at 1.
        shadowOf(list()).performItemClick(position);
        await(() -> page() instanceof BuddyListPartnerFragment);
    }

    private String name(int position) {
        Object item = list().getAdapter().getItem(position);
        // Rows that are not Displayable, such as headings, fall back to their string form.
        return item instanceof Displayable ? ((Displayable) item).getDisplayName() : String.valueOf(item);
    }

    private int count() {
        return list().getAdapter().getCount();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void typeInDialog(String text) {
        ((EditText) dialog().findViewById(ViewIds.LineInputText)).setText(text);
    }

    private boolean sessionScreenStarted() {
        // Takes start intents until one names ClientActivity; intents for other activities are
        // used up on the way.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
            if (ClientActivity.class.getName().equals(i.getComponent().getClassName()))
                return true;
        return false;
    }

    @Test
    public void partnerList() throws Exception {
        PartnerStub partner = new PartnerStub("secret");
        MasterStub master = new MasterStub(partner);
        PartnerListServer accounts = new PartnerListServer();
        PartnerListServer.Account anna = accounts.addAccount("anna@example.org", "secret");
        int work = anna.addGroup("Work");
        anna.addGroup("Home");
        anna.addComputer(work, 987654321, "Backup", false);
        // The partner entry is tied to MasterStub.PARTNER_ID. The connect at the end reaches the
        // partner stub through it.
        anna.addPartner(work, "ben@example.org", "Ben", MasterStub.PARTNER_ID);
        KeepAliveRouter router = new KeepAliveRouter(master, accounts);
        try (StandInServer server = new StandInServer(master, router, partner)) {
            activity = startOnline();
            click(ViewIds.toolbarPartner);

            // an empty password: the login page stays and nothing is sent; a wrong one: refused
            type(ViewIds.plAccountName, "anna@example.org");
            // Only the account name is typed, so the password is empty and the login page must
            // stay.
            click(ViewIds.plConnectButton);
            assertTrue(page() instanceof BuddyListLoginFragment);
            type(ViewIds.plAccountPassword, "wrong");
            click(ViewIds.plConnectButton);
            await(() -> PartnerListServer.REFUSED.equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(page() instanceof BuddyListLoginFragment);
            assertEquals(2, accounts.received(CommandType.AccountLogin).size());

            // the right one, signing in automatically: the groups
            click(ViewIds.plAutoLogin);
            type(ViewIds.plAccountPassword, "secret");
            click(ViewIds.plConnectButton);
            await(() -> page() instanceof BuddyListGroupsFragment);
            // Three rows: the header, then the groups Home and Work.
            assertEquals(3, count());
            assertEquals("Home", name(1));

            // groups (under a header row): add, rename, delete
            click(ViewIds.addFolder);
            typeInDialog("Clients");
            clickPositive();
            // Groups are listed by name, so Clients lands at 1, ahead of Home.
            await(() -> count() == 4 && "Clients".equals(name(1)));
            assertTrue(anna.groups.containsValue("Clients"));
            openGroup(1);
            click(ViewIds.rename);
            typeInDialog("Archive");
            clickPositive();
            await(() -> anna.groups.containsValue("Archive"));
            // Back leaves the group for the groups page, which must show the new name.
            activity.onBackPressed();
            await(() -> page() instanceof BuddyListGroupsFragment && "Archive".equals(name(1)));
            openGroup(1);
            click(ViewIds.delete);
            clickPositive();
            await(() -> page() instanceof BuddyListGroupsFragment && count() == 3);
            assertFalse(anna.groups.containsValue("Archive"));

            // the keep-alive link drops: the app signs in again by itself, the groups show, a new group arrives
            Object shown = list().getAdapter();
            router.drop();
            // A new adapter with the same count of 3 shows the groups came back after the sign-in.
            await(() -> list().getAdapter() != shown && count() == 3);
            click(ViewIds.addFolder);
            typeInDialog("Projects");
            clickPositive();
            // Adding a group right after reconnecting shows the new sign-in accepts changes.
            await(() -> anna.groups.containsValue("Projects") && count() == 4);

            // a group: the partner signed in on a computer is online, the computer offline
            openGroup(3);
            // The online heading at 0 and the signed-in partner at 1 come before the offline
            // computer at 3.
            assertEquals(4, count());
            assertEquals(activity.getString(StringResources.buddyOnline), name(0));
            assertEquals("Ben", name(1));
            assertEquals("Backup", name(3));

            // a computer: add, edit, delete
            click(ViewIds.addComputer);
            type(ViewIds.editComputerId, "555666777");
            type(ViewIds.editComputerAlias, "Laptop");
            type(ViewIds.editComputerPassword, "pw1");
            click(ViewIds.saveComp);
            // The new computer is appended after the existing one, at row 4.
            await(() -> count() == 5 && "Laptop".equals(name(4)));
            PartnerListServer.Entry laptop = anna.find("Laptop");
            // The server stores the typed ID as a number.
            assertEquals(555666777, laptop.dyngateId);
            rowMenu(4, 1);
            type(ViewIds.editComputerAlias, "Laptop 2");
            click(ViewIds.saveComp);
            await(() -> "Laptop 2".equals(name(4)));
            // The same server entry is updated in place, so the reference taken before the edit
            // shows the new alias.
            assertEquals("Laptop 2", laptop.alias);
            rowMenu(4, 2);
            clickPositive();
            await(() -> count() == 4);
            assertNull(anna.find("Laptop 2"));

            // a partner: add, edit, delete
            click(ViewIds.addBuddyMenu);
            type(ViewIds.editPartnerAccount, "carl@example.org");
            click(ViewIds.savePartner);
            // With no alias, the partner row shows its login.
            await(() -> count() == 5 && "carl@example.org".equals(name(4)));
            rowMenu(4, 0);
            type(ViewIds.editPartnerAlias, "Carl");
            click(ViewIds.savePartner);
            await(() -> "Carl".equals(name(4)));
            // Changing the alias keeps the login the entry was created with.
            assertEquals("carl@example.org", anna.find("Carl").login);
            rowMenu(4, 1);
            clickPositive();
            await(() -> count() == 4);
            assertNull(anna.find("Carl"));

            // connect to the partner from the list: its computer, the password, the session
            list().getChildAt(1).findViewById(ViewIds.buddy_connect_icon).performClick();
            // Row 1 is the partner entry, and the partner stub asks for its password, secret.
            enterPassword("secret");
            // Success is the ClientActivity start intent; the session screen itself is not built
            // here.
            await(this::sessionScreenStarted);
        }
    }
}
