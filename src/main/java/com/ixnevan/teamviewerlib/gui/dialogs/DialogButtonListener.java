package com.ixnevan.teamviewerlib.gui.dialogs;

/**
 * Handles a click on one button of a dialog. Registered by field name through DialogBuilder.addClickListener.
 */
public interface DialogButtonListener
{
    void onButtonClick(DialogCallback dialog);
}
