/*
 * Cursor listener registered with the session's mouse handler. Each cursor change calls
 * refreshRemoteCursor, which redraws the remote cursor on the UI thread.
 */
package com.ixnevan.remotecontrollib.gui;

import com.ixnevan.teamviewerlib.input.CursorListener;

class RemoteCursorListener implements CursorListener {

	final RemoteView view;

	RemoteCursorListener(RemoteView remoteView) {
		view = remoteView;
	}

	@Override
	public void onCursorChanged()
	{
		view.refreshRemoteCursor();
	}
}
