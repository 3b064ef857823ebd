/*
 * Carries optional secure-access fields that requestRouteWithAccess copies into route requests.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

public class SecureAccessParams
{
    public int access = 0x00000004;
    public String passwordHash;
    public int accountId;
    public int sessionId;
    public int targetBuddyId;
    public String sessionSecret;
}
