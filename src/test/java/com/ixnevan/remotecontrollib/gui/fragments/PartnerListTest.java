package com.ixnevan.remotecontrollib.gui.fragments;

import stubs.Loopback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddy.Displayable;
import com.ixnevan.teamviewerlib.buddy.CommandType;
import com.ixnevan.teamviewerlib.buddy.ParamType;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.nio.channels.FileChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.buddy.PartnerListServer;

/** Job 5 through the UI: log in, the groups page, a group's computers, connect from the list. */
@RunWith(RobolectricTestRunner.class)
public class PartnerListTest {
    private final PartnerListServer server = new PartnerListServer("anna@example.org", "secret");
    private MainActivity activity;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private void idle() throws Exception {
        for (int i = 0; i < 3; i++) {
            server.awaitIdle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.main);
    }

    private Dialog dialog() {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tvdialog")).getDialog();
    }

    private void clickPositive() throws Exception {
        dialog().findViewById(Id.tvDialogInputButtonPositiveICS).performClick();
        idle();
    }

    private void menu(int itemId) throws Exception {
        activity.findViewById(itemId).performClick();
        idle();
    }

    private ListView list(int id) {
        ListView list = (ListView) activity.findViewById(id);
        shadowOf(list).populateItems();
        return list;
    }

    private static String name(ListView list, int position) {
        return ((Displayable) list.getAdapter().getItem(position)).getDisplayName();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** the lock the stand-ins on 127.0.0.1:5938 take: while it is held, none of them answers */
    private static FileChannel portLock() throws Exception {
        return Loopback.lockRouterPort();
    }

    @Test
    public void partnerList() throws Exception {
        int work = server.addGroup("Work");
        server.addGroup("Home");
        server.addComputer(work, 123456789, "Office PC", true);
        server.addComputer(work, 987654321, "Backup", false);
        PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance()).edit().putString("MASTER_SERVER", "127.0.0.1").commit();
        server.connect(TVApplication.getInstance().getKeepAliveManager());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        // Partners tab: register page, back, log in
        activity.findViewById(ViewIds.toolbarPartner).performClick();
        idle();
        activity.findViewById(ViewIds.plRegisterButton).performClick();
        idle();
        WebView register = (WebView) activity.findViewById(ViewIds.register_webview);
        assertEquals(activity.getString(StringResources.domain_registerPL), shadowOf(register).getLastLoadedUrl());
        activity.onBackPressed();
        idle();
        type(ViewIds.plAccountName, "anna@example.org");
        type(ViewIds.plAccountPassword, "secret");
        activity.findViewById(ViewIds.plConnectButton).performClick();
        idle();
        assertTrue(String.valueOf(page()), page() instanceof BuddyListGroupsFragment);
        ListView groups = list(ViewIds.plGroupListView);
        assertEquals(3, groups.getAdapter().getCount());
        assertEquals("Home", name(groups, 1));

        // groups: add, rename, delete
        menu(ViewIds.addFolder);
        ((EditText) dialog().findViewById(ViewIds.LineInputText)).setText("Clients");
        clickPositive();
        assertEquals("Clients", server.received(CommandType.AccountAddGroup).get(0).getString(ParamType.GroupName).value);
        assertEquals("Clients", name(groups, 1));
        shadowOf(groups).performItemClick(1);
        idle();
        menu(ViewIds.rename);
        ((EditText) dialog().findViewById(ViewIds.LineInputText)).setText("Archive");
        clickPositive();
        assertEquals("Archive", server.received(CommandType.AccountRenameGroup).get(0).getString(ParamType.GroupName).value);
        assertEquals("Archive", name(groups, 1));
        menu(ViewIds.delete);
        clickPositive();
        assertEquals(1, server.received(CommandType.AccountDeleteGroup).size());
        groups = list(ViewIds.plGroupListView);
        assertEquals(3, groups.getAdapter().getCount());

        // a group's entries: online ones under their header first, then the offline ones
        shadowOf(groups).performItemClick(2);
        idle();
        ListView partners = list(ViewIds.plGroupDetailsListView);
        assertEquals(activity.getString(StringResources.buddyOnline), partners.getAdapter().getItem(0));
        assertEquals("Office PC", name(partners, 1));
        assertEquals(activity.getString(StringResources.buddyOffline), partners.getAdapter().getItem(2));
        assertEquals("Backup", name(partners, 3));

        // computer details: add, edit through the context menu, delete
        menu(ViewIds.addComputer);
        type(ViewIds.editComputerId, "555666777");
        type(ViewIds.editComputerAlias, "Laptop");
        type(ViewIds.editComputerPassword, "pw1");
        menu(ViewIds.saveComp);
        assertEquals(555666777, (int) server.received(CommandType.AccountAddBuddy).get(0).getInt(ParamType.BuddyDyngateID).value);
        partners = list(ViewIds.plGroupDetailsListView);
        assertEquals("Laptop", name(partners, 4));
        // context menu of an offline computer: connect, properties, delete
        partners.getChildAt(4).findViewById(ViewIds.buddy_layout).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        assertEquals("Laptop", ((EditText) activity.findViewById(ViewIds.editComputerAlias)).getText().toString());
        type(ViewIds.editComputerAlias, "Laptop 2");
        menu(ViewIds.saveComp);
        assertEquals("Laptop 2", server.received(CommandType.AccountRenameBuddy).get(0).getString(ParamType.Alias).value);
        partners = list(ViewIds.plGroupDetailsListView);
        assertEquals("Laptop 2", name(partners, 4));
        partners.getChildAt(4).findViewById(ViewIds.buddy_layout).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        idle();
        clickPositive();
        assertEquals(1, server.received(CommandType.AccountDeleteBuddy).size());
        assertEquals(4, partners.getAdapter().getCount());

        // partner details: add by account name
        menu(ViewIds.addBuddyMenu);
        type(ViewIds.editPartnerAccount, "ben@example.org");
        menu(ViewIds.savePartner);
        assertEquals("ben@example.org", server.received(CommandType.AccountAddBuddy).get(1).getString(ParamType.BuddyLogin).value);
        partners = list(ViewIds.plGroupDetailsListView);
        assertEquals("ben@example.org", name(partners, 4));

        try (FileChannel lock = portLock()) {
            // the keep-alive connection breaks and comes back: the account logs in again by
            // itself with the stored login token
            server.drop();
            idle();
            assertFalse(TVApplication.getInstance().getKeepAliveManager().getCommandHandler().isOnline());
            server.connect(TVApplication.getInstance().getKeepAliveManager());
            idle();
            assertEquals(4, server.received(CommandType.AccountLogin).size());
            assertTrue(TVApplication.getInstance().getKeepAliveManager().getCommandHandler().isOnline());

            // connect from the list: the session is requested from the master on this machine,
            // where nothing answers
            partners = list(ViewIds.plGroupDetailsListView);
            partners.getChildAt(1).findViewById(ViewIds.buddy_connect_icon).performClick();
            assertTrue(SessionManager.getInstance().isConnecting());
            for (int i = 0; i < 100 && SessionManager.getInstance().isConnecting(); i++) {
                Thread.sleep(50);
            }
        }
        idle();

        menu(ViewIds.signout);
        assertEquals(1, server.received(CommandType.AccountLogout).size());
        assertTrue(String.valueOf(page()), page() instanceof BuddyListLoginFragment);
    }
}
