/*
 * Names the ways an account can be logged out, including never.
 */
package com.ixnevan.teamviewerlib.buddy;

public enum LogoutMode {
    NeverLoggedOut,
    Permanent,
    Standby,
    RemoteLogout;
}
