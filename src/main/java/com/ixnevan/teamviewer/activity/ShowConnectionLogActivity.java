/*
 * Shows the connection log file in a zoomable WebView with JavaScript turned off, and wires the
 * send-by-email and clear buttons to listener objects built with this activity. The file is read
 * from the app's private files directory under the name given by ConnectionLogFile. onStart and
 * onStop report the activity to TVApplication, but here the return value of onActivityStopped is
 * ignored.
 */
package com.ixnevan.teamviewer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnevan.teamviewer.AppState;
import com.ixnevan.teamviewer.ConnectionLogFile;
import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.TVApplication;

/**
 * Activity showing the connection log
 * 
 * 
 */
public class ShowConnectionLogActivity extends Activity
{
	/**
	 * Click handlers are created once per instance and attached to the two buttons in onCreate.
	 */
	private View.OnClickListener sendEmailListener = new SendConnectionLogListener(this);
	private View.OnClickListener clearLogListener = new ClearConnectionLogListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.logconnection);

		View sendEmailButton = this.findViewById(R.id.logConnection_SendEmail);
		sendEmailButton.setOnClickListener(this.sendEmailListener);
		View clearLogButton = this.findViewById(R.id.logConnection_ClearLog);

		clearLogButton.setOnClickListener(this.clearLogListener);

		WebView webview = (WebView) findViewById(R.id.logConnectionWebView);
		WebSettings webSettings = webview.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(false);
		String path;
		AppState.getInstance();
		path = this.getFilesDir().getAbsolutePath() + "/"
				+ ConnectionLogFile.getFileName();
		webview.loadUrl("file://" + path);
		// Shows the zoom controls right away instead of waiting for a touch.
		webview.invokeZoomPicker();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		TVApplication.getInstance().onActivityStarted(this);
	}

	@Override
	public void onStop()
	{
		TVApplication.getInstance().onActivityStopped(this);
		super.onStop();
	}



}
