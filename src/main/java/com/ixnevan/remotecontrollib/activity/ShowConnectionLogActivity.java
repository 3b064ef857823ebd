/*
 * Shows the stored connection log file in a WebView with built-in zoom and JavaScript turned off,
 * and attaches two listeners to the send-email and clear-log buttons. It reports start and stop to
 * ActivityManager2, and the other lifecycle overrides only call the superclass.
 */
package com.ixnevan.remotecontrollib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnevan.remotecontrollib.R;
import com.ixnevan.teamviewerlib.teamviewerIO;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

public class ShowConnectionLogActivity extends Activity
{
	// ------------------------------------------------------------------------
	// Constructor(s) 
	// ------------------------------------------------------------------------

	public ShowConnectionLogActivity()
	{
	}

	/**
	 * Field initializers run before onCreate, so both listeners already exist when onCreate
	 * attaches them. Each listener is built with this activity.
	 */
	private View.OnClickListener sendEmailListener = new SendEmailClickListener(this);
	
	private View.OnClickListener clearLogListener = new ClearLogClickListener(this);

	// ------------------------------------------------------------------------
	// Overrides 
	// ------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logconnection);
		
		View sendEmail = findViewById(R.id.logConnection_SendEmail);
		sendEmail.setOnClickListener(sendEmailListener);
		
		// The same local variable is reused for the clear-log button.
		sendEmail = findViewById(R.id.logConnection_ClearLog);
		sendEmail.setOnClickListener(clearLogListener);
		
    	WebView w = (WebView)findViewById(R.id.logConnectionWebView);
    	WebSettings webSettings = w.getSettings();
    	webSettings.setBuiltInZoomControls(true);
    	webSettings.setJavaScriptEnabled(false);
    	
    	// the connection log file lies in the app's files directory
    	String url = this.getFilesDir().getAbsolutePath() + "/" + teamviewerIO.getInstance().getConnectionLog().getFileName();
    	w.loadUrl("file://" + url);
    	// Opens the zoom controls at once, without waiting for the user to touch the page.
    	w.invokeZoomPicker();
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
	public void onRestoreInstanceState(Bundle bundle)
	{
		super.onRestoreInstanceState(bundle);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Registration runs after super.onStart, and onStop unregisters after super.onStop, so the
		// two calls stay paired.
		ActivityManager2.getInstance().activityStarted(this);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		ActivityManager2.getInstance().activityStopped(this);
	}
}
