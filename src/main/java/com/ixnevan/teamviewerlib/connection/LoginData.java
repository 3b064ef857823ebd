package com.ixnevan.teamviewerlib.connection;

/**
 * Login data of an incoming (direct) session, which is set up without the master: the account
 * data sent in the session request, the session key and connect token of the route, and the key
 * pair used to accept the partner's encryption request.
 */
public class LoginData extends KeyValue {
    public String accountName;
    public int accountId;
    public int companyId;
    public int buddyId;
    public String licenseKey;
    public byte[] sessionKey;
    public byte[] tokenBytes = new byte[0];
    public byte[] publicKey;
    public byte[] privateKey;

    public LoginData(String key, String value) {
        super(key, value);
    }
}
