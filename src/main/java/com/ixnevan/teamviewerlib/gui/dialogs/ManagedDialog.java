package com.ixnevan.teamviewerlib.gui.dialogs;

/**
 * A dialog whose id and button clicks are handled by the DialogManager.
 */
public interface ManagedDialog extends DialogCallback
{
}
