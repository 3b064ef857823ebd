package com.ixnevan.teamviewerlib.display;

/**
 * Told which part of the remote screen bitmap changed after an update was decoded.
 */
public interface ScreenUpdateListener
{
    void onUpdate(int left, int top, int right, int bottom);
}
