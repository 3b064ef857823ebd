package com.ixnevan.remotecontrollib.gui.connectionlog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarHelper;
import com.ixnevan.commonresourcelib.gui.dialogfrag.DialogEventFragment;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;

/**
 * This fragment shows the connection log in a web view.
 */
public class ConnectionLogFragment extends DialogEventFragment
  {
  /**
   * Create the Fragment
   * @param inflater create views
   * @param container parent view
   * @param savedInstanceState saved state
   * @return the inflated view
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    // Starts as null but is always assigned by inflate before any use.
    View layout = null;

    // The result of getActivity() is cast to ActionBarActivity; any other type throws ClassCastException
    // here, and null fails on the next line.
    ActionBarActivity parentActivity = (ActionBarActivity) getActivity();        
    ActionBarHelper helper = parentActivity.getActionBarHelper();
    
    // The helper may be null; in that case the up indicator is simply left unset.
    if( helper != null )
      {
      helper.setUpShown(true);
      }
    
    layout = inflater.inflate(LayoutIds.fragment_showconnectionlog, container, false);
    parentActivity.setTitle(StringResources.options_ShowConnectionlog);
    
    layout.findViewById(ViewIds.logConnection_SendEmail).setOnClickListener(sendEmailListener);
    layout.findViewById(ViewIds.logConnection_ClearLog).setOnClickListener(clearLogListener);
    
    WebView viewConnectionLog = (WebView) layout.findViewById(ViewIds.logConnectionWebView);
    WebSettings settings = viewConnectionLog.getSettings();
    // With null settings the log is still loaded, only without zoom controls or the JavaScript
    // setting.
    if (settings != null)
      {
      settings.setBuiltInZoomControls(true);
      settings.setJavaScriptEnabled(false);
      }
    else
      {
      HtmlLogger.error("ShowConnectionLogFragment", "onCreateView: websettings null");
      }    
    
    String logName = ConnectionHistory.getInstance().getFileWriter().getFileName();
    String filepath = parentActivity.getFilesDir().getAbsolutePath();
    filepath += "/" + logName;
    viewConnectionLog.loadUrl("file://" + filepath);
    viewConnectionLog.invokeZoomPicker();
    
    return layout;
    }
  
  /**
   * listener
   */
  private View.OnClickListener sendEmailListener = new SendEmailListener(this);
  
  /**
   * listener
   */
  private View.OnClickListener clearLogListener = new ClearLogListener(this);
  
  /**
   * dialog listener
   */
  public DialogButtonListener infoPositive = new InfoDialogListener(this);
  
  /**
   * dialog listener
   */
  public DialogButtonListener clearLogDialogPositive = new ClearLogDialogListener(this);

  }
