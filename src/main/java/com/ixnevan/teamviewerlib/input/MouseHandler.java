package com.ixnevan.teamviewerlib.input;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.gesture.PointerState;
import com.ixnevan.teamviewerlib.gui.RemoteViewControl;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.util.Observable;
import java.util.Observer;

/**
 * The mouse of a session: the position of the pointer on the partner's current monitor, the
 * cursor image the partner sent, and the mouse commands (TVCmdMouse) that go to the partner.
 * Positions are relative to the monitor offset; commands carry the absolute position.
 */
public class MouseHandler implements Observer {
	private static final int BUTTON_LEFT = 1;
	private static final int BUTTON_RIGHT = 2;

	private final Point position = new Point();
	private final Point hotspot = new Point();
	private final Point offset = new Point();
	private Bitmap cursorBitmap = null;
	private boolean grabbing = false;
	private int buttons = 0;

	private boolean pendingUpdate = false;
	private MouseUpdateThread updateThread = null;
	private PointerState pointerState = null;
	private CursorListener cursorListener = null;
	private RemoteViewControl view = null;

	/**
	 * @param sendsInput true if the handler sends the pointer moves to the partner; then a thread
	 *        sends them every 200 ms. Without it the handler only keeps the partner's cursor.
	 */
	public MouseHandler(boolean sendsInput) {
		if (sendsInput) {
			updateThread = new MouseUpdateThread(this);
			updateThread.start();
		}
	}

	/** stops sending and drops the listeners */
	public synchronized void close() {
		if (updateThread != null) {
			updateThread.running = false;
			updateThread.interrupt();
			updateThread = null;
		}
		if (pointerState != null) {
			pointerState.deleteObserver(this);
			pointerState = null;
		}
		cursorListener = null;
		view = null;
	}

	// ---- cursor of the partner

	/**
	 * Sets the cursor image the partner sent.
	 * 
	 * @param image ARGB pixels, width * height
	 */
	public synchronized void setCursor(int width, int height, int hotspotX, int hotspotY, int[] image) {
		cursorBitmap = Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888);
		hotspot.set(hotspotX, hotspotY);
		cursorChanged();
	}

	/** the partner moved its cursor */
	public void setPosition(int x, int y) {
		synchronized (this) {
			position.set(x - offset.x, y - offset.y);
		}
		cursorChanged();
	}

	/** while the partner grabs the mouse its cursor is not drawn */
	public void setGrabbing(boolean grabbing) {
		synchronized (this) {
			this.grabbing = grabbing;
		}
		cursorChanged();
	}

	public synchronized Bitmap getBitmap() {
		return grabbing ? null : cursorBitmap;
	}

	public Bitmap getCursorBitmap() {
		return getBitmap();
	}

	public Bitmap getRemoteCursorBitmap() {
		return getBitmap();
	}

	public synchronized Point getHotspot() {
		return new Point(hotspot);
	}

	/** @return the position on the current monitor */
	public synchronized Point getPosition() {
		return new Point(position);
	}

	public Point getRemoteCursorPosition() {
		return getPosition();
	}

	public synchronized void setRemoteCursorPositionListener(CursorListener listener) {
		cursorListener = listener;
	}

	/** the view that draws the cursor; it is redrawn when the cursor changes */
	public synchronized void setView(RemoteViewControl view) {
		this.view = view;
	}

	private void cursorChanged() {
		CursorListener listener;
		RemoteViewControl v;
		synchronized (this) {
			listener = cursorListener;
			v = view;
		}
		if (listener != null) {
			listener.onCursorChanged();
		}
		if (v != null) {
			v.invalidate2();
		}
	}

	// ---- monitor offset

	/** @return the offset of the current monitor on the partner's desktop */
	public synchronized Point getOffset() {
		return new Point(offset);
	}

	public synchronized void setOffset(int x, int y) {
		offset.set(x, y);
	}

	public void setOffset(Point p) {
		setOffset(p.x, p.y);
	}

	// ---- input to the partner

	/** moves the pointer to x, y of the current monitor; the move is sent with the next update */
	public synchronized void moveTo(float x, float y) {
		position.set(Math.round(x), Math.round(y));
		pendingUpdate = true;
	}

	/** moves the pointer by dx, dy; the move is sent with the next update */
	public synchronized void moveMouse(float dx, float dy) {
		position.set(position.x + Math.round(dx), position.y + Math.round(dy));
		pendingUpdate = true;
	}

	/** presses and releases the button (1 left, 2 right) at the pointer position */
	public void clickMouse(int button) {
		Point p = getPosition();
		send(p.x, p.y, button, 0);
		send(p.x, p.y, 0, 0);
	}

	/** sends a mouse event with the given buttons at x, y of the current monitor */
	public void sendMouseEvent(int buttons, int x, int y) {
		synchronized (this) {
			position.set(x, y);
		}
		send(x, y, buttons, 0);
	}

	/**
	 * Touch gesture: 1 holds the left button down (drag), 0 releases it.
	 */
	public void setSpeed(int pressed) {
		synchronized (this) {
			buttons = (pressed != 0) ? BUTTON_LEFT : 0;
		}
		Point p = getPosition();
		send(p.x, p.y, buttons, 0);
	}

	/**
	 * Touch gesture: a click with the given button (1 left, 2 right).
	 */
	public void setPointer(int button) {
		clickMouse(button == BUTTON_RIGHT ? BUTTON_RIGHT : BUTTON_LEFT);
	}

	/**
	 * Touch gesture: turns the mouse wheel by delta.
	 */
	public void setMode(int delta) {
		if (delta != 0) {
			Point p = getPosition();
			send(p.x, p.y, buttons, delta);
		}
	}

	/** follows the pointer shown on the local screen; each change sends the position again */
	public synchronized void setPointerState(PointerState state) {
		if (pointerState != null) {
			pointerState.deleteObserver(this);
		}
		pointerState = state;
		if (state != null) {
			state.addObserver(this);
		}
	}

	@Override
	public synchronized void update(Observable observable, Object data) {
		pendingUpdate = true;
	}

	synchronized boolean hasPendingUpdate() {
		return pendingUpdate;
	}

	synchronized void setPendingUpdate(boolean pending) {
		pendingUpdate = pending;
	}

	/** @return the position to send with the pending update */
	synchronized Point getPendingUpdate() {
		return new Point(position);
	}

	/** sends the pointer position with the buttons held now */
	void sendUpdate(Point p) {
		int b;
		synchronized (this) {
			b = buttons;
		}
		send(p.x, p.y, b, 0);
	}

	private void send(int x, int y, int buttons, int wheel) {
		int absX, absY;
		synchronized (this) {
			absX = x + offset.x;
			absY = y + offset.y;
		}
		Command cmd = new Command(CommandType.TVCmdMouse);
		cmd.put(MouseParam.X, absX);
		cmd.put(MouseParam.Y, absY);
		cmd.put(MouseParam.Buttons, buttons);
		if (wheel != 0) {
			cmd.put(MouseParam.Wheel, wheel);
		}
		SessionManager sessionManager = SessionManager.getInstance();
		if (sessionManager != null) {
			sessionManager.sendCommand(cmd);
		} else {
			HtmlLogger.error("MouseHandler", "send: no session manager");
		}
	}
}
