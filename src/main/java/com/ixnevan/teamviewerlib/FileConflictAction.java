/*
 * Gives each possible answer to a file-transfer name conflict a fixed byte code, from None at 0 up
 * to Error at 7.
 */
package com.ixnevan.teamviewerlib;

// FT
public enum FileConflictAction
{
    None(0),
    Overwrite(1),
    OverwriteAll(2),
    Resume(3),
    ResumeAll(4),
    Skip(5),
    SkipAll(6),
    Error(7);
    
    byte code;
    
    FileConflictAction(final int byteCode)
    {
        code = (byte) byteCode;
    }

    public final byte getCode()
    {
        return code;
    }
}
