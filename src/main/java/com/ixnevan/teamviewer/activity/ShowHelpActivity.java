/*
 * Shows a help text for the touch controls in a WebView over a semi-transparent dark window. The
 * text is the multitouch or the single-touch variant, chosen from AppSettings. When the intent's
 * boolean extra SHOW_TRANSPARENT is true, a checkbox bound to HELP_ON_STARTUP in the default
 * shared preferences is also shown. A close button is always shown and handled by
 * HelpCloseListener.
 */
package com.ixnevan.teamviewer.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.ixnevan.teamviewer.AppSettings;
import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.TVApplication;

/**
 * Short description of the TeamViewer Controls
 * 
 * 
 */
public class ShowHelpActivity extends Activity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		boolean showTransparent = false;

		// getExtras returns null when the intent carries no extras; the flag then stays false and
		// the startup checkbox remains hidden.
		if (this.getIntent().getExtras() != null){
			showTransparent = this.getIntent().getExtras().getBoolean("SHOW_TRANSPARENT", false);
		}


		this.getWindow().setFlags(0x04, 0x04);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		this.getWindow().setFlags(0x04, 0x04);


		// Alpha 160 of 255 makes the black window background about 63% opaque, so the screen
		// behind stays partly visible.
		final ColorDrawable transparentWindow = new ColorDrawable(Color.argb(160, 0, 0, 0));
		getWindow().setBackgroundDrawable(transparentWindow);

		WebView webview = (WebView) findViewById(R.id.helpWebView);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(false);

		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Color value 0 is fully transparent, letting the window's dimmed background show through
		// the WebView.
		webview.setBackgroundColor(0);


		String description = this.getResources().getString(R.string.helpMultitouch);
		// The multitouch text is the default; the single-touch text is used only when multitouch
		// is off.
		if (!AppSettings.getInstance().isMultitouch())
		{
			description = this.getResources().getString(R.string.helpSingletouch);
		}
		// The description resource is already HTML and is rendered as a UTF-8 text/html page.
		webview.loadData(description, "text/html", "UTF-8");

		if (showTransparent)
		{
			final CheckBox sHelpOnStartupCheckbox = (CheckBox) findViewById(R.id.help_ShowHelpCheckBox);

			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

			sHelpOnStartupCheckbox.setVisibility(View.VISIBLE);

			// An unset preference counts as true, so the box starts checked on first use.
			boolean showHelpOnStartup = sp.getBoolean("HELP_ON_STARTUP", true);

			sHelpOnStartupCheckbox.setChecked(showHelpOnStartup);

			// The listener receives the shared preferences so it can store the new checkbox state.
			sHelpOnStartupCheckbox.setOnCheckedChangeListener(new HelpOnStartupListener(this, sp));
		}

		Button closeButton = (Button) findViewById(R.id.helpCloseButton);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(new HelpCloseListener(this));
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
