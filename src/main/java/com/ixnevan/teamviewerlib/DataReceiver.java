package com.ixnevan.teamviewerlib;

import java.nio.ByteBuffer;

/**
 * Takes the bytes of a stream as they arrive.
 */
public interface DataReceiver
{
    void receive(ByteBuffer data);
}
