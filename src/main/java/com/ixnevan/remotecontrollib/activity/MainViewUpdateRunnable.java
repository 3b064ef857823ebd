package com.ixnevan.remotecontrollib.activity;

/**
 * Runs updateView on the UI thread for a refresh requested from an event thread.
 */
class MainViewUpdateRunnable implements Runnable
{
	final MainActivity activity;

	MainViewUpdateRunnable(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (!activity.isFinishing())
		{
			activity.updateView();
		}
	}
}
