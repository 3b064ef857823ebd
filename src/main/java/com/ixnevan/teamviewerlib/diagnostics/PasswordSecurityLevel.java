package com.ixnevan.teamviewerlib.diagnostics;

/**
 * Strength of a generated password: 6 or 8 characters of digits and letters, or 10 characters of
 * the full table.
 */
public enum PasswordSecurityLevel
{
    SECURE_6,
    SECURE_8,
    SECURE_10
}
