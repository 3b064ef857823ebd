package com.ixnevan.teamviewerlib;

/**
 * Kind of a connection as kept in the connection history and the statistics.
 */
public enum ConnectionType
{
    Unknown,
    FileTransfer,
    RemoteControl
}
