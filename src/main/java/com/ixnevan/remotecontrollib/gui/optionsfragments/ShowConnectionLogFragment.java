/*
 * Shows the connection log as a local HTML file in a WebView with zoom controls and JavaScript
 * off. It wires send-by-email and clear buttons to listener objects that are created with the
 * fragment instance.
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
import com.ixnevan.teamviewerlib.AppPaths;

public class ShowConnectionLogFragment extends FragmentUsingDialog
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The host activity must be an ActionBarActivity, or the cast throws. Up navigation is
		// enabled only when the activity supplies a helper.
		if(((ActionBarActivity) getActivity()).getActionBarHelper() != null)
			((ActionBarActivity) getActivity()).getActionBarHelper().setDisplayHomeAsUpEnabled(true);
		
		View myView = inflater.inflate(LayoutIds.activity_showconnectionlog, container, false);
		
		getActivity().setTitle(StringResources.options_ShowConnectionlog);

		myView.findViewById(ViewIds.logConnection_SendEmail).setOnClickListener(sendEmailListener);
		myView.findViewById(ViewIds.logConnection_ClearLog).setOnClickListener(clearLogListener);
		
		WebView wView = (WebView) myView.findViewById(ViewIds.logConnectionWebView);
		WebSettings wSettings = wView.getSettings();
		wSettings.setBuiltInZoomControls(true);
		wSettings.setJavaScriptEnabled(false);

		// Builds an absolute path in the app's private files directory from the log file name that
		// AppPaths supplies.
		String path = getActivity().getFilesDir().getAbsolutePath() + "/" +AppPaths.getInstance().getConnectionLog().getFileName();
		wView.loadUrl("file://" + path);
		wView.invokeZoomPicker();
		return myView;
	}
	
	/**
	 * The listeners are field initialisers, so they hold this fragment from construction, before
	 * any view exists.
	 */
	private View.OnClickListener sendEmailListener = new SendConnectionLogListener(this);
	
	private View.OnClickListener clearLogListener = new ClearConnectionLogListener(this);
	
	/**
	 * Dialog button listener bound to this fragment, held in a public field so code outside the
	 * class can reach it.
	 */
	public com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener infoPositive = new ConnectionLogInfoListener(this);
}
