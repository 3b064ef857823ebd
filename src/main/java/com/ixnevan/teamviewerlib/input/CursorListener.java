package com.ixnevan.teamviewerlib.input;

/**
 * Told when the remote cursor changes its image or position.
 */
public interface CursorListener
{
    void onCursorChanged();
}
