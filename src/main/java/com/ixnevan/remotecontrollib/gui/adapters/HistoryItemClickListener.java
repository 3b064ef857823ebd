/*
 * Connects to the tapped history entry through whichever fragment the main container shows. A
 * ConnectFragment gets the id and then a connectToPartner call; a FiletransferConnectMainFragment
 * leads to the FiletransferConnectFragment in the filetransfer_main container, which gets the id
 * as login name and a login request. Any other fragment gets nothing, and after adapter.release()
 * the click only logs.
 */
package com.ixnevan.remotecontrollib.gui.adapters;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.gui.fragments.ConnectFragment;
import com.ixnevan.remotecontrollib.gui.fragments.filetransfer.FiletransferConnectFragment;
import com.ixnevan.remotecontrollib.gui.fragments.filetransfer.FiletransferConnectMainFragment;
import com.ixnevan.teamviewerlib.HtmlLogger;

class HistoryItemClickListener implements View.OnClickListener
{
  final ConnectHistoryAdapter adapter;
  final int position;

  HistoryItemClickListener(ConnectHistoryAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v)
  {
    if (adapter.context == null)
    {
      HtmlLogger.debug("ConnectHistoryAdapter", "getView: context is null");
      return;
    }

    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(adapter.context);
    // The stored password is used only when this preference is on and the entry has one; otherwise
    // password keeps its initial value.
    boolean rememberHistoryPassword = settings.getBoolean("REMEMBER_HISTORY_PASSWORD", false);

    String password = "";
    String historyPwd = adapter.getEntry(position).getPassword();
    if (rememberHistoryPassword && historyPwd != null)
      password = historyPwd;

    Fragment f = ((FragmentActivity) adapter.context).getSupportFragmentManager().findFragmentById(ViewIds.main);
    if (f instanceof ConnectFragment)
    {
      ConnectFragment c = (ConnectFragment) f;
      String id;
      // Ordinary entries pass their numeric id as plain text, so 123456789 becomes "123456789"
      // without the spaces the drop-down shows.
      if (adapter.getEntry(position).getId() != 77L) // Id 77 is reserved for
                                               // IP connections
      {
        id = String.valueOf(adapter.getEntry(position).getId());
      }
      else
      {
        id = adapter.getEntry(position).getTargetIp();
      }

      c.setEnteredId(id);
      c.connectToPartner(id, password);
    }
    else if (f instanceof FiletransferConnectMainFragment)
    {
      // The login fragment lives in its own container, so it is looked up there rather than taken
      // from the main fragment.
      f = ((FragmentActivity) adapter.context).getSupportFragmentManager().findFragmentById(ViewIds.filetransfer_main);
      FiletransferConnectFragment connectFragment = (FiletransferConnectFragment) f;
      String id;
      if (adapter.getEntry(position).getId() != 77L) // Id 77 is reserved for
                                               // IP connections
      {
        id = String.valueOf(adapter.getEntry(position).getId());
      }
      else
      {
        id = adapter.getEntry(position).getTargetIp();
      }

      connectFragment.setLoginName(id);
      connectFragment.sendLoginRequest(id, password);
    }
  }
}
