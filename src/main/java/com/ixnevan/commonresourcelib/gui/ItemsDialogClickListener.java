package com.ixnevan.commonresourcelib.gui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the clicked list position to the dialog's listener and closes the dialog.
 */
class ItemsDialogClickListener implements AdapterView.OnItemClickListener {
    final ItemsDialogCallback dialog;

    ItemsDialogClickListener(ItemsDialogCallback dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.listener != null)
            dialog.listener.onClick(dialog.getDialog(), position);
        dialog.dismiss();
    }
}
