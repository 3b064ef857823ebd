// Stands in for the master server, which the app reaches at the host of its MASTER_SERVER setting
// (127.0.0.1) on TCP 5938, one connection a request (MasterConnector.sendMasterCommand). A part of
// StandInServer: it serves connections whose first frame is CMD_MASTERCOMMAND(_ENCRYPTED), in the
// app's own layout (protocol/MasterRequest, MasterResponse). It registers new clients (Reg), logs
// them in (Login: the keep-alive router at 127.0.0.1 and a login token for it), keeps the keys each
// client sets (SetPublicKey, SetSignatureKey) and hands them out (GetPublicKey), routes sessions to
// the partner stand-in's ID and the demo computer's, which it plays too (RequestRoute2:
// CONNECT@127.0.0.1, any other ID NOROUTE_IdNotFound)
// and refuses every licence (ActivateLicense: INVALID). Other requests get an error reply.
package stubs.master;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.Loopback;
import stubs.StandInServer;
import stubs.partner.PartnerStub;

public final class MasterStub implements StandInServer.Service
{
    /** the partner stand-in's ID: a route to it leads to the router at 127.0.0.1 */
    public static final int PARTNER_ID = 123456789;

    /** the demo computer's ID (the Connect tab's demo offer): the partner stand-in plays it too */
    public static final int DEMO_ID = 12345;

    /** the address of the session and keep-alive routers the master names */
    private static final String ROUTER = "127.0.0.1";

    /** the licence type of a client that holds no licence (free) */
    private static final int FREE_LICENSE = 10000;

    /** one master request: its F and other fields, and its bytes */
    public static final class Request
    {
        public final boolean encrypted;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public byte[] bytes;

        Request(boolean encrypted)
        {
            this.encrypted = encrypted;
        }

        /** @return the field's value, "" if the request has none */
        public String get(String key)
        {
            String v = fields.get(key);
            return v != null ? v : "";
        }

        /** @return the field's number, 0 if it is none */
        public int getInt(String key)
        {
            try
            {
                return Integer.parseInt(get(key));
            }
            catch (NumberFormatException e)
            {
                return 0;
            }
        }
    }

    private final PartnerStub partner;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, byte[]> publicKeys = new HashMap<>();
    private final Map<Integer, byte[]> signatureKeys = new HashMap<>();
    private final Map<String, Integer> loginTokens = new HashMap<>();
    private final Set<Integer> registered = new HashSet<>();
    private int nextId = 300000001;

    /** a master that routes PARTNER_ID to this partner computer (none: every ID is unknown) */
    public MasterStub(PartnerStub partner)
    {
        this.partner = partner;
    }

    @Override
    public boolean accepts(List<Command> received)
    {
        CommandType t = received.get(0).getType();
        return t == CommandType.CMD_MASTERCOMMAND || t == CommandType.CMD_MASTERCOMMAND_ENCRYPTED;
    }

    @Override
    public void serve(StandInServer.Link link) throws Exception
    {
        for (Command c : link.received)
            link.send(answer(request(c)));
        Command c;
        while ((c = link.read()) != null)
            link.send(answer(request(c)));
    }

    /** @return the public key that this client ID set (SetPublicKey), or null */
    public synchronized byte[] publicKey(int clientId)
    {
        return publicKeys.get(clientId);
    }

    /** @return the client ID whose Login gave out this keep-alive token, or 0 */
    public synchronized int clientOf(byte[] loginToken)
    {
        Integer id = loginTokens.get(Arrays.toString(loginToken));
        return id != null ? id : 0;
    }

