/*
 * Shows the HtmlLogger event log file in a WebView with zoom controls and JavaScript off. It wires
 * send, refresh, log level and clear buttons to listeners built with this fragment.
 */
package com.ixnevan.remotecontrollib.gui.optionsfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnevan.commonresourcelib.gui.dialogs.FragmentUsingDialog;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.gui.customactionbar.ActionBarActivity;
import com.ixnevan.teamviewerlib.HtmlLogger;

public class ShowEventLogFragment extends FragmentUsingDialog
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The host activity must be an ActionBarActivity, or the cast throws. Up navigation is
		// enabled only when the activity supplies a helper.
		if(((ActionBarActivity) getActivity()).getActionBarHelper() != null)
			((ActionBarActivity) getActivity()).getActionBarHelper().setDisplayHomeAsUpEnabled(true);
		
		View myView = inflater.inflate(LayoutIds.activity_showeventlog, container, false);
		
		getActivity().setTitle(StringResources.options_ShowEventlog);

		WebView wView = (WebView) myView.findViewById(ViewIds.logEventWebView);
		WebSettings wSettings = wView.getSettings();
	    wSettings.setBuiltInZoomControls(true);
	    wSettings.setJavaScriptEnabled(false);

		wView.loadUrl("file://" + getActivity().getFilesDir().getAbsolutePath()  + "/" + HtmlLogger.getLogFileName());
		// Asks the WebView to show its zoom controls right away, instead of waiting for a touch.
		wView.invokeZoomPicker();
		
		myView.findViewById(ViewIds.logEvent_SendEmail).setOnClickListener(sendEmailListener);
		// Each button gets its own listener object, created when the fragment was constructed.
		myView.findViewById(ViewIds.logEvent_Refresh).setOnClickListener(refreshListener);
		myView.findViewById(ViewIds.logEvent_LogLevel).setOnClickListener(logLevelListener);
		myView.findViewById(ViewIds.logEvent_ClearLog).setOnClickListener(clearLogListener);
		
		return myView;
	}
	
	/**
	 * The field initialisers run before onCreateView, so the listeners already exist when the
	 * buttons are wired.
	 */
	private View.OnClickListener sendEmailListener = new SendEventLogListener(this);
	
	private View.OnClickListener refreshListener = new RefreshEventLogListener(this);
	
	private View.OnClickListener logLevelListener = new LogLevelClickListener(this);
	
	private View.OnClickListener clearLogListener = new ClearEventLogListener(this);
	
	/**
	 * Dialog button listener bound to this fragment, held in a public field so code outside the
	 * class can reach it.
	 */
	public com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener infoPositive = new EventLogInfoListener(this);
}
