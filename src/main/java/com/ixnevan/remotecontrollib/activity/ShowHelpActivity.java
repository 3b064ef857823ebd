/*
 * Picks and shows a help layout that matches the current input mode, then on large screens
 * prepares the help image to fit its container. onCreate reads the active session's remote
 * settings and session info, or the stored input method preference when there is no session, to
 * choose between the mouse, touch and touch-to-touch layouts. It then shows the control container
 * if the intent asks for it, wires the close button and registers a pre-draw listener built with
 * this activity. zoomToFit compares measured sizes, so it needs views that have been laid out; it
 * applies an instant scale animation and a horizontal scroll that centres the image. onStart and
 * onStop report visibility to ActivityManager2.
 */
package com.ixnevan.remotecontrollib.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.LocalConstraints;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.settings.InputMethod;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;

/**
 * activity showing the help screen
 * 
 */
public class ShowHelpActivity extends Activity
{
	/**
	 * Created once per activity and handed this instance; onCreate adds it to the zoom container's
	 * tree observer only on large screens.
	 */
	private final ViewTreeObserver.OnPreDrawListener preDrawListener = new HelpLayoutPreDrawListener(this);

	/**
	 * Ignores null, so callers can pass views looked up by id that may be absent.
	 */
	private void attachTouchListener(final View v)
	{
		if (v == null)
		{
			return;
		}

		v.setOnTouchListener(new ShowHelpTouchListener(this));
	}

	final void zoomToFit(final View imageView, final View container)
	{
		if (imageView == null || container == null)
		{
			return;
		}

		final int maxWidth = container.getWidth();
		final int maxHeight = container.getHeight();

		// A ratio below 1 means the image is larger than the container on that axis.
		final float scaleWidth = maxWidth / (float) imageView.getWidth();
		final float scaleHeight = maxHeight / (float) imageView.getHeight();

		if ((scaleWidth >= 1.0f) && (scaleHeight >= 1.0f))
		{
			return; // image is smaller than screen -> dont resize it
		}

		float scaleXY = 1.0f;
		// Takes the smaller ratio so both axes fit: a 800x600 container and a 1000x1200 image give
		// 0.8 and 0.5, so the scale is 0.5.
		if (scaleWidth > scaleHeight)
		{
			scaleXY = scaleHeight;
		}
		else
		{
			scaleXY = scaleWidth;
		}

		// Pivots horizontally at the image's own centre and vertically at the parent's top, so the
		// shrunk image stays centred and anchored to the top.
		final ScaleAnimation sa = new ScaleAnimation(1f, scaleXY, 1f, scaleXY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_PARENT, 0f);
		// Fill-after keeps the scaled state once the animation ends; with zero duration the change
		// appears at once.
		sa.setFillAfter(true);
		sa.setFillEnabled(true);
		sa.restrictDuration(0);
		sa.setStartOffset(0);

		attachTouchListener(container);

		final View horScrollView = findViewById(ViewIds.help_parent_horizontal);
		if (horScrollView != null)
		{
			// Scrolls so the image's centre lines up with the container's centre: an image width
			// of 1000 and a container width of 800 give an offset of 100.
			final int scrollWidthBy = (imageView.getWidth() / 2) - (maxWidth / 2);
			horScrollView.scrollTo(scrollWidthBy, 0);
			attachTouchListener(horScrollView);
		}

		imageView.startAnimation(sa);
	}

	/**
	 * Treats a screen as large when either dimension reported by LocalConstraints is 1024 or more.
	 */
	private boolean isLargeScreen()
	{
		return (LocalConstraints.getInstance().getScreenHeight() >= 1024 || LocalConstraints.getInstance().getScreenWidth() >= 1024);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Mouse help stays selected unless one of the rules below picks a touch layout.
		int layoutId = LayoutIds.activity_help_mouse;

		// first check if active session is present and use it for
		// distinguishing between touch to pointer and touch to touch input
		// modes:
		final SessionHandler session = SessionManager.getSession();

		if (session instanceof RemoteControlSession)
		{
			final RemoteControlSession rcs = (RemoteControlSession) session;
			
			final RemoteSettings rs = rcs.getRemoteSettings();
			
			final SessionInfo si = rcs.getSessionInfo();
			if (rs != null && si != null)
			{
				// Touch help needs both the Touch input method and the modern protocol; otherwise
				// the mouse layout stays.
				if (rs.getInputMethod() == InputMethod.Touch && si.supportsModernProtocol)
				{
					layoutId = LayoutIds.activity_help_touch;
					
					// control mode flag for touch
					if ((si.availableControlModes & 8) != 0)
					{
						// Chosen when bit 8 of availableControlModes is set: 12 selects this
						// layout, while 4 keeps the plain touch layout.
						layoutId = LayoutIds.activity_help_touch2touch;
					}
				}
			}
			else
			{
				HtmlLogger.error("ShowHelpActivity", "no remote settings or info!");
			}
		}
		else if (session == null)
		{
			// no session -> retrieve default input method from shared
			// preferences
			final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TVApplication.getContext());
			if (sp != null)
			{
				// An unset preference reads as an empty string, which is passed to
				// InputMethod.parse unchanged.
				final String sInputMethod = sp.getString("INPUT_METHOD", "");
				final InputMethod inputMethod = InputMethod.parse(sInputMethod);
				if (inputMethod == InputMethod.Touch)
				{
					layoutId = LayoutIds.activity_help_touch;
				}
			}
			else
			{
				HtmlLogger.error("ShowHelpActivity", "no shared preferences!");
			}
		}
		else
		{
			HtmlLogger.error("ShowHelpActivity", "Session is not a RemoteControlSession!");
		}

		setContentView(layoutId);

		final Intent intent = getIntent();
		if (intent != null)
		{
			final Bundle data = intent.getExtras();
			// A missing extras bundle or key counts as false, so the control container keeps the
			// visibility set by the layout.
			final boolean displayControl = data != null ? data.getBoolean("KEY_SHOW_CONTROL", false) : false;

			if (displayControl)
			{
				final View controlContainer = findViewById(ViewIds.help_control_container);
				if (controlContainer != null)
				{
					controlContainer.setVisibility(View.VISIBLE);
				}
				else
				{
					HtmlLogger.error("ShowHelpActivity", "control view not found!");
				}
			}
		}

		final Button button = (Button) findViewById(ViewIds.helpCloseButton);
		if (button != null)
		{
			button.setOnClickListener(new ShowHelpDismissListener(this));
		}
		else
		{
			HtmlLogger.error("ShowHelpActivity", "close button not found!");
		}

		if (isLargeScreen())
		{
			View imgView = findViewById(ViewIds.help_zoom_container);
			View scrollView = findViewById(ViewIds.help_control_container);

			if (imgView == null || scrollView == null)
			{
				// Without both views, no listener is registered and the container keeps its
				// scrolling settings.
				return;
			}

			// Pre-draw runs after layout, so view sizes are known by then.
			imgView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

			// disable scroll container
			scrollView.setScrollContainer(false);

			// disable vertical scroll bar and fading edge
			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.setVerticalFadingEdgeEnabled(false);
			scrollView.setFadingEdgeLength(0);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// The listener was built with this activity; clearing it drops that reference from the
		// button.
		Button button = (Button) findViewById(ViewIds.helpCloseButton);
		if (button != null)
		{
			button.setOnClickListener(null);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Paired with activityStopped in onStop, so the shared manager sees each visible period of
		// this activity.
		ActivityManager2.getInstance().activityStarted(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		ActivityManager2.getInstance().activityStopped(this);
	}
}
