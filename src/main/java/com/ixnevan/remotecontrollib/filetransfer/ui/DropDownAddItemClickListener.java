/*
 * Click handler set by DropDownList.addItem. It reads the list's listener at click time and passes
 * the ClipItem index, not the row position; with no listener the click does nothing and the popup
 * stays open.
 */
package com.ixnevan.remotecontrollib.filetransfer.ui;

import android.view.View;

class DropDownAddItemClickListener implements View.OnClickListener {
    final DropDownList dropDownList;
    final int itemIndex;

    DropDownAddItemClickListener(DropDownList dropDownList, int itemIndex) {
      this.dropDownList = dropDownList;
      this.itemIndex = itemIndex;
    }

    public void onClick(View v) {
      if (dropDownList.listener != null) {
        dropDownList.listener.onItemSelected(itemIndex);
        dropDownList.popupWindow.dismiss();
      }
    }
}
