/*
 * Shows the connection history file in a zoomable WebView with JavaScript off. It wires a
 * send-email button and a clear-log button to listeners that each receive this activity. The page
 * is loaded once in onCreate from the app's private files directory, and onStart and onStop report
 * the activity to TVApplication.
 */
package com.ixnevan.teamviewerlib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.ConnectionHistoryFileWriter;
import com.ixnevan.teamviewerlib.ConnectionHistoryManager;
import com.ixnevan.teamviewerlib.TVApplication;

public class ShowConnectionLogActivity extends Activity{
	
	
	/**
	 * Built in the constructor so that they exist when onCreate attaches them to the buttons.
	 */
	private View.OnClickListener sendEmailClickListener=null;
	private View.OnClickListener clearLogClickListener=null;
	
	public ShowConnectionLogActivity()
	{
		sendEmailClickListener = new ConnectionLogSendEmailListener(this);
		clearLogClickListener = new ConnectionLogClearListener(this);
	}
	
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.logconnection);
		
		findViewById(R.id.logConnection_SendEmail).setOnClickListener(sendEmailClickListener);
		findViewById(R.id.logConnection_ClearLog).setOnClickListener(clearLogClickListener);
		
		WebView webview = (WebView) findViewById(R.id.logConnectionWebView);
		WebSettings settings = webview.getSettings();
		
		settings.setBuiltInZoomControls(true);
		
		// turn off JavaScript !
		settings.setJavaScriptEnabled(false);
		
		// build filename
		String fileName = getFilesDir().getAbsolutePath();
		
		// The returned manager is discarded; the file name comes from a static method of
		// ConnectionHistoryFileWriter.
		ConnectionHistoryManager.getInstance();
		
		fileName += "/"+ ConnectionHistoryFileWriter.getFileName();
		
		// build file URL
		String httpAdr = "file://" + fileName;
		
		webview.loadUrl(httpAdr);
		
		// invoke Zoom controls
		webview.invokeZoomPicker();
	}
	
	 @Override
    public void onDestroy() {
		 super.onDestroy();
    }

    @Override
    public void onPause() {
		 super.onPause();
    }

    @Override
    public void onRestart() {
		 super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
		 super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
		 super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
		 super.onSaveInstanceState(outState);
    }

    
    @Override
    public void onStart() {
                 super.onStart();
                 
                 TVApplication  app;
                app =  TVApplication.getInstance();
                app.activityStarted(this);
    }

    @Override
    public void onStop()
    {
                 super.onStop();
                 
                 TVApplication  app;
                 app =  TVApplication.getInstance();
                 app.activityStopped(this);
    }

	
}
