package com.ixnevan.remotecontrollib.gui.optionsactivities;

import android.os.Bundle;
import android.view.MenuItem;

import com.ixnevan.commonresourcelib.gui.activities.TVFragmentActivity;
import com.ixnevan.commonresourcelib.gui.copyright.CopyrightFragment;
import com.ixnevan.remotecontrollib.R;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

/**
 * Activity that displays copyright information.
 */
public class CopyrightActivity extends TVFragmentActivity
{
	public CopyrightActivity()
	{
        super(new CopyrightActivityDelegate());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_main);
        
        setTitle(R.string.options_VersionInfo);

        // The fragment is set and committed on first creation. On recreation it is set only when
        // the saved "change" flag is false; getBoolean returns false for a missing key, so a
        // missing flag still adds the fragment.
        if(savedInstanceState == null || !savedInstanceState.getBoolean("change"))
        {
            setMainFragment(new CopyrightFragment());
            getFragmentHandler().beginTransaction().commit();
        }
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

        // Returns true for every item, so no item reaches other handlers, and only home has an
        // effect.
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
