package com.ixnevan.teamviewerlib.input;

import android.view.KeyEvent;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.manager.SessionManager;

/**
 * The keyboard of a session: sends keys and characters to the partner as TVCmdKey. Keys of the
 * device and of the on-screen special keyboard arrive as Android key codes and are sent as the
 * partner's virtual keys ({@link KeyCode}).
 */
public class KeyboardHandler {
	private volatile boolean closed = false;

	public KeyboardHandler() {
	}

	/** nothing is sent after this */
	public void close() {
		closed = true;
	}

	/**
	 * Sends one transition of a virtual key.
	 * 
	 * @param released false for the press, true for the release
	 */
	public void sendKey(int virtualKey, boolean released) {
		Command cmd = new Command(CommandType.TVCmdKey);
		cmd.put(KeyParam.VirtualKey, virtualKey);
		cmd.put(KeyParam.Released, released);
		send(cmd);
	}

	/** types the character on the partner's side */
	public void sendCharacter(char c) {
		sendUnicodeChar(c);
	}

	/** types the character with the given code on the partner's side; 0 sends nothing */
	public void sendUnicodeChar(int unicode) {
		if (unicode == 0) {
			return;
		}
		Command cmd = new Command(CommandType.TVCmdKey);
		cmd.put(KeyParam.Unicode, unicode);
		send(cmd);
	}

	/** presses and releases the key with the given Android key code (on-screen special keyboard) */
	public void sendKeyCode(int keyCode) {
		int vk = toVirtualKey(keyCode);
		if (vk != 0) {
			sendKey(vk, false);
			sendKey(vk, true);
		} else {
			HtmlLogger.info("KeyboardHandler", "sendKeyCode: no virtual key for " + keyCode);
		}
	}

	/**
	 * A key of the device: keys with a virtual key are pressed and released, other keys type their
	 * character.
	 * 
	 * @return true if the key was sent
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int vk = toVirtualKey(keyCode);
		if (vk != 0) {
			sendKey(vk, false);
			sendKey(vk, true);
			return true;
		}
		int unicode = (event != null) ? event.getUnicodeChar() : 0;
		if (unicode != 0) {
			sendUnicodeChar(unicode);
			return true;
		}
		return false;
	}

	/** @return the virtual key of an Android key code, or 0 */
	private static int toVirtualKey(int keyCode) {
		if (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12) {
			return KeyCode.VK_F1 + (keyCode - KeyEvent.KEYCODE_F1);
		}
		switch (keyCode) {
			case KeyEvent.KEYCODE_DEL:
				return KeyCode.VK_BACK;
			case KeyEvent.KEYCODE_ENTER:
				return KeyCode.VK_RETURN;
			case KeyEvent.KEYCODE_TAB:
				return KeyCode.VK_TAB;
			case KeyEvent.KEYCODE_ESCAPE:
				return KeyCode.VK_ESCAPE;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return KeyCode.VK_LEFT;
			case KeyEvent.KEYCODE_DPAD_UP:
				return KeyCode.VK_UP;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return KeyCode.VK_RIGHT;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return KeyCode.VK_DOWN;
			case KeyEvent.KEYCODE_MOVE_HOME:
				return KeyCode.VK_HOME;
			case KeyEvent.KEYCODE_MOVE_END:
				return KeyCode.VK_END;
			case KeyEvent.KEYCODE_PAGE_UP:
				return KeyCode.VK_PRIOR;
			case KeyEvent.KEYCODE_PAGE_DOWN:
				return KeyCode.VK_NEXT;
			case KeyEvent.KEYCODE_FORWARD_DEL:
				return KeyCode.VK_DELETE;
			case KeyEvent.KEYCODE_INSERT:
				return KeyCode.VK_INSERT;
			default:
				return 0;
		}
	}

	private void send(Command cmd) {
		if (closed) {
			return;
		}
		SessionManager sessionManager = SessionManager.getInstance();
		if (sessionManager != null) {
			sessionManager.sendCommand(cmd);
		}
	}
}
