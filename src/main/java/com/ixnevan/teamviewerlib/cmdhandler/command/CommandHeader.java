package com.ixnevan.teamviewerlib.cmdhandler.command;

/**
 * Extra header a transport command carries besides type and length: none (EmptyHeader), the
 * CCmdV2 ints (ExtendedHeader) or the packet-loss numbering of UDP data (DataHeader).
 */
public interface CommandHeader
{
}
