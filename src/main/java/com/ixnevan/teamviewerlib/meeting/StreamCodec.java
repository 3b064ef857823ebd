package com.ixnevan.teamviewerlib.meeting;

/**
 * Turns the payloads of one incoming stream into data for the command parser.
 */
public interface StreamCodec
{
    void pushData(byte[] data);

    void markStreamEnd();

    void markStreamStart();
}
