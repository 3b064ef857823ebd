package com.ixnevan.teamviewer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.TVApplication;

/**
 * Activity showing the event log
 * 
 * 
 */
public class ShowEventLogActivity extends Activity
{
	private View.OnClickListener sendEmailListener = new SendEventLogListener(this);
	private View.OnClickListener refreshListener = new RefreshEventLogListener(this);
	private View.OnClickListener logLevelListener = new EventLogLevelListener(this);
	private View.OnClickListener clearLogListener = new ClearEventLogListener(this);


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logevent);


		WebView webview = (WebView) findViewById(R.id.logEventWebView);
		WebSettings webSettings = webview.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(false);
		webview.loadUrl("file://" + this.getFilesDir().getAbsolutePath() + "/"
				+ HtmlLogger.getLogFileName());
        webview.invokeZoomPicker();
		View sendEmailButton = this.findViewById(R.id.logEvent_SendEmail);
		sendEmailButton.setOnClickListener(sendEmailListener);
		View refreshButton = this.findViewById(R.id.logEvent_Refresh);
		refreshButton.setOnClickListener(refreshListener);
		View logLevelButton = this.findViewById(R.id.logEvent_LogLevel);
		logLevelButton.setOnClickListener(logLevelListener);
		View clearLogButton = this.findViewById(R.id.logEvent_ClearLog);
		clearLogButton.setOnClickListener(clearLogListener);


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
		
		// update the log view
		WebView webview = (WebView) findViewById(R.id.logEventWebView);
		// onRestart runs only after onStop, so the reload picks up what was logged while the
		// screen was hidden; a first start relies on the load done in onCreate.
		webview.reload();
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
