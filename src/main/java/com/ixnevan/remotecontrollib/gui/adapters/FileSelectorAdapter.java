/*
 * Shows a list of TVFile objects as drop-down rows with the file name and a visible image view,
 * reusing convertView when one is given.
 */
package com.ixnevan.remotecontrollib.gui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.filetransfer.TVFile;

import java.util.List;

public class FileSelectorAdapter extends BaseAdapter
{
  private Context         context;
  /**
   * Holds the same list object the caller passed in; getView reads it directly.
   */
  public List             files;

  public FileSelectorAdapter(Context context, List files)
  {
    this.context = context;
    this.files = files;
  }

  public TVFile getFile(int position)
  {
    TVFile ret = null;

    // Null for any position outside 0 to size - 1, instead of an exception.
    if (position >= 0 && position < files.size())
    {
      ret = (TVFile) files.get(position);
    }
    return ret;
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
    // All ids are 0, so they cannot tell rows apart.
    return 0;
  }

  /**
   * Synchronized on this adapter, so two getView calls on it do not overlap; position is expected
   * below files.size().
   */
  @Override
  public synchronized View getView(int position, View convertView, ViewGroup parent)
  {
    View row;

    if (convertView == null)
    {
      LayoutInflater inflater = LayoutInflater.from(context);
      row = inflater.inflate(LayoutIds.actionbar_compat_dropdown_item, null);
    }
    else
    {
      row = convertView;
    }

    // The image view is made visible on every bind; this adapter never hides it.
    TextView labelView = (TextView) row.findViewById(ViewIds.actionbar_dropdown_item_text);
    ((ImageView) row.findViewById(ViewIds.actionbar_dropdown_item_image)).setVisibility(View.VISIBLE);

    String label = ((TVFile) files.get(position)).getName();
    labelView.setText(label);

    return row;
  }
}
