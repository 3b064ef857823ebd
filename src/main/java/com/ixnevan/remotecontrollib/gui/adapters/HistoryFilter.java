/*
 * Narrows the history drop-down to entries whose id text, or target IP for id 77, starts with the
 * typed text without being equal to it. Filter runs performFiltering on a worker thread and
 * publishResults on the UI thread, which copies the matches into adapter.filteredHistory and
 * notifies the adapter.
 */
package com.ixnevan.remotecontrollib.gui.adapters;

import android.widget.Filter;

import com.ixnevan.teamviewerlib.ConnectionEntryWithIPs;

import java.util.ArrayList;

class HistoryFilter extends Filter
{
  final ConnectHistoryAdapter adapter;
  private ArrayList           matches = new ArrayList();

  HistoryFilter(ConnectHistoryAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  protected FilterResults performFiltering(CharSequence constraint)
  {
    FilterResults results = new FilterResults();

    // A null constraint is treated as empty text.
    constraint = constraint == null ? "" : constraint;

    if (constraint != null)
    {
      // A fresh list on each run, so results already handed to publishResults are not changed by a
      // later run.
      matches = new ArrayList();
      if (adapter.fullHistory != null && adapter.fullHistory.length > 0)
      {
        for (int i = 0; i < adapter.fullHistory.length; ++i)
        {
          String s = String.valueOf(adapter.fullHistory[i].getId());
          if (s.equals(String.valueOf(77)))
          {
            s = adapter.fullHistory[i].getTargetIp();
          }

          // Typing "12" keeps an entry "123456" but drops an entry "12" itself.
          if (s.startsWith(constraint.toString()) && !s.equals(constraint.toString()))
            matches.add(adapter.fullHistory[i]);
        }
      }

      results.values = matches;
      results.count = matches.size();
    }
    return results;
  }

  @Override
  protected void publishResults(CharSequence constraint, FilterResults results)
  {
    ArrayList matches = (ArrayList) results.values;
    if (matches != null)
    {
      // Copied into a new array so the adapter holds its own snapshot of the matches list.
      adapter.filteredHistory = new ConnectionEntryWithIPs[matches.size()];
      for (int i = 0; i < matches.size(); ++i)
        adapter.filteredHistory[i] = (ConnectionEntryWithIPs) matches.get(i);
      adapter.notifyDataSetChanged();
    }
  }
}