    private synchronized Command answer(Request r)
    {
        int id = r.getInt("ID");
        switch (r.get("F"))
        {
            case "Reg":
            {
                int newId = nextId++;
                registered.add(newId);
                return reply(r, null, newId + ":" + (random.nextInt(Integer.MAX_VALUE - 1) + 1));
            }
            case "Login":
            {
                if (!registered.contains(id))
                    return reply(r, null, "UNKNOWN");
                byte[] token = new byte[16];
                random.nextBytes(token);
                loginTokens.put(Arrays.toString(token), id);
                String[] f = new String[20];
                Arrays.fill(f, "");
                f[0] = ROUTER + ":" + Loopback.ROUTER_PORT;
                f[1] = Integer.toString(FREE_LICENSE);
                f[6] = Integer.toString(checksum(publicKeys.get(id)) + checksum(signatureKeys.get(id)));
                f[7] = Integer.toString(id);
                f[8] = "0";
                f[13] = "1";
                f[16] = f[17] = f[18] = f[19] = "0";
                return reply(r, token, f);
            }
            case "SetPublicKey":
                return setKey(r, id, publicKeys);
            case "SetSignatureKey":
                return setKey(r, id, signatureKeys);
            case "GetPublicKey":
            {
                byte[] key = keyOf(r.getInt("ClientID"));
                return key != null ? reply(r, key, "OK") : reply(r, null, "IdNotFound");
            }
            case "RequestRoute2":
                int routed = r.getInt("ID2");
                if (partner == null || !playedByPartner(routed))
                    return reply(r, null, "NOROUTE_IdNotFound");
                byte[] token = new byte[8];
                random.nextBytes(token);
                // CONNECT@router, three router ports, the partner's ID, flags, session token,
                // secure, four unused, the partner's licence version and features
                return reply(r, null, "CONNECT@" + ROUTER, "" + Loopback.ROUTER_PORT, "" + Loopback.ROUTER_PORT,
                        "" + Loopback.ROUTER_PORT, "" + routed, "0", new BigInteger(1, token).toString(16),
                        "0", "", "", "", "", "0", "0");
            case "ActivateLicense":
                // the licence server refuses every key
                return reply(r, null, "INVALID");
            default:
                return reply(r, null, "ERROR");
        }
    }

    private Command setKey(Request r, int id, Map<Integer, byte[]> keys)
    {
        if (!registered.contains(id) || r.bytes == null)
            return reply(r, null, "ERROR");
        keys.put(id, r.bytes);
        return reply(r, null, "OK");
    }

    /** the IDs the partner stand-in plays: its own and the demo computer's */
    private static boolean playedByPartner(int id)
    {
        return id == PARTNER_ID || id == DEMO_ID;
    }

    private byte[] keyOf(int clientId)
    {
        if (playedByPartner(clientId) && partner != null)
            return partner.publicKeyData();
        return publicKeys.get(clientId);
    }

    /** the key checksum of the Login reply: the sum of the key's unsigned bytes */
    private static int checksum(byte[] key)
    {
        int sum = 0;
        if (key != null)
            for (byte b : key)
                sum += b & 0xFF;
        return sum;
    }

    /** @return the master request in this frame */
    public static Request request(Command frame) throws CommandParseException
    {
        return Wire.request(frame);
    }

    /**
     * @return the master's reply to that request: fields 1, 2, ... (field 1 is the reply text) and
     *         the bytes (none if null)
     */
    public static Command reply(Request to, byte[] bytes, String... fields)
    {
        return new Wire(to.encrypted, bytes, fields).toCommand();
    }

    /** the payloads of MasterRequest and MasterResponse, read and written with the app's own helpers */
    private static final class Wire extends EncryptionInfo
    {
        private final byte[] bytes;
        private final String[] fields;

        Wire(boolean encrypted, byte[] bytes, String[] fields)
        {
            super(encrypted ? CommandType.CMD_MASTERRESPONSE_ENCRYPTED : CommandType.CMD_MASTERRESPONSE);
            this.bytes = bytes;
            this.fields = fields;
        }

        @Override
        protected void writePayload(Writer out)
        {
            out.putShort(fields.length);
            for (String f : fields)
                out.putString(f);
            out.putBytes(bytes);
        }

        static Request request(Command frame) throws CommandParseException
        {
            Reader in = read(frame, CommandType.CMD_MASTERCOMMAND, CommandType.CMD_MASTERCOMMAND_ENCRYPTED);
            Request r = new Request(frame.getType() == CommandType.CMD_MASTERCOMMAND_ENCRYPTED);
            int count = in.getShort() & 0xFFFF;
            for (int i = 0; i < count; i++)
                r.fields.put(in.getString(), in.getString());
            if (in.remaining() >= 4)
            {
                byte[] b = in.getBytes();
                r.bytes = b.length > 0 ? b : null;
            }
            return r;
        }
    }
}
