/*
 * Floating popup pinned to the top right of an activity window that shows a selection count and a
 * clip button, plus a drop-down list of ClipItems opened next to that button. The constructor
 * builds the popup, reads both offsets and creates the list. show() posts ClipCountUpdater and
 * ClipPopupShower to the UI thread, and these read the package-private activity, popupWindow,
 * offsetX, offsetY and clipCount fields. Call setClipCount before show so the posted update sees
 * the new value.
 */
package com.ixnevan.remotecontrollib.filetransfer.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.DimenResources;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StyleIds;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

public class ClipPopup {

  Activity activity;
  PopupWindow popupWindow;
  /**
   * Pixel offsets from dimension resources, truncated by the int cast. X counts inward from the
   * right edge because the popup is placed with RIGHT gravity.
   */
  int offsetX;
  int offsetY;
  int clipCount = 0;

  private View contentView;

  private DropDownList dropDownList;

  public ClipPopup(Activity activity) {
    this.activity = activity;
    popupWindow = new PopupWindow(this.activity);
    popupWindow.setBackgroundDrawable(new BitmapDrawable(TVApplication.getInstance().getResources()));
    popupWindow.setTouchable(true);
    // Not focusable, so the activity's views keep key focus while the popup is open.
    popupWindow.setFocusable(false);
    popupWindow.setOutsideTouchable(false);

    LayoutInflater layoutInflater =
        (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    contentView = (ViewGroup) layoutInflater.inflate(LayoutIds.popupwindow_filetransfer_clip, null);

    offsetX = (int) activity.getResources().getDimension(DimenResources.filetransfer_clip_offset_right_x);
    offsetY = (int) activity.getResources().getDimension(DimenResources.filetransfer_clip_offset_y);

    popupWindow.setContentView(contentView);
    popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
    popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
    dropDownList = new DropDownList(this.activity);
  }

  public void show() {
    TextView clipCountView =
        (TextView) contentView.findViewById(ViewIds.clip_selectioncount);
    // The count is refreshed even when the popup is already showing; only the show step is skipped
    // then.
    activity.runOnUiThread(new ClipCountUpdater(this, clipCountView));
    popupWindow.setAnimationStyle(StyleIds.Clip_Animation_FadeMedium);
    if (!popupWindow.isShowing())
      activity.runOnUiThread(new ClipPopupShower(this));
  }

  public void setClipClickListener(View.OnClickListener listener) {
    popupWindow.getContentView()
        .findViewById(ViewIds.filetransfer_clip)
        .setOnClickListener(listener);
  }

  /**
   * Replaces only the X offset. It takes effect the next time a hidden popup is shown; a visible
   * popup is not moved.
   */
  public void setOffsetResource(int resourceId) {
    offsetX = (int) activity.getResources().getDimension(resourceId);
  }

  public void setListener(DropDownListener listener) {
    dropDownList.setListener(listener);
  }

  public void addDropDownItem(ClipItem item) {
    dropDownList.addItem(item);
  }

  public void hide() {
    popupWindow.dismiss();
  }

  public void setClipCount(int items) {
    clipCount = items;
  }

  public void removeDropDownItem(ClipItem item) {
    dropDownList.removeItem(item);
  }

  public void showAtFocus() {
    // Uses the currently resumed activity, not the one passed to the constructor. A null current
    // focus is replaced by the decor view inside showAt.
    Activity activity = ActivityManager2.getInstance().getResumedActivity();
    if (activity != null) {
      if (dropDownList == null)
        dropDownList = new DropDownList(activity);
      dropDownList.showAt(activity.getCurrentFocus(), contentView.findViewById(ViewIds.filetransfer_clip));
    }
  }

  public View getContentView() {
    return contentView;
  }
}
