package com.ixnevan.teamviewerlib.protocol;

/**
 * CMD_SESSION_REQUEST: the account data of an incoming-session login. Payload: string account
 * name, i32 account id, i32 company id, i32 buddy id, string licence key.
 */
public class SessionRequest extends EncryptionInfo
{
	public final String accountName;
	public final int accountId;
	public final int companyId;
	public final int buddyId;
	public final String licenseKey;

	public SessionRequest(String accountName, int accountId, int companyId, int buddyId, String licenseKey)
	{
		super(CommandType.CMD_SESSION_REQUEST);
		this.accountName = accountName;
		this.accountId = accountId;
		this.companyId = companyId;
		this.buddyId = buddyId;
		this.licenseKey = licenseKey;
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putString(accountName).putInt(accountId).putInt(companyId).putInt(buddyId).putString(licenseKey);
	}
}
