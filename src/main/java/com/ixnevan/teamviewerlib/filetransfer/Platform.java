package com.ixnevan.teamviewerlib.filetransfer;

/**
 * Path convention of the remote system, chosen by PathHelper.
 */
public enum Platform
{
    Windows,
    Mac
}
