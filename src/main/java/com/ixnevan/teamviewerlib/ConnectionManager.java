package com.ixnevan.teamviewerlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.ixnevan.teamviewerlib.manager.ActivityManager2;

/**
 * Shows the progress of a connection being set up (session, partner list login, file listing) as
 * one progress dialog with a status text. Cancelling the dialog reaches the cancel listener that
 * the current step has set.
 */
public class ConnectionManager
{
	private static ConnectionManager instance = null;

	private ProgressDialog progress = null;
	private int statusId = StringResourceIds.connectingPleaseWait;
	private DialogInterface.OnCancelListener cancelListener = null;
	private boolean showing = false;
	private boolean connected = false;

	private ConnectionManager()
	{
	}

	public static synchronized ConnectionManager getInstance()
	{
		if (instance == null)
			instance = new ConnectionManager();
		return instance;
	}

	/*
	 * progress
	 */

	public void showProgress()
	{
		showProgress(statusId);
	}

	/**
	 * shows the progress dialog with the text in the resumed activity
	 */
	public synchronized void showProgress(int textId)
	{
		statusId = textId;
		showing = true;
		Activity activity = ActivityManager2.getInstance().getResumedActivity();
		if (activity == null)
		{
			HtmlLogger.warning("ConnectionManager", "showProgress(): no resumed activity");
			return;
		}
		activity.runOnUiThread(new ShowProgressRunnable(this, activity, textId));
	}

	public synchronized void hideProgress()
	{
		showing = false;
		ProgressDialog dialog = progress;
		progress = null;
		if (dialog != null)
		{
			Activity activity = dialog.getOwnerActivity();
			if (activity != null)
				activity.runOnUiThread(new HideProgressRunnable(dialog));
			else
				new HideProgressRunnable(dialog).run();
		}
	}

	public synchronized boolean isShowingProgress()
	{
		return showing;
	}

	/**
	 * @return true while the progress dialog of the current step is shown
	 */
	public synchronized boolean isInitialized()
	{
		return showing && progress != null;
	}

	/**
	 * called on the UI thread once the dialog of showProgress exists
	 */
	synchronized void onProgressShown(ProgressDialog dialog)
	{
		if (!showing)
		{
			// hidden again before it came up
			dialog.dismiss();
			return;
		}
		if (progress != null && progress != dialog)
			progress.dismiss();
		progress = dialog;
		dialog.setOnCancelListener(new ProgressCancelListener(this));
	}

	synchronized DialogInterface.OnCancelListener onProgressCancelled()
	{
		showing = false;
		progress = null;
		return cancelListener;
	}

	/*
	 * status text
	 */

	/**
	 * sets the status text; a shown progress dialog changes its text
	 */
	public synchronized void setStatus(int textId)
	{
		statusId = textId;
		ProgressDialog dialog = progress;
		if (dialog != null && dialog.getOwnerActivity() != null)
			dialog.getOwnerActivity().runOnUiThread(new SetProgressTextRunnable(dialog, textId));
	}

	public void resetStatus()
	{
		setStatus(StringResourceIds.connectingPleaseWait);
	}

	/**
	 * hides the progress and sets the status back
	 */
	public void clearStatus()
	{
		hideProgress();
		resetStatus();
	}

	/**
	 * hides the progress and forgets the state of the last connection
	 */
	public synchronized void reset()
	{
		hideProgress();
		statusId = StringResourceIds.connectingPleaseWait;
		cancelListener = null;
		connected = false;
	}

	/*
	 * cancelling
	 */

	/**
	 * sets the listener that is told when the user cancels the progress
	 */
	public synchronized void setCancelListener(DialogInterface.OnCancelListener listener)
	{
		cancelListener = listener;
	}

	/**
	 * cancels a shown progress dialog, which tells the cancel listener
	 */
	public void cancel()
	{
		ProgressDialog dialog;
		synchronized (this)
		{
			dialog = progress;
		}
		if (dialog != null)
			dialog.cancel();
		else
			hideProgress();
	}

	/*
	 * connection
	 */

	/**
	 * marks a connection as being set up and shows its progress
	 */
	public void connect()
	{
		synchronized (this)
		{
			connected = true;
		}
		showProgress(StringResourceIds.connecting);
	}

	public void disconnect()
	{
		synchronized (this)
		{
			connected = false;
		}
		hideProgress();
	}

	public synchronized boolean isConnected()
	{
		return connected;
	}

	public void start()
	{
		showProgress(StringResourceIds.connecting);
	}

	public void stop()
	{
		hideProgress();
	}

	public boolean isRunning()
	{
		return isShowingProgress();
	}

	/**
	 * hides the progress while the screen is not in front; the status is kept
	 */
	public void pause()
	{
		hideProgress();
	}

	/**
	 * the answer the progress waited for has come
	 */
	public void responseReceived()
	{
		hideProgress();
	}
}
