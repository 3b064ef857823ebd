/*
 * Shows a single TextView with a fixed message as the whole content of the activity.
 */
package com.ixnevan.teamviewer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class TabbedMainActivity extends Activity
{
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		TextView textView = new TextView(this);
		textView.setText("I am just not implemented yet");
		setContentView(textView);

	}
}
