package com.ixnevan.teamviewerlib;

/**
 * An enum whose constants carry a one-byte wire code, such as the parameter ids of a
 * {@link Command} or a command type.
 */
public interface CodeEnum
{
    byte getCode();
}
