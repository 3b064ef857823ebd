package com.ixnevan.remotecontrollib.gui.fragments;

/*
 * Marker interface for fragments on the back stack.
 */
public interface IBackStackFragment
{
}
