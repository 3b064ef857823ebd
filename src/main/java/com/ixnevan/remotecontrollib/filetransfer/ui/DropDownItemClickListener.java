/*
 * Click handler set by DropDownList.refreshItems when rows are rebuilt. It passes the item's index
 * to the list's listener and then closes the popup, or does nothing if no listener is set.
 */
package com.ixnevan.remotecontrollib.filetransfer.ui;

import android.view.View;

class DropDownItemClickListener implements View.OnClickListener {
  final DropDownList dropDownList;
  final int itemIndex;

  DropDownItemClickListener(DropDownList dropDownList, int itemIndex) {
    this.dropDownList = dropDownList;
    this.itemIndex = itemIndex;
  }

  public void onClick(View view) {
    if (dropDownList.listener != null) {
      dropDownList.listener.onItemSelected(itemIndex);
      dropDownList.popupWindow.dismiss();
    }
  }
}
