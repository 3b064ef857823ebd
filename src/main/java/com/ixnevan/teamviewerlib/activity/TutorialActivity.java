/*
 * Runs a three-page tutorial in a ViewFlipper, tracking the visible page in currentPage (0 to 2).
 * Forward and back buttons and a GestureDetector each get a listener holding this activity, and
 * the back key calls finishTutorial. showNextPage and showPreviousPage move the flipper and
 * counter together and then call updatePageControls, which refreshes the back button, the
 * next/done label and the page indicator. Finishing stores TUTORIAL_ON_STARTUP as false, closes
 * the activity and, above API level 4, applies a slide transition through reflection.
 */
package com.ixnevan.teamviewerlib.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.gui.extention.TVPageIndicator;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TutorialActivity extends Activity
{
	ViewFlipper viewFlipper;
	/**
	 * Must match the flipper's displayed child. Both change only together, in showNextPage and
	 * showPreviousPage, starting from page 0.
	 */
	int currentPage = 0;

	private GestureDetector gestureDetector;

	/**
	 * Forward animations are loaded once, on the first forward move, and then reused;
	 * showPreviousPage loads its right-slide animations afresh on every call.
	 */
	Animation nextInAnimation = null;
	Animation nextOutAnimation = null;

	public TutorialActivity()
	{
	}

	/**
	 * Returns true when it advanced. On the last page it finishes the tutorial and returns false.
	 * For example, from page 1 it shows page 2 and the label turns to done, and the next call
	 * finishes.
	 */
	final boolean showNextPage()
	{
		boolean valid = false;

		// 2 is the index of the last of three pages. updatePageControls uses the same value, so
		// both must change together if pages are added.
		if (currentPage < 2)
		{			
			// * Load animations for page turning
			
			if (nextInAnimation == null)
			{
			nextInAnimation = AnimationUtils.loadAnimation(viewFlipper.getContext(), R.anim.slide_view_flipper_left_in);
			nextOutAnimation = AnimationUtils.loadAnimation(viewFlipper.getContext(), R.anim.slide_view_flipper_left_out);
			}
			
			viewFlipper.setInAnimation(nextInAnimation);
			viewFlipper.setOutAnimation(nextOutAnimation);
			// *
			
			viewFlipper.showNext();
			currentPage++;
			valid = true;
			updatePageControls();
		}
		else
		{
			finishTutorial();
		}

		return valid;
	}

	/**
	 * Returns true when it moved back. On page 0 it finishes the tutorial instead, so back from
	 * the first page leaves the tutorial.
	 */
	final boolean showPreviousPage()
	{
		boolean valid = false;
		if (currentPage > 0)
		{
			// Looked up by the same id that onCreate stored in viewFlipper, so this is the same
			// view.
			ViewFlipper flipper = (ViewFlipper) findViewById(R.id.tutorial_view_flipper);
			
			// * Load animations for page turning
			Animation nextInAnimation = AnimationUtils.loadAnimation(flipper.getContext(), R.anim.slide_view_flipper_right_in);
			Animation nextOutAnimation = AnimationUtils.loadAnimation(flipper.getContext(), R.anim.slide_view_flipper_right_out);
			flipper.setInAnimation(nextInAnimation);
			flipper.setOutAnimation(nextOutAnimation);
			// *

			flipper.showPrevious();
			currentPage--;
			updatePageControls();
			valid = true;
		}
		else if (currentPage == 0)
		{
			finishTutorial();
		}

		return valid;
	}

	
	/**
	 * commit writes synchronously, so the flag is saved before the activity closes, and the
	 * tutorial is then marked as seen whichever way it ends.
	 */
	private void finishTutorial()
	{
		// Remember that user has seen tutorial 
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("TUTORIAL_ON_STARTUP", false);
		prefsEditor.commit();

		finish();


		if( android.os.Build.VERSION.SDK_INT > 4)
		{
			// overridePendingTransition exists from API level 5 on, so it is called via reflection
			Method overridePendingTransitionMethod = null;
			
			try 
			{
				// The call comes right after finish(), which is where Android applies an
				// overridden exit animation.
				overridePendingTransitionMethod = Activity.class.getMethod("overridePendingTransition", Integer.TYPE, Integer.TYPE);
				
			} catch (SecurityException e) 
			{
				HtmlLogger.error("TutorialActivity", "SecurityException@overridePendingTransition");
				e.printStackTrace();
			} catch (NoSuchMethodException e) 
			{			
				HtmlLogger.error("TutorialActivity", "NoSuchMethodException@overridePendingTransition");
				e.printStackTrace();
			}
			
			if( overridePendingTransitionMethod != null )
			{
				try 
				{
					overridePendingTransitionMethod.invoke(this, R.anim.slide_view_flipper_left_in, R.anim.slide_view_flipper_left_out);			
				} 
				catch ( InvocationTargetException tvtEx ) 
				{
					// Exceptions thrown inside the invoked method arrive wrapped. The cause is
					// checked only to choose the log message, nothing is rethrown, and the
					// activity finishes with the default transition.
					Throwable cause = tvtEx.getCause();
					
					if( cause instanceof IOException )
					{
						HtmlLogger.error("TutorialActivity", "IOException@overridePendingTransition");
					}
					else if( cause instanceof RuntimeException )
					{
						HtmlLogger.error("TutorialActivity", "RuntimeException@overridePendingTransition");
					}
					else if (cause instanceof Error)
					{
						HtmlLogger.error("TutorialActivity", "Error@overridePendingTransition");
					}
					else
					{
						HtmlLogger.error("TutorialActivity", "UnkownException@overridePendingTransition");
					}
				} catch (IllegalAccessException e) 
				{
					HtmlLogger.error("TutorialActivity", "IllegalAccessException@overridePendingTransition");
				} catch (IllegalArgumentException e)
				{
					HtmlLogger.error("TutorialActivity", "IllegalArgumentException@overridePendingTransition");
				} 
			}

		}

	}

	/**
	 * Sets the page controls from currentPage: the back view is INVISIBLE on page 0, so it keeps
	 * its layout space, and the forward label reads done only on page 2.
	 */
	private void updatePageControls()
	{
		View backButton = findViewById(R.id.tutorial_button_backward);
		TextView nextButton = (TextView) findViewById(R.id.tutorial_button_forward);
		TVPageIndicator pageIndicator = (TVPageIndicator) findViewById(R.id.pageIndicator);

		if (currentPage == 0)
		{
			backButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			backButton.setVisibility(View.VISIBLE);
		}

		if (currentPage == 2)
		{
			nextButton.setText(R.string.done);
		}
		else
		{
			nextButton.setText(R.string.next);
		}

		pageIndicator.selectPage(currentPage);
	}

	@Override
	public void onBackPressed()
	{
		finishTutorial();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_tutorial);

		// Receives every touch that onTouchEvent passes on.
		gestureDetector = new GestureDetector(new TutorialGestureListener(this));

		// Button listeners
		TextView nextButton = (TextView) findViewById(R.id.tutorial_button_forward);
		nextButton.setOnClickListener(new TutorialForwardListener(this));

		TextView backwardButton=(TextView) findViewById(R.id.tutorial_button_backward);
		backwardButton.setOnClickListener(new TutorialBackListener(this));


		TVPageIndicator pageIndicator = (TVPageIndicator) findViewById(R.id.pageIndicator);
		pageIndicator.initIndicators(nextButton.getContext());

		// The third page's image is assigned in code rather than only in the layout.
		ImageView image = (ImageView) findViewById(R.id.tutorialStep3Image);

		image.setImageResource(R.drawable.tutorial_step3_bus);

		// The field must be set before showNextPage runs, since that method uses it directly.
		viewFlipper = (ViewFlipper) findViewById(R.id.tutorial_view_flipper);

		// Puts the controls into their page-0 state: back hidden, label next, first indicator
		// selected.
		updatePageControls();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Below API level 5 (Eclair) the framework does not call onBackPressed, so the first press
		// (repeat count 0) is routed there by hand; the default key handling still runs
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ECLAIR
				&& event.getRepeatCount() == 0)
		{
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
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
		TVApplication.getInstance().activityStarted(this);
		super.onStart();
	}

	@Override
	public void onStop()
	{
		TVApplication.getInstance().activityStopped(this);
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The detector's result is ignored, and the return value comes from the default handling.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
