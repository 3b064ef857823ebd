package com.ixnevan.teamviewerlib.gui.dialogs;

/**
 * One listener registered for one dialog button.
 */
class Registration
{
    final DialogButtonListener listener;
    final TVDialogListenerMetaData metaData;

    Registration(DialogButtonListener listener, TVDialogListenerMetaData metaData)
    {
        this.listener = listener;
        this.metaData = metaData;
    }
}
