/*
 * Shows the current HTML log file in a WebView, with buttons to email the log, refresh it, change
 * the log level or clear it. Each button delegates to a small listener class holding this
 * fragment, and several of them call back into reloadLog. reloadLog works only while the view
 * exists. The public fields infoPositive and clearLogDialogPositive are found by name through
 * reflection when dialogs register button listeners, so their names and public visibility must
 * stay as they are.
 */
package com.ixnevan.commonresourcelib.gui.info;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnevan.commonresourcelib.CommonResourceIds;
import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.Layout;
import com.ixnevan.commonresourcelib.Menu2;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarHelper;
import com.ixnevan.commonresourcelib.gui.dialogfrag.DialogEventFragment;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;

public class EventLogFragment extends DialogEventFragment
{
    /**
     * Listeners are created once per fragment instance and reused each time the view is recreated.
     */
    private View.OnClickListener sendEmailListener = new SendEmailClickListener(this);
    private View.OnClickListener refreshListener = new RefreshClickListener(this);
    private View.OnClickListener logLevelListener = new LogLevelClickListener(this);
    private View.OnClickListener clearLogListener = new ClearLogClickListener(this);
	private WebView logView = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		// setup action bar
		FragmentActivity activity = getActivity();
		// A host that is not an ActionBarActivity still gets the view; only the action-bar setup
		// is skipped and an error is logged.
		if(activity instanceof ActionBarActivity) 
		{
	        ActionBarActivity actionBarActivity = (ActionBarActivity) activity;
	        ActionBarHelper actionBarHelper = actionBarActivity.getActionBarHelper();
	        if (actionBarHelper != null)
	            actionBarHelper.setUpShown(true);
	        else
	            HtmlLogger.error("ShowEventLogFragment", "ActionBarHelper is null!");
	        actionBarActivity.setTitle(CommonResourceIds.options_ShowEventlog);
		    actionBarActivity.setMenuId(Menu2.empty_menu);
		    actionBarActivity.setBackEnabled(true);
		    actionBarActivity.refreshMenu();
		} 
		else 
		    HtmlLogger.error("ShowEventLogFragment", "Activity is not an ActionBarActivity!");

        View view = inflater.inflate(Layout.fragment_showeventlog, container, false);
        WebView log = (WebView) view.findViewById(Id.logEventWebView);
        
        WebSettings settings = log.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(false);
        log.invokeZoomPicker();
        
        // The path is the app's files directory plus the logger's file name. Without an activity
        // nothing is loaded and the WebView stays empty.
        if(activity != null)
           	log.loadUrl("file://" + activity.getFilesDir().getAbsolutePath() + "/" + HtmlLogger.getLogFileName());
        else
        	HtmlLogger.error("ShowEventLogFragment", "Activity is null!");
        
        // Kept so reloadLog can reach the WebView, and cleared again in onDestroyView.
        logView = log;
        
        // Set up click listeners for all the buttons 
        view.findViewById(Id.logEvent_SendEmail).setOnClickListener(sendEmailListener);
        view.findViewById(Id.logEvent_Refresh).setOnClickListener(refreshListener);
        view.findViewById(Id.logEvent_LogLevel).setOnClickListener(logLevelListener);
        view.findViewById(Id.logEvent_ClearLog).setOnClickListener(clearLogListener);
        
        return view;
    }
	
	/**
	 * Drops the WebView after super.onDestroyView() has run, so later reloads only log an error.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		logView = null;
	}
	
	/**
	 * Package-private entry point for the button and dialog listeners. When no view exists it logs
	 * an error and does nothing else.
	 */
	final void reloadLog()
	{
		if(logView != null)
			logView.reload();
		else
			HtmlLogger.error("ShowEventLogFragment", "WebView is null!");
	}
	
	/**
	 * Public and named exactly like the listener names used in SendEmailClickListener and
	 * ClearLogClickListener, because the dialog builder finds them with getField.
	 */
	public DialogButtonListener infoPositive = new InfoPositiveListener(this);
	public DialogButtonListener clearLogDialogPositive = new ClearLogPositiveListener(this);
}
