package com.ixnevan.teamviewerlib.gui.dialogs;

import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * Creates the dialogs of the app and wires their button listeners, which are found by field name.
 */
public interface DialogBuilder
{
    /**
     * @return a new plain dialog
     */
    DialogCallback setPositiveButton();

    /**
     * @return a new dialog for the input method choice
     */
    DialogCallback setNegativeButton();

    /**
     * @return a new dialog with a line input preset with the text
     */
    DialogCallback setMessage(String msg);

    /**
     * @return a new dialog showing the web page
     */
    DialogCallback setTitle(String msg);

    DialogCallback setItems(String[] items, DialogInterface.OnClickListener listener);

    DialogCallback setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener);

    /**
     * registers the public DialogButtonListener field eventHandler.(name of the metadata)
     */
    void addClickListener(Object eventHandler, TVDialogListenerMetaData metaData);

    void removeClickListener(Object eventHandler, TVDialogListenerMetaData metaData);

    /**
     * lets the negative button of the dialog with this result code close it
     */
    void dismissByType(int resultCode);
}
