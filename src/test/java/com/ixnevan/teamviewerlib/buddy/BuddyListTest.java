package com.ixnevan.teamviewerlib.buddy;

import static com.ixnevan.SessionTestSupport.startOnline;
import static com.ixnevan.SessionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;
import stubs.buddy.PartnerListServer;
import stubs.keepalive.KeepAliveRouter;
import stubs.master.MasterStub;

/** Partner-list rules, with the stand-in servers on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class BuddyListTest {
    private BuddyList buddyList;

    private void login(String password) throws Exception {
        buddyList.setLoginName("anna@example.org");
        buddyList.setToken(password);
        buddyList.loginAccount2(null);
        assertTrue(waitFor(() -> buddyList.isOnline(), 10000));
    }

    /**
     * A computer's password goes to the server encrypted with its group's key; the group key
     * goes there wrapped with the account key, which the server keeps wrapped with the password:
     * signed in again, the list gives the password back.
     */
    @Test
    public void computerPasswordIsReadBackAfterSigningInAgain() throws Exception {
        PartnerListServer accounts = new PartnerListServer();
        int work = accounts.addAccount("anna@example.org", "secret").addGroup("Work");
        MasterStub master = new MasterStub(null);
        try (StandInServer server = new StandInServer(master, new KeepAliveRouter(master, accounts))) {
            startOnline();
            buddyList = KeepAliveManager.getInstance().getBuddyList();
            login("secret");
            buddyList.addBuddy(555666777, "", "Laptop", work, "pw1", "", null);
            assertTrue(waitFor(() -> buddyList.findBuddyById(555666777) != null, 10000));

            buddyList.logoutAccount(null, LogoutMode.Permanent);
            login("secret");
            assertTrue(waitFor(() -> buddyList.findBuddyById(555666777) != null, 10000));
            assertEquals("pw1", buddyList.findBuddyById(555666777).decryptPassword());
        }
    }

    /** An account name left in the plain settings moves to the encrypted store: it is read back every time. */
    @Test
    public void accountNameLeftInThePlainSettingsIsKept() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance()).edit()
                .putString("PL_ACCOUNTNAME", "anna@example.org").commit();
        assertEquals("anna@example.org", BuddyList.getSavedAccountName());
        assertEquals("anna@example.org", BuddyList.getSavedAccountName());
    }
}
