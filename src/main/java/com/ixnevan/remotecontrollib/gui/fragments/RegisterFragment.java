/*
 * Shows the registration page in a WebView. onCreateView sets up the action bar with the up button
 * shown and appends a separately inflated loading view to the root layout. It enables JavaScript
 * with zoom turned off and installs a CloseAwareWebViewClient that receives the loading view and a
 * RegisterSuccessRunnable. It then loads the URL from string resources. onStart and onStop report
 * the fragment to ActivityManager2.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixnevan.commonresourcelib.gui.CloseAwareWebViewClient;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarHelper;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

/**
 * simple webview fragment to show the register page
 */
public class RegisterFragment extends Fragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// init ActionBarHelper
		final ActionBarActivity activity = (ActionBarActivity) getActivity();
		// The cast above requires the hosting activity to be an ActionBarActivity; unlike the
		// other fragments here, this one shows the up button.
		final ActionBarHelper actionbarHelper = activity.getActionBarHelper();
		if (actionbarHelper != null)
		{
			actionbarHelper.setUpShown(true);
		}
		activity.setTitle(StringResources.register);

		// invalidate menu
		activity.refreshMenu();

		View view = inflater.inflate(LayoutIds.fragment_register, container, false);

		// Inflated with no parent, so it is not attached until addView below places it at the end
		// of the root layout.
		final View loadingDialog = inflater.inflate(LayoutIds.dialog_fragment_web_loading, null);

		LinearLayout lay = (LinearLayout) view.findViewById(ViewIds.register_root_layout);
		lay.addView(loadingDialog);

		WebView web = (WebView) view.findViewById(ViewIds.register_webview);
		final WebSettings webSettings = web.getSettings();

		// When the settings are null the page is still loaded, with the WebView's default
		// settings.
		if (webSettings != null)
		{
			webSettings.setBuiltInZoomControls(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(false);
		}
		else
		{
			HtmlLogger.error("RegisterFragment", "onCreateView: websettings null");
		}

		// Passed to the web client together with the loading view; both stay referenced by that
		// client.
		final RegisterSuccessRunnable successRunnable = new RegisterSuccessRunnable(this);
		final CloseAwareWebViewClient webClient = new CloseAwareWebViewClient(getActivity(),
				loadingDialog, successRunnable);

		final String pnePageUrl = getResources().getString(StringResources.domain_registerPL);

		web.setWebViewClient(webClient);
		web.loadUrl(pnePageUrl);

		web.setBackgroundColor(Color.TRANSPARENT);

		// RegisterViewSetup is constructed only on API level 11 and above, and the instance is not
		// kept.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			new RegisterViewSetup(this, web);
		}

		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		final ActivityManager2 activityManager = ActivityManager2.getInstance();
		// Paired with fragmentStopped in onStop.
		activityManager.fragmentStarted(this);


	}

	@Override
	public void onStop()
	{
		super.onStop();

		final ActivityManager2 activityManager = ActivityManager2.getInstance();
		activityManager.fragmentStopped(this);
	}
}
