// Stands in for the partner-list account service behind the keep-alive router (a part of
// stubs.keepalive.KeepAliveRouter, reached through StandInServer at TCP 127.0.0.1:5938). It holds
// accounts (login, SRP salt and verifier of the password, the account key wrapped with the password
// as the registration left it), their groups, computers and partners, and the login tokens the
// client sets. It reads the CMD_BUDDY(_ENCRYPTED) frames the client sends: RSA with the private key
// that matches the public key the app ships (partner_list_key.pk8 here), or CRC32 + AES-128-CBC
// with the session key of the client's login. It checks the SRP-6a login (PartnerListCrypto, RFC
// 5054 group) and the session secret of every later request, keeps the changes the client sends,
// and answers as the client's BuddyList reads it, encrypted with the client's session key.
// Messages use the program's encoding (teamviewerlib.Command); the list layout is
// u8 id | i32 LE length | value per field, an entry starts with its kind byte, 0xFF ends the list.
package stubs.buddy;

import com.ixnevan.teamviewerlib.MessageParser;
import com.ixnevan.teamviewerlib.StreamParam;
import com.ixnevan.teamviewerlib.buddy.BuddyCommand;
import com.ixnevan.teamviewerlib.buddy.BuddyCommandBuilder;
import com.ixnevan.teamviewerlib.buddy.CommandType;
import com.ixnevan.teamviewerlib.buddy.LoginStep;
import com.ixnevan.teamviewerlib.buddy.ParamType;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.RawMessage;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubs.StandInServer;
import stubs.crypto.PartnerListCrypto;
import stubs.keepalive.KeepAliveRouter;

public class PartnerListServer implements KeepAliveRouter.AccountService
{
    /** the text of a refusal; its message number lies outside the client's table of server errors */
    public static final String REFUSED = "The partner list server refused the request.";

    /** a computer or a partner (an account) in a group */
    public static class Entry
    {
        /** a computer's ID; a partner's: the computer it is signed in on (0: none) */
        public volatile int dyngateId;
        public volatile String alias, login;
        volatile int id, groupId, accountId, machineId;
        volatile boolean online;
        /** the password and note, encrypted with the group's key by the client */
        volatile byte[] password, note;
    }

    /** a partner-list account */
    public class Account
    {
        public final String login;
        public final int accountId = ++nextId;
        /** the account's options (AccountOptions of the login): bit 5 logs sessions, bit 6 skips the comment */
        public volatile int options;
        final byte[] salt = PartnerListCrypto.random(16);
        final byte[] verifier;
        final byte[] secretKey;
        /** group id to name */
        public final Map<Integer, String> groups = new ConcurrentHashMap<>();
        final Map<Integer, byte[]> groupKeys = new ConcurrentHashMap<>();
        final List<Entry> entries = new CopyOnWriteArrayList<>();
        final Map<Integer, Token> tokens = new ConcurrentHashMap<>();

        Account(String login, String password)
        {
            this.login = login;
            verifier = PartnerListCrypto.verifier(salt, accountId, password);
            secretKey = PartnerListCrypto.wrap(PartnerListCrypto.random(16), password);
        }

        public int addGroup(String name)
        {
            groups.put(++nextId, name);
            return nextId;
        }

        public Entry addComputer(int groupId, int dyngateId, String alias, boolean online)
        {
            Entry e = new Entry();
            e.id = ++nextId;
            e.groupId = groupId;
            e.dyngateId = dyngateId;
            e.alias = alias;
            e.online = online;
            entries.add(e);
            return e;
        }

        /** a partner; a computer ID other than 0 signs the partner in on that computer */
        public Entry addPartner(int groupId, String login, String alias, int computerId)
        {
            Entry e = addComputer(groupId, 0, alias, computerId != 0);
            e.login = login;
            e.accountId = accountId(login);
            e.dyngateId = computerId;
            e.machineId = computerId != 0 ? ++nextId : 0;
            return e;
        }

        public Entry find(String alias)
        {
            for (Entry e : entries)
                if (alias.equals(e.alias))
                    return e;
            return null;
        }

        Entry find(int buddyId)
        {
            for (Entry e : entries)
                if (e.id == buddyId)
                    return e;
            return null;
        }
    }

    /** a login token the client set: it logs in with it instead of the password */
    static final class Token
    {
        byte[] salt, verifier, secretKey, secret;
    }

    /** one keep-alive connection: its session key and login */
    private static final class Session
    {
        byte[] sessionKey;
        Account pending, account;
        byte[] salt, verifier, clientPublic, proof;
        BigInteger b;
        Token token;
        int sessionId;
    }

    /** every request the client sent, decrypted and parsed, in order */
    public final List<BuddyCommand> received = new CopyOnWriteArrayList<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<StandInServer.Link, Session> sessions = new ConcurrentHashMap<>();
    private final PrivateKey key;
    private int nextId = 100;

