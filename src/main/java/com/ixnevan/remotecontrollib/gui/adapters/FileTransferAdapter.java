/*
 * Renders transfer files as rows with name, type icon and, in selection mode, a checkbox, binding
 * listeners to each row's position. Taps go through FileRowClickListener to the list view, long
 * presses through FileRowLongClickListener to the fragment and context menu, and checkbox taps
 * through FileCheckClickListener, which flips the file's flag and calls the OnFileCheckedListener.
 * Those listeners read the package-visible activity, listView, files and listener fields.
 */
package com.ixnevan.remotecontrollib.gui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.Drawable2;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.filetransfer.TVFile;
import com.ixnevan.teamviewerlib.filetransfer.TVFile.FileType;

import java.util.ArrayList;

public class FileTransferAdapter extends BaseAdapter
{
  Activity          activity;
  /**
   * The same list object the caller passed; getFiles returns it as is, so callers see and change
   * the adapter's data.
   */
  public ArrayList  files;
  ListView          listView;
  OnFileCheckedListener listener;
  private boolean         selectionMode;

  public FileTransferAdapter(Activity activity, ListView listView, ArrayList files, OnFileCheckedListener listener, boolean selectionMode)
  {
    this.activity = activity;
    this.files = files;
    this.listView = listView;
    this.listener = listener;
    this.selectionMode = selectionMode;
  }

  public TVFile getFile(int position)
  {
    TVFile ret = null;

    if (position >= 0 && position < files.size())
    {
      ret = (TVFile) files.get(position);
    }
    return ret;
  }
  
  public ArrayList getFiles()
  {
    return files;
  }


  
  /**
   * Does not notify the view; rows take on the new mode at their next getView.
   */
  public void setSelectionMode(boolean selectionMode)
  {
    this.selectionMode = selectionMode;
  }

  @Override
  public int getCount()
  {
    return files.size();
  }

  @Override
  public Object getItem(int position)
  {
    return getFile(position);
  }

  @Override
  public long getItemId(int position)
  {
    // Always 0, which FileRowClickListener passes on as the clicked id.
    return 0;
  }

  @Override
  public synchronized View getView(int position, View convertView, ViewGroup parent)
  {
    final View row;
    
    if (convertView == null)
    {
      LayoutInflater inflater = LayoutInflater.from(activity);
      row = inflater.inflate(LayoutIds.listitem_filetransfer, null);
    }
    else
    {
      row = convertView;
    }
    
    String label = ((TVFile) files.get(position)).getName();
    TextView labelView = (TextView) row.findViewById(ViewIds.filetransfer_name);
    labelView.setText(label);

    final int pos = position;
    
    final LinearLayout layout = (LinearLayout) row.findViewById(ViewIds.filetransfer_row);
    // New listeners on each bind, since a recycled row may now show another position.
    layout.setOnClickListener(new FileRowClickListener(this, row, pos));
    
    layout.setOnLongClickListener(new FileRowLongClickListener(this, pos));

    
    LinearLayout checkBoxLayout = (LinearLayout) row.findViewById(ViewIds.filetransfer_checkbox_layout);
    final CheckBox checkBox = (CheckBox) row.findViewById(ViewIds.filetransfer_checkbox);
    
    // Outside selection mode the checkbox area is hidden and its listener removed, dropping any
    // that a recycled row still holds.
    if (!selectionMode)
    {
      checkBoxLayout.setVisibility(View.INVISIBLE);
      checkBoxLayout.setOnClickListener(null);
    }
    else
    {
      checkBoxLayout.setVisibility(View.VISIBLE);
      // The checkbox shows the file's stored flag, so a recycled checkbox does not keep another
      // file's state.
      checkBox.setChecked(((TVFile) files.get(position)).isChecked());
      checkBoxLayout.setOnClickListener(new FileCheckClickListener(this, checkBox, pos));
    }

    ImageView imgView = (ImageView) row.findViewById(ViewIds.filetransfer_image);
    
    if (((TVFile) files.get(position)).getFileType() == FileType.File)
    {
      imgView.setImageResource(Drawable2.filetransfer_icon_file);
    }
    else if (((TVFile) files.get(position)).getFileType() == FileType.Directory)
    {
      imgView.setImageResource(Drawable2.filetransfer_icon_folder);
    }
    else if (((TVFile) files.get(position)).getFileType() == FileType.Drive)
    {
      // Drives get the folder icon and no checkbox even in selection mode, because this branch
      // runs after the selection branch and hides it again.
      imgView.setImageResource(Drawable2.filetransfer_icon_folder);
      checkBoxLayout.setVisibility(View.INVISIBLE);
      checkBoxLayout.setOnClickListener(null); 
    }
    else
    {
      // Other types clear the image so a recycled row shows no leftover icon.
      imgView.setImageDrawable(null);
    }

    return row;
  }
}
