package com.ixnevan.commonresourcelib.gui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * WebViewClient that has the ability to detect if about:close is loaded in the WebView. If
 * about:close is loaded, the given callback will be executed.
 *
 */
public class CloseAwareWebViewClient extends WebViewClient
{
	private final Activity activity;
	private final View placeholderView;
	private final Runnable closeAction;

	/**
	 * Creates a new instance of this WebViewClient.
	 *
	 * @param activity
	 *            The activity that the WebView belongs to.
	 * @param placeholderView
	 *            A view that is shown until the actual content is loaded in the WebView. The
	 *            visibility of this view is set to visible and gone depending on the
	 *            WebView's visibility.
	 * @param closeAction
	 *            This Runnable gets executed, if about:close is loaded.
	 */
	public CloseAwareWebViewClient( Activity activity, View placeholderView, Runnable closeAction )
	{
		this.activity = activity;
		this.placeholderView = placeholderView;
		this.closeAction = closeAction;
	}

	@Override
	public void onPageFinished( WebView view, String url )
	{
		// Shows the page and hides the placeholder once loading ends.
		placeholderView.setVisibility( View.GONE );
		view.setVisibility( View.VISIBLE );
		view.requestFocus();
	}

	@Override
	public void onPageStarted( WebView view, String url, Bitmap favicon )
	{
		// about:close is intercepted when loading starts, and the placeholder toggle is skipped
		// for it. A null url would throw here.
		if ( url.equals( "about:close" ) )
		{
			HtmlLogger.debug( "TVWebViewCLient", "about:close called" );
			if ( activity != null )
			{
				// closeAction runs on the UI thread. With a null activity it never runs.
				activity.runOnUiThread( closeAction );
			}
			else
			{
				HtmlLogger.error( "TVWebViewCLient", "Activity is null" );
			}

		}
		else
		{
			placeholderView.setVisibility( View.VISIBLE );
			view.setVisibility( View.GONE );
		}
	}
}
