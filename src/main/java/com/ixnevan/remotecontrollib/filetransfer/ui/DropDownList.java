/*
 * Focusable popup that lists ClipItem titles with one-pixel separators between rows. It opens
 * below an anchor view, or above it near the bottom of the screen. items mirrors the rows in
 * itemsContainer: addItem appends one row, and removeItem rebuilds every row through refreshItems.
 * A tapped row reports its ClipItem index, not its position, to the listener and closes the popup.
 */
package com.ixnevan.remotecontrollib.filetransfer.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.ColorResources;
import com.ixnevan.remotecontrollib.DimenResources;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StyleIds;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

import java.util.ArrayList;
import java.util.List;

public class DropDownList {

  /**
   * Package-private so the click handlers can read it at click time; setListener after rows exist
   * still applies.
   */
  DropDownListener listener;
  PopupWindow popupWindow;
  private Context context;
  /**
   * The order of this list is the order of the rows.
   */
  private List<ClipItem> items = new ArrayList<ClipItem>();

  private View contentView;
  private ViewGroup itemsContainer;

  public DropDownList(Context context) {
    this.context = context;
    popupWindow = new PopupWindow(this.context);
    popupWindow.setBackgroundDrawable(new BitmapDrawable(TVApplication.getInstance().getResources()));
    popupWindow.setTouchable(true);
    // Focusable, so the popup takes key focus while it is open.
    popupWindow.setFocusable(true);

    LayoutInflater layoutInflater =
        (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    contentView = (ViewGroup) layoutInflater.inflate(LayoutIds.dropdownlist_layout, null);
    itemsContainer = (ViewGroup) contentView.findViewById(ViewIds.dropdownlist_items);

    popupWindow.setContentView(contentView);
  }

  private void refreshItems() {
    // Rows are rebuilt from scratch, so removing one item also drops and re-adds every separator.
    itemsContainer.removeAllViews();
    for (ClipItem item : items) {
      String itemTitle = item.getTitle();
      LayoutInflater layoutInflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      View itemView = layoutInflater.inflate(LayoutIds.dropdownlist_item, null);
      TextView headerTextView =
          (TextView) itemView.findViewById(ViewIds.dropdownlist_item_title);

      if (itemTitle != null) {
        headerTextView.setText(itemTitle);
      } else {
        headerTextView.setVisibility(View.GONE);
      }

      int itemIndex = item.getIndex();
      // The listener is set on the title view, not on the whole row.
      headerTextView.setOnClickListener(new DropDownItemClickListener(this, itemIndex));
      itemView.setFocusable(true);
      itemView.setClickable(true);

      // A separator goes before every row but the first: three items give item, separator, item,
      // separator, item, five children in all.
      if (itemsContainer.getChildCount() > 0) {
        addSeparator();
      }

      itemsContainer.addView(itemView);
    }

    contentView.invalidate();
  }

  private void applyAnimation(boolean expanedUpwards) {
    popupWindow.setAnimationStyle(StyleIds.DropDownList_Animations_SlideDown);
  }

  private void addSeparator() {
    Resources resources = TVApplication.getInstance().getResources();
    View separator = new View(context);
    separator.setBackgroundColor(resources.getColor(ColorResources.lightGrey));
    // The width comes from the clip drop-down dimension, and the height is one pixel.
    separator.setLayoutParams(new LayoutParams((int) context.getResources().getDimension(
        DimenResources.filetransfer_clip_dropdown_width), 1));
    itemsContainer.addView(separator);
  }

  public void showAt(View focusedView, View anchor) {
    // Measured before showing so listHeight is known for the above-or-below choice.
    contentView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    popupWindow.setContentView(contentView);
    popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
    popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

    int[] location = new int[2];
    // anchorRect holds the anchor's bounds in screen coordinates.
    anchor.getLocationOnScreen(location);

    Rect anchorRect = new Rect(location[0], location[1], location[0]
        + anchor.getWidth(), location[1] + anchor.getHeight());

    int listHeight = contentView.getMeasuredHeight();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getMetrics(displayMetrics);

    int screenHeight = displayMetrics.heightPixels;

    int posX = anchorRect.left;
    int posY = anchorRect.bottom;

    boolean onTop = false;
    // The list starts at the anchor's left edge shifted by its left padding, so it lines up with
    // the anchor's content.
    posX += anchor.getPaddingLeft();

    // Opens upward when the anchor's bottom plus the list height is more than 4/5 of the screen
    // height. On a 1920 px screen the limit is 1536, so a bottom of 1400 with a 200 px list opens
    // upward. The bottom is measured on the screen, not relative to the parent.
    if (anchorRect.bottom + listHeight > (screenHeight * 4) / 5) {
      onTop = true;

      // Opening upward puts the list's bottom on the anchor's top: a top of 1340 with a 200 px
      // list gives 1140.
      posY = anchorRect.top - listHeight;
    }

    applyAnimation(onTop);

    // Without a focused view, the resumed activity's decor view is the parent passed to
    // showAtLocation.
    if (focusedView == null) {
      focusedView = ActivityManager2.getInstance().getResumedActivity().getWindow().getDecorView();
    }

    popupWindow.showAtLocation(focusedView, Gravity.NO_GRAVITY, posX, posY);
  }

  public void setListener(DropDownListener listener) {
    this.listener = listener;
  }

  /**
   * Appends one row without rebuilding, using the same row layout and separator rule as
   * refreshItems.
   */
  public void addItem(ClipItem item) {
    items.add(item);
    String itemTitle = item.getTitle();
    LayoutInflater layoutInflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    View itemView = layoutInflater.inflate(LayoutIds.dropdownlist_item, null);

    TextView headerTextView = (TextView) itemView.findViewById(ViewIds.dropdownlist_item_title);

    if (itemTitle != null) {
      headerTextView.setText(itemTitle);
    } else {
      headerTextView.setVisibility(View.GONE);
    }

    int itemIndex = item.getIndex();
    headerTextView.setOnClickListener(new DropDownAddItemClickListener(this, itemIndex));
    itemView.setFocusable(true);
    itemView.setClickable(true);

    if (itemsContainer.getChildCount() > 0) {
      addSeparator();
    }

    itemsContainer.addView(itemView);
  }

  public void removeItem(ClipItem item) {
    // Removes the first equal item, then rebuilds all rows so separators stay only between rows.
    items.remove(item);
    refreshItems();
  }

}
