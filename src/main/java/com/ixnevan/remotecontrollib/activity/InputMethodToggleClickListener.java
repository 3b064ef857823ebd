/*
 * Toggles the remote-control session's input method between Mouse and Touch on click, then updates
 * the toolbar button image and tells the user. The new mode is stored in the session's
 * RemoteSettings. While the activity's inputMethodSwitchPending flag is set, the longer hint is
 * shown once instead of a toast and the flag is cleared.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;
import android.widget.ImageView;

import com.ixnevan.remotecontrollib.Drawable2;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.settings.InputMethod;
import com.ixnevan.teamviewerlib.settings.PreferredResolution;

class InputMethodToggleClickListener implements View.OnClickListener
{
	final ClientActivity activity;
	InputMethodToggleClickListener(ClientActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The cast requires the current session to be a RemoteControlSession, and any other
		// session type throws ClassCastException here.
		RemoteControlSession c = (RemoteControlSession) SessionManager.getSession();
		if (c != null)
		{
			RemoteSettings rs = c.getRemoteSettings();
			if (rs != null)
			{
				ImageView input_method_button = (ImageView) activity.findViewById(ViewIds.client_button_input_method);
				int toastId;
				if (rs.getInputMethod() == InputMethod.Mouse)
				{
					rs.setInputMethod(InputMethod.Touch);
					// The button shows the mode the next click switches to: after moving to Touch
					// it shows the mouse image, and the reverse after moving to Mouse.
					input_method_button.setImageResource(Drawable2.stoolbar_im_mouse);
					toastId = LayoutIds.toast_touch_activated;
					// Switching to Touch also applies the fitting resolution, unless BestFit is
					// already the preferred resolution.
					if (rs.getPreferredResolution() != PreferredResolution.BestFit)
					{
						activity.applyFittingResolution();
					}
				}
				else
				{
					rs.setInputMethod(InputMethod.Mouse);
					input_method_button.setImageResource(Drawable2.stoolbar_im_touch);
					toastId = LayoutIds.toast_mouse_activated;
				}
				if (activity.inputMethodSwitchPending)
				{
					activity.showInputMethodHint();
					activity.inputMethodSwitchPending = false;
				}
				else
					TVApplication.showToast(toastId);
			}
			else
			{
				HtmlLogger.error("TV_ClientActivity", "RemoteSettings is null!");
			}
		}
		else
		{
			HtmlLogger.error("TV_ClientActivity", "Session is null!");
		}
	}
}
