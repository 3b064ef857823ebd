package com.ixnevan.teamviewerlib.diagnostics;

/**
 * A yes/no answer of the partner that may not have come yet.
 */
public enum Tristate
{
    Unknown,
    Yes,
    No
}
