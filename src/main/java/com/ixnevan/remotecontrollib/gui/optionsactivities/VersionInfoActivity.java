/*
 * Shows a VersionInfoFragment as the main fragment, closes on the up button, and reports start and
 * stop to ActivityManager2.
 */
package com.ixnevan.remotecontrollib.gui.optionsactivities;

import android.os.Bundle;
import android.view.MenuItem;

import com.ixnevan.commonresourcelib.gui.activities.TVFragmentActivity;
import com.ixnevan.remotecontrollib.R;
import com.ixnevan.remotecontrollib.gui.optionsfragments.VersionInfoFragment;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

/**
 * Activity that displays version information.
 */
public class VersionInfoActivity extends TVFragmentActivity
{
	public VersionInfoActivity()
	{
        super(new VersionInfoActivityDelegate());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_main);
        
        setTitle(R.string.options_VersionInfo);
           
        // There is no saved-state check here, so a new fragment is set on each creation, including
        // recreation.
        setMainFragment(new VersionInfoFragment());
    }
    
    // ------------------------------------------------------------------------
    // Overrides
    // ------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }

        // Every item counts as handled, and only home finishes the activity.
        return true;
    }
    
    @Override
    public void onStart()
	{
		super.onStart();
		// Paired with activityStopped in onStop, and both calls run after the superclass method.
		ActivityManager2.getInstance().activityStarted(this);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		ActivityManager2.getInstance().activityStopped(this);
	}
}
