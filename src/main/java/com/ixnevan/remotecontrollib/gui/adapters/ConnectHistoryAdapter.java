/*
 * Backs a history drop-down in which each row shows a past connection entry and one extra last row
 * clears the history. Entries are copied into fullHistory once; HistoryFilter swaps
 * filteredHistory for its matches and HistoryDeleteClickListener empties both, and counting, items
 * and views all read filteredHistory rather than the list handed to the superclass. Entry rows get
 * a HistoryItemClickListener for their position, and the last row gets the shared delete listener.
 */
package com.ixnevan.remotecontrollib.gui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.Drawable2;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.ConnectionEntryWithIPs;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class ConnectHistoryAdapter extends ArrayAdapter
{
  /**
   * Gives null for the delete row, whose position equals the array length.
   */
  public final ConnectionEntryWithIPs getEntry(final int position)
  {
    return position < filteredHistory.length ? (ConnectionEntryWithIPs) filteredHistory[position] : null;
  }

  ConnectionEntryWithIPs[]   fullHistory;
  ConnectionEntryWithIPs[]   filteredHistory;
  private HistoryFilter      filter;
  private View.OnClickListener deleteListener;
  Context                    context;
  private DecimalFormat      countFormat;
  private DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();

  public ConnectHistoryAdapter(Activity listener, int layout, List historyItems)
  {
    super(listener, layout, historyItems);
    fullHistory = new ConnectionEntryWithIPs[historyItems.size()];
    for (int i = 0; i < historyItems.size(); ++i)
      fullHistory[i] = (ConnectionEntryWithIPs) historyItems.get(i);
    filteredHistory = fullHistory;
    context = listener;
    filter = new HistoryFilter(this);
    deleteListener = new HistoryDeleteClickListener(this, listener);
    
    // With the pattern ",###" digits are grouped in threes by a space, so id 123456789 shows as
    // "123 456 789".
    formatSymbols.setGroupingSeparator(' ');
    countFormat = new DecimalFormat(",###", formatSymbols);
  }

  /**
   * Drops all references; getCount then returns 0, so the list asks for no rows.
   */
  public void release()
  {
    context = null;
    deleteListener = null;
    filter = null;
    filteredHistory = null;
    fullHistory = null;
  }

  @Override
  public final int getCount()
  {
    // Three entries give 4 rows, positions 0 to 2 for entries and 3 for the delete row; with no
    // entries even the delete row is left out.
    return filteredHistory == null || filteredHistory.length <= 0 ? 0 : filteredHistory.length + 1;
  }

  @Override
  public final Filter getFilter()
  {
    return filter;
  }

  @Override
  public Object getItem(int position)
  {
    return getEntry(position);
  }

  @Override
  public final View getView(final int position, View convertView, ViewGroup parent)
  {
    View v = convertView;
    if (v == null)
    {
      LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      v = vi.inflate(LayoutIds.autocompletetextview_history_dropdown, null);
    }

    if (position == filteredHistory.length)
    {
      ((ImageView) v.findViewById(ViewIds.imageViewHistory)).setVisibility(View.INVISIBLE);
      ((TextView) v.findViewById(ViewIds.historyText)).setText(context.getString(StringResources.deleteHistory));
      v.setOnClickListener(deleteListener);
    }
    else
    {
      ImageView img = ((ImageView) v.findViewById(ViewIds.imageViewHistory));
      // Reset to VISIBLE because a recycled view may come from the delete row, which hid the
      // image.
      img.setVisibility(View.VISIBLE);
      img.setImageResource(Drawable2.history_dropdown_icon_computer);
      v.setOnClickListener(new HistoryItemClickListener(this, position));
      TextView descriptor = (TextView) v.findViewById(ViewIds.historyText);
      long id = getEntry(position).getId();
      // The id is formatted by way of a String and a Double; entries with id 77 show their target
      // IP instead of the grouped number.
      String s = countFormat.format(Double.valueOf((String.valueOf(id))));
      descriptor.setText(id == 77L ? getEntry(position).getTargetIp() : s);
    }
    return v;
  }
}
