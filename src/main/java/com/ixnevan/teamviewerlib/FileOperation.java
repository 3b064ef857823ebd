/*
 * Assigns each file operation a fixed 16-bit int code, kept whole rather than narrowed to a byte.
 */
package com.ixnevan.teamviewerlib;

// FT
public enum FileOperation
{
    Upload(0xFF00),
    CreateDir(0x01FF),
    Rename(0x02FF),
    Move(0x03FF),
    Delete(0x04FF),
    Download(0x0100);

    int code;
    
    FileOperation(final int byteCode)
    {
        code = byteCode;
    }
}
