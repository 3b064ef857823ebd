/*
 * Subclass of TVFragment that adds no members or behavior.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.commonresourcelib.gui.fragments.TVFragment;

public class TVMainFragment extends TVFragment
{
}
