/*
 * Translates local key events into remote-control input for the current session. D-pad directions
 * move the remote pointer by a fixed step and reset the view's zoom, and the centre key clicks.
 * Delete and Enter become Back and Return sent as key pairs, and other keys are sent as their
 * Unicode character. Volume keys are left unhandled, while key-up and multiple-key events are
 * reported as consumed.
 */
package com.ixnevan.commonresourcelib.gui.keyboard;

import android.view.KeyEvent;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.gui.RemoteViewControl;
import com.ixnevan.teamviewerlib.input.KeyCode;
import com.ixnevan.teamviewerlib.input.KeyboardHandler;
import com.ixnevan.teamviewerlib.input.MouseHandler;
import com.ixnevan.teamviewerlib.manager.SessionManager;

public class RemoteKeyListener implements KeyEvent.Callback
{

	/**
	 * Pointer step per D-pad press. For example, one DPAD_LEFT press moves by (-10, 0).
	 */
	private final float MOVE_AMOUNT = 10.0f;
	private final MouseHandler mouse;
	private final KeyboardHandler keyboardInput;
	private final RemoteViewControl view;

	public RemoteKeyListener(RemoteViewControl view)
	{
		this.view = view;

		// Handlers are taken once from the session active at construction. When it is not a
		// RemoteControlSession both stay null, and only the volume keys and Alt+Space are handled
		// without touching them.
		SessionHandler session = SessionManager.getSession();
		if(session instanceof RemoteControlSession)
		{
			RemoteControlSession rc = (RemoteControlSession) session;
			keyboardInput = rc.getKeyboardHandler();
			mouse = rc.getMouseHandler();
		}
		else
		{
			keyboardInput = null;
			mouse = null;
			HtmlLogger.error("TVKeyListener", "init: no rc session");
		}
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// Returning false lets volume events propagate to other handlers, such as the
				// system volume control.
				return false;

			case KeyEvent.KEYCODE_DPAD_UP:
				mouse.moveMouse(0.0f, -MOVE_AMOUNT);
				view.resetZoom();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				mouse.moveMouse(0.0f, MOVE_AMOUNT);
				view.resetZoom();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				mouse.moveMouse(-MOVE_AMOUNT, 0.0f);
				view.resetZoom();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				mouse.moveMouse(MOVE_AMOUNT, 0.0f);
				view.resetZoom();
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				mouse.clickMouse(1);
				break;
			default:
				if(keyCode == KeyEvent.KEYCODE_SPACE && event.isAltPressed())
				{
					// Alt+Space is consumed without sending anything
				}
				else
				{
					if(keyCode == KeyEvent.KEYCODE_DEL)
					{
						keyboardInput.sendKey(KeyCode.VK_BACK, false);
						keyboardInput.sendKey(KeyCode.VK_BACK, true);
					}
					else if(keyCode == KeyEvent.KEYCODE_ENTER)
					{
						keyboardInput.sendKey(KeyCode.VK_RETURN, false);
						keyboardInput.sendKey(KeyCode.VK_RETURN, true);
					}
					else
					{
						// getUnicodeChar returns 0 for keys without a printable character, and
						// that 0 is still sent.
						int unicode = event.getUnicodeChar(); 
						keyboardInput.sendUnicodeChar(unicode);
					}
				}
		}

		// Every key except the volume keys reports the event as consumed.
		return true;
	}

	@Override
	public final boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		return false;
	}

	@Override
	public final boolean onKeyMultiple(int keyCode, int count, KeyEvent event)
	{
		return true;
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Key-up events are consumed without sending anything; all remote input goes out from
		// onKeyDown.
		return true;
	}
}
