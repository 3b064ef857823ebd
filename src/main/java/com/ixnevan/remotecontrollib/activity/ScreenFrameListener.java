package com.ixnevan.remotecontrollib.activity;

import android.graphics.Bitmap;

import com.ixnevan.teamviewerlib.cmdhandler.ConnectionState;
import com.ixnevan.teamviewerlib.gui.RemoteFrameListener;

/**
 * The session screen as the session's client view: a new screen bitmap (after new display
 * parameters) goes into the remote view on the UI thread. The view holds no resources of its own
 * that the session would have to wait for.
 */
class ScreenFrameListener implements RemoteFrameListener
{
	final ClientActivity activity;

	ScreenFrameListener(ClientActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFrame(Bitmap frame, boolean isLast)
	{
		activity.runOnUiThread(new ReinitViewRunnable(activity, frame, isLast));
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onStop()
	{
	}

	@Override
	public void onRelease()
	{
	}

	@Override
	public void setConnected(boolean bValue)
	{
	}

	@Override
	public boolean isActive()
	{
		return false;
	}

	@Override
	public void onStateChanged(ConnectionState state)
	{
	}
}