    public PartnerListServer() throws Exception
    {
        key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                Files.readAllBytes(Paths.get("stubs", "stubs", "buddy", "partner_list_key.pk8"))));
    }

    /** registers an account, as the sign-up page does */
    public Account addAccount(String login, String password)
    {
        Account a = new Account(login, password);
        accounts.put(login, a);
        return a;
    }

    /** @return the requests of that type the client sent */
    public List<BuddyCommand> received(CommandType type)
    {
        List<BuddyCommand> list = new CopyOnWriteArrayList<>();
        for (BuddyCommand c : received)
            if (c.getCommandType() == type)
                list.add(c);
        return list;
    }

    private int accountId(String login)
    {
        Account a = accounts.get(login);
        return a != null ? a.accountId : ++nextId;
    }

    @Override
    public void onBuddyFrame(StandInServer.Link link, Command frame) throws Exception
    {
        Session s = sessions.computeIfAbsent(link, l -> new Session());
        RawMessage msg = new RawMessage(frame);
        byte[] data = msg.encrypted ? open(s, msg.data) : msg.data;
        if (data == null)
            return;
        MessageParser parser = new MessageParser();
        parser.feed(ByteBuffer.wrap(data));
        BuddyCommand cmd = (BuddyCommand) parser.parse(new BuddyCommandBuilder());
        if (cmd == null)
            return;
        received.add(cmd);
        BuddyCommand answer;
        synchronized (this)
        {
            answer = answer(s, cmd);
        }
        if (answer != null)
            link.send(seal(s, answer));
    }

    // ---- the channel: RSA for the login, then CRC32 + AES-CBC with the client's session key

    private byte[] open(Session s, byte[] data) throws GeneralSecurityException
    {
        if (data.length % 128 == 0)
        {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int pos = 0; pos < data.length; pos += 128)
                out.writeBytes(rsa.doFinal(data, pos, 128));
            return out.toByteArray();
        }
        if (data.length % 16 != 4 || s.sessionKey == null)
            return null;
        byte[] plain = aes(Cipher.DECRYPT_MODE, s.sessionKey, Arrays.copyOfRange(data, 4, data.length));
        // the checksum covers the message, not the zero padding behind it
        int length = Math.min(plain.length, 5 + ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN).getInt(1));
        CRC32 crc = new CRC32();
        crc.update(plain, 0, length);
        return (int) crc.getValue() == ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(0) ? plain : null;
    }

    private RawMessage seal(Session s, BuddyCommand cmd) throws GeneralSecurityException
    {
        byte[] data = cmd.toBytes();
        if (s.sessionKey == null)
            return new RawMessage(data, false);
        // the client checks the checksum over all it decrypts, padding included
        data = Arrays.copyOf(data, (data.length + 15) / 16 * 16);
        CRC32 crc = new CRC32();
        crc.update(data);
        byte[] sealed = aes(Cipher.ENCRYPT_MODE, s.sessionKey, data);
        return new RawMessage(ByteBuffer.allocate(4 + sealed.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt((int) crc.getValue()).put(sealed).array(), true);
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws GeneralSecurityException
    {
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return c.doFinal(data);
    }

    // ---- the service

    private BuddyCommand answer(Session s, BuddyCommand cmd)
    {
        CommandType type = cmd.getCommandType();
        if (type == CommandType.AccountLogin)
            return login(s, cmd);
        Account a = s.account;
        if (a == null || !Arrays.equals(s.proof, cmd.getBytes(ParamType.SessionSecret).value))
            // not signed in with this session: an account's request (it names the account) is
            // refused; a report without one (session end, statistics) needs no answer
            return cmd.hasParam(ParamType.AccountID) ? response(CommandType.AccountResponse, cmd, false) : null;
        switch (type)
        {
            case AccountLogout:
                s.account = null;
                return response(CommandType.AccountResponse, cmd, true);
            case AccountSetToken:
            {
                Token t = new Token();
                t.salt = cmd.getBytes(ParamType.Salt).value;
                t.verifier = cmd.getBytes(ParamType.PasswordVerifier).value;
                t.secretKey = cmd.getBytes(ParamType.SecretKey).value;
                t.secret = cmd.getBytes(ParamType.TokenSecret).value;
                a.tokens.put(++nextId, t);
                BuddyCommand r = response(CommandType.AccountResponse, cmd, true);
                r.put(ParamType.TokenID, nextId);
                return r;
            }
            case AccountDeleteToken:
            {
                Token t = a.tokens.get(cmd.getInt(ParamType.TokenID).value);
                boolean known = t != null && Arrays.equals(t.secret, cmd.getBytes(ParamType.TokenSecret).value);
                if (known)
                    a.tokens.remove(cmd.getInt(ParamType.TokenID).value);
                return response(CommandType.AccountResponse, cmd, known);
            }
            case AccountSetGroupKey:
            {
                int id = cmd.getInt(ParamType.GroupID).value;
                boolean known = a.groups.containsKey(id);
                if (known)
                    a.groupKeys.put(id, cmd.getBytes(ParamType.GroupKey).value);
                return response(CommandType.AccountResponse, cmd, known);
            }
            case AccountAddGroup:
            {
                String name = cmd.getString(ParamType.GroupName).value;
                BuddyCommand r = response(CommandType.AccountAddGroupResponse, cmd, true);
                r.put(ParamType.GroupID, a.addGroup(name));
                r.put(ParamType.GroupName, name);
                return r;
            }
            case AccountRenameGroup:
            {
                int id = cmd.getInt(ParamType.GroupID).value;
                boolean known = a.groups.containsKey(id);
                if (known)
                    a.groups.put(id, cmd.getString(ParamType.GroupName).value);
                return response(CommandType.AccountResponse, cmd, known);
            }
            case AccountDeleteGroup:
            {
                int id = cmd.getInt(ParamType.GroupID).value;
                boolean known = a.groups.remove(id) != null;
                a.groupKeys.remove(id);
                for (Entry e : a.entries)
                    if (e.groupId == id)
                        a.entries.remove(e);
                return response(CommandType.AccountResponse, cmd, known);
            }
            case AccountAddBuddy:
            {
                int groupId = cmd.getInt(ParamType.GroupID).value;
                if (!a.groups.containsKey(groupId))
                    return response(CommandType.AccountAddBuddyResponse, cmd, false);
                String alias = cmd.getString(ParamType.Alias).value;
                int dyngateId = cmd.getInt(ParamType.BuddyDyngateID).value;
                Entry e = dyngateId != 0 ? a.addComputer(groupId, dyngateId, alias, false)
                        : a.addPartner(groupId, cmd.getString(ParamType.BuddyLogin).value, alias, 0);
                e.password = cmd.getBytes(ParamType.BuddyPassword).value;
                e.note = cmd.getBytes(ParamType.Note).value;
                BuddyCommand r = response(CommandType.AccountAddBuddyResponse, cmd, true);
                ByteArrayOutputStream list = new ByteArrayOutputStream();
                writeEntry(list, e);
                list.write(0xFF);
                r.put(ParamType.UpdateBuddyList, list.toByteArray());
                return r;
            }
            case AccountDeleteBuddy:
                return response(CommandType.AccountResponse, cmd, a.entries.remove(a.find(cmd.getInt(ParamType.BuddyID).value)));
            case AccountRenameBuddy:
            case AccountMoveBuddy:
            case AccountChangeBuddyProperties:
            {
                Entry e = a.find(cmd.getInt(ParamType.BuddyID).value);
                int groupId = cmd.getInt(ParamType.GroupID).value;
                boolean ok = e != null && (type != CommandType.AccountMoveBuddy || a.groups.containsKey(groupId));
                if (ok)
                {
                    if (cmd.hasParam(ParamType.Alias))
                        e.alias = cmd.getString(ParamType.Alias).value;
                    if (type == CommandType.AccountMoveBuddy)
                        e.groupId = groupId;
                    if (cmd.hasParam(ParamType.BuddyPassword))
                        e.password = cmd.getBytes(ParamType.BuddyPassword).value;
                    if (cmd.hasParam(ParamType.Note))
                        e.note = cmd.getBytes(ParamType.Note).value;
                }
                return response(CommandType.AccountResponse, cmd, ok);
            }
            default:
                // meetings, public keys, session reports: nothing to answer
                return null;
        }
    }

    /**
     * Challenge: the client's A, answered with B and the salt of the password or of the token it
     * names; ChallengeResponse: its proof M1, checked, answered with the account and its list.
     */
    private BuddyCommand login(Session s, BuddyCommand cmd)
    {
        byte[] sessionKey = cmd.getBytes(ParamType.SessionKey).value;
        if (sessionKey != null)
            s.sessionKey = sessionKey;
        if (LoginStep.fromCode(cmd.getByte(ParamType.LoginStep).value) == LoginStep.Challenge)
        {
            s.account = null;
            s.pending = accounts.get(cmd.getString(ParamType.Login).value);
            s.token = s.pending != null && cmd.hasParam(ParamType.TokenID) ? s.pending.tokens.get(cmd.getInt(ParamType.TokenID).value) : null;
            s.clientPublic = cmd.getBytes(ParamType.LoginChallenge).value;
            if (s.pending == null || s.clientPublic == null || cmd.hasParam(ParamType.TokenID) && s.token == null)
                return response(CommandType.AccountLoginResponse, cmd, false);
            s.salt = s.token != null ? s.token.salt : s.pending.salt;
            s.verifier = s.token != null ? s.token.verifier : s.pending.verifier;
            s.b = new BigInteger(1, PartnerListCrypto.random(32));
            s.sessionId = ++nextId;
            BuddyCommand r = response(CommandType.AccountLoginResponse, cmd, true);
            r.put(ParamType.AccountID, s.pending.accountId);
            r.put(ParamType.SessionID, s.sessionId);
            r.put(ParamType.LoginStep, LoginStep.Challenge.getCode());
            r.put(ParamType.LoginChallenge, PartnerListCrypto.serverPublic(s.b, s.verifier));
            r.put(ParamType.Salt, s.salt);
            return r;
        }
        byte[] proof = s.pending != null && s.b != null ? PartnerListCrypto.expectedProof(s.b, s.verifier, s.clientPublic) : null;
        s.b = null;
        if (proof == null || !Arrays.equals(proof, cmd.getBytes(ParamType.SessionSecret).value))
            return response(CommandType.AccountLoginResponse, cmd, false);
        Account a = s.account = s.pending;
        s.proof = proof;
        BuddyCommand r = response(CommandType.AccountLoginResponse, cmd, true);
        r.put(ParamType.AccountID, a.accountId);
        r.put(ParamType.SessionID, s.sessionId);
        r.put(ParamType.LoginStep, LoginStep.Finished.getCode());
        r.put(ParamType.Login, a.login);
        // feature 1: the partners' passwords and notes are encrypted with the group keys
        r.put(ParamType.LoginAccountFeatures, 1);
        r.put(ParamType.AccountOptions, a.options);
        r.put(ParamType.SecretKey, s.token != null ? s.token.secretKey : a.secretKey);
        r.put(ParamType.LicenseFeatures, 0);
        r.put(ParamType.LicenseVersion, 0);
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        for (Map.Entry<Integer, String> g : a.groups.entrySet())
        {
            list.write(ParamType.Group.getCode());
            field(list, ParamType.GroupID, le(g.getKey()));
            field(list, ParamType.GroupName, g.getValue().getBytes(StandardCharsets.UTF_16LE));
            if (a.groupKeys.containsKey(g.getKey()))
                field(list, ParamType.GroupKey, a.groupKeys.get(g.getKey()));
        }
        for (Entry e : a.entries)
            writeEntry(list, e);
        list.write(0xFF);
        r.put(ParamType.UpdateBuddyList, list.toByteArray());
        return r;
    }

    private static BuddyCommand response(CommandType type, BuddyCommand request, boolean ok)
    {
        BuddyCommand r = new BuddyCommand(type);
        r.put(ParamType.ResponseToCommandNr, request.getInt(StreamParam.CommandNumber).value);
        r.put(ParamType.Status, ok ? 0 : 1);
        if (!ok)
        {
            r.put(ParamType.MessageNumber, 0x100);
            r.put(ParamType.MessageText, REFUSED);
        }
        return r;
    }

    private static void writeEntry(ByteArrayOutputStream list, Entry e)
    {
        list.write(ParamType.Buddy.getCode());
        field(list, ParamType.GroupID, le(e.groupId));
        field(list, ParamType.BuddyID, le(e.id));
        if (e.alias != null)
            field(list, ParamType.Alias, e.alias.getBytes(StandardCharsets.UTF_16LE));
        if (e.login != null)
        {
            field(list, ParamType.BuddyAccountID, le(e.accountId));
            field(list, ParamType.BuddyLogin, e.login.getBytes(StandardCharsets.UTF_16LE));
        }
        else
        {
            field(list, ParamType.BuddyDyngateID, le(e.dyngateId));
            // computers: KeepAlive (2) is online, LoggedOut (1) offline
            field(list, ParamType.BuddyState, le(e.online ? 2 : 1));
        }
        if (e.password != null)
            field(list, ParamType.BuddyPassword, e.password);
        if (e.note != null)
            field(list, ParamType.Note, e.note);
        if (e.machineId != 0)
        {
            // the computer a partner is signed in on
            list.write(ParamType.Machine.getCode());
            field(list, ParamType.BuddyID, le(e.id));
            field(list, ParamType.BuddyDyngateID, le(e.dyngateId));
            field(list, ParamType.BuddySessionID, le(e.machineId));
            field(list, ParamType.AccountOnlineState, le(1));
        }
    }

    private static void field(ByteArrayOutputStream out, ParamType id, byte[] value)
    {
        out.write(id.getCode());
        out.write(le(value.length), 0, 4);
        out.write(value, 0, value.length);
    }

    private static byte[] le(int v)
    {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
    }
}
