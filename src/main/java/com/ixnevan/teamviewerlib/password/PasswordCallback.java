package com.ixnevan.teamviewerlib.password;

/**
 * Receives the password the user typed into the password dialog.
 */
public interface PasswordCallback
{
    void onPasswordEntered(String password);
}
