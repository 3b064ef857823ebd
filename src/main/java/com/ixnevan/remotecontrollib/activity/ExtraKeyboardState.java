package com.ixnevan.remotecontrollib.activity;

import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.input.KeyCode;
import com.ixnevan.teamviewerlib.input.KeyboardHandler;
import com.ixnevan.teamviewerlib.manager.SessionManager;

/**
 * Latched modifier keys of the extra keyboard row. The toolbar option buttons toggle them in
 * order: first Shift, second Ctrl, third Alt, fourth the Windows key. A latched key is held down
 * on the partner's side until it is released here.
 */
class ExtraKeyboardState
{
	private boolean shiftPressed = false;
	private boolean ctrlPressed = false;
	private boolean altPressed = false;
	private boolean winKeyPressed = false;

	/**
	 * Sends the press or the release of the modifier when its state changes.
	 */
	private static boolean update(boolean oldState, boolean pressed, int virtualKey)
	{
		if (oldState != pressed)
		{
			SessionHandler session = SessionManager.getSession();
			if (session instanceof RemoteControlSession)
			{
				KeyboardHandler keyboard = ((RemoteControlSession) session).getKeyboardHandler();
				if (keyboard != null)
				{
					keyboard.sendKey(virtualKey, !pressed);
				}
			}
		}
		return pressed;
	}

	void setShiftPressed(boolean pressed)
	{
		shiftPressed = update(shiftPressed, pressed, KeyCode.VK_SHIFT);
	}

	void setCtrlPressed(boolean pressed)
	{
		ctrlPressed = update(ctrlPressed, pressed, KeyCode.VK_CONTROL);
	}

	void setAltPressed(boolean pressed)
	{
		altPressed = update(altPressed, pressed, KeyCode.VK_MENU);
	}

	void setWinKeyPressed(boolean pressed)
	{
		winKeyPressed = update(winKeyPressed, pressed, KeyCode.VK_LWIN);
	}

	boolean isFirstOptionSelected()
	{
		return shiftPressed;
	}

	void setFirstOptionSelected(boolean selected)
	{
		setShiftPressed(selected);
	}

	boolean isSecondOptionSelected()
	{
		return ctrlPressed;
	}

	void setSecondOptionSelected(boolean selected)
	{
		setCtrlPressed(selected);
	}

	boolean isThirdOptionSelected()
	{
		return altPressed;
	}

	void setThirdOptionSelected(boolean selected)
	{
		setAltPressed(selected);
	}

	boolean isFourthOptionSelected()
	{
		return winKeyPressed;
	}

	void setFourthOptionSelected(boolean selected)
	{
		setWinKeyPressed(selected);
	}
}
