/*
 * Clears the whole connection history when the delete row is tapped: both adapter arrays become
 * empty, so getCount returns 0, and the shared ConnectionHistory is cleared. It then hides the
 * history button of the fragment in the main container and closes the soft keyboard if a view has
 * focus, or logs otherwise. The casts require a FragmentActivity whose main fragment has a view.
 */
package com.ixnevan.remotecontrollib.gui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.ConnectionEntryWithIPs;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.HtmlLogger;

class HistoryDeleteClickListener implements View.OnClickListener
{
  final ConnectHistoryAdapter adapter;
  final Activity activity;

  HistoryDeleteClickListener(ConnectHistoryAdapter adapter, Activity activity)
  {
    this.adapter = adapter;
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    adapter.filteredHistory = new ConnectionEntryWithIPs[0];
    adapter.fullHistory = new ConnectionEntryWithIPs[0];
    ConnectionHistory.getInstance().clear();
    ((FragmentActivity) activity).findViewById(ViewIds.main).clearFocus();
    Button historyButton;
    Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(ViewIds.main);
    historyButton = (Button) f.getView().findViewById(ViewIds.historyButton);
    
    // Falls back to the file transfer screen's history button when the main fragment has no
    // historyButton view.
    if (historyButton == null)
    {
      historyButton = (Button) f.getView().findViewById(ViewIds.filetransfer_button_history);
    }
    
    historyButton.setVisibility(View.GONE);
    InputMethodManager m = (InputMethodManager) ((FragmentActivity) activity).getSystemService(Context.INPUT_METHOD_SERVICE);
    View v1 = activity.getCurrentFocus();
    if (v1 != null)
      m.hideSoftInputFromWindow(v1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    else
      HtmlLogger.info("ConnectHistoryAdapter", "onClick(): nothing focussed");
  }
}
