package com.ixnevan.teamviewerlib.buddy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.buddy.PartnerListServer;

/** Partner-list rules: the login steps and a refused login, the list blob, online state. */
@RunWith(RobolectricTestRunner.class)
public class BuddyListTest {
    private final PartnerListServer server = new PartnerListServer("anna@example.org", "secret");
    private BuddyList buddyList;

    @Before
    public void start() throws Exception {
        server.connect(TVApplication.getInstance().getKeepAliveManager());
        Robolectric.buildActivity(MainActivity.class).setup();
        buddyList = TVApplication.getInstance().getKeepAliveManager().getCommandHandler();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private void login(String password) throws Exception {
        buddyList.setLoginName("anna@example.org");
        buddyList.setToken(password);
        buddyList.loginAccount2(null);
        server.awaitIdle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void legacyLoginStepsAndRefusedPassword() throws Exception {
        login("wrong");
        assertEquals("refused by the partner-list stand-in", ShadowToast.getTextOfLatestToast());
        assertTrue(buddyList.isLoginFailed());
        assertEquals(ConnectionState.offline, buddyList.getConnectionState());

        server.received.clear();
        login("secret");
        List<BuddyCommand> logins = server.received(CommandType.AccountLogin);
        assertEquals(2, logins.size());
        assertEquals(LoginStep.Challenge.getCode(), (byte) logins.get(0).getByte(ParamType.LoginStep).value);
        assertEquals(LoginStep.Legacy.getCode(), (byte) logins.get(1).getByte(ParamType.LoginStep).value);
        assertArrayEquals(HelperFuncs.encodeEncrypted("secret"), logins.get(1).getBytes(ParamType.Password).value);
        assertEquals(ConnectionState.online, buddyList.getConnectionState());
        assertEquals(server.accountId, buddyList.getAccountId());
    }

    private static void field(ByteArrayOutputStream out, ParamType id, byte[] value) {
        out.write(id.getCode());
        out.write(le(value.length), 0, 4);
        out.write(value, 0, value.length);
    }

    private static byte[] le(int v) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
    }

    private static void group(ByteArrayOutputStream out, int id, String name) {
        out.write(ParamType.Group.getCode());
        field(out, ParamType.GroupID, le(id));
        field(out, ParamType.GroupName, name.getBytes(StandardCharsets.UTF_16LE));
    }

    @Test
    public void listBlobEndsAtFFAndStateMovesEntries() throws Exception {
        login("secret");
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        group(blob, 1, "beta");
        field(blob, ParamType.Quality, le(3));              // a stored setting, skipped
        field(blob, ParamType.GroupExpanded, new byte[2]);  // wrong int length, skipped
        field(blob, ParamType.Login, new byte[6]);          // no entry field: skipped by length
        group(blob, 2, "Alpha");
        blob.write(ParamType.Buddy.getCode());
        field(blob, ParamType.GroupID, le(1));
        field(blob, ParamType.BuddyID, le(10));
        field(blob, ParamType.BuddyDyngateID, le(555));
        field(blob, ParamType.BuddyState, le(SessionMode.KeepAlive.getValue()));
        group(blob, 3, "gamma");
        blob.write(0xFF);
        group(blob, 9, "after the end");
        BuddyCommand list = new BuddyCommand(CommandType.AccountListBuddies);
        list.put(ParamType.UpdateBuddyList, blob.toByteArray());
        server.push(list);
        server.awaitIdle();

        List<String> names = new ArrayList<String>();
        for (Object g : buddyList.getSortedGroups()) {
            names.add(((BuddyGroup) g).name);
        }
        assertEquals("[Alpha, beta, gamma]", names.toString());
        assertNull(buddyList.findGroup(9));
        BuddyGroup beta = buddyList.findGroup(1);
        assertEquals(1, beta.getMembers(GroupType.Online).size());

        BuddyCommand state = new BuddyCommand(CommandType.AccountUpdateBuddyState);
        state.put(ParamType.BuddyID, 10);
        state.put(ParamType.BuddyState, SessionMode.LoggedOut.getValue());
        server.push(state);
        server.awaitIdle();
        assertEquals(0, beta.getMembers(GroupType.Online).size());
        assertEquals("555", ((BuddyListElement) beta.getMembers(GroupType.Offline).get(0)).getDisplayName());
        assertFalse(buddyList.isLoginFailed());
    }
}
