/*
 * GL surface view that shows the remote screen through native rendering and keeps two cursor
 * images beside it. The local mouse image is placed from PointerState updates, and the remote
 * cursor image from the session's mouse handler. Frames render on demand, requested by pointer
 * changes, cursor changes, fitToScreen and postInvalidate. renderPending tells GlRenderer to
 * refresh the mouse image after the frame. Layout and remote resolution feed viewDimension,
 * dimensionBitmap and aspectQuotient, whose observers are notified after each update.
 * setDimensionView must come before layout, and invalidate2 detaches state so later frames are
 * skipped.
 */
package com.ixnevan.remotecontrollib.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.ScreenResolution;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.gesture.PointerState;
import com.ixnevan.teamviewerlib.gesture.ViewportManager;
import com.ixnevan.teamviewerlib.gesture.ZoomState;
import com.ixnevan.teamviewerlib.gesture.geometry.SourceSize;
import com.ixnevan.teamviewerlib.gesture.geometry.TargetSize;
import com.ixnevan.teamviewerlib.gesture.geometry.ZoomRatio;
import com.ixnevan.teamviewerlib.gui.RemoteViewControl;
import com.ixnevan.teamviewerlib.input.CursorListener;
import com.ixnevan.teamviewerlib.input.MouseHandler;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.util.Observable;
import java.util.Observer;

import javax.microedition.khronos.egl.EGL10;

public class RemoteView	extends GLSurfaceView
					 	implements RemoteViewControl, Observer  {

	/**
	 * Reused scratch for the scaled remote cursor position; only drawRemoteMouse writes it, on the
	 * UI thread.
	 */
	private final Point remoteMousePoint = new Point();

	/**
	 * Package-private so HideMouseViewTask can reach it.
	 */
	ImageView mouseView;

	private RelativeLayout.LayoutParams mouseLayout = null;
	private ImageView remoteMouseView = null;
	private RelativeLayout.LayoutParams remoteMouseLayout = null;
	/**
	 * True after clearRemoteMouse. It stops hideRemoteCursor2 from posting another hide on every
	 * frame until drawRemoteMouse shows the cursor again.
	 */
	private boolean remoteMouseHidden = false;

	/**
	 * Ratio between the view and remote screen sizes. onLayout, fitToScreen, setRemoteSession and
	 * onSessionUpdated recompute it and then notify its observers.
	 */
	private final ZoomRatio aspectQuotient = new ZoomRatio();
	/**
	 * Supplied by setDimensionView and cleared by invalidate2. Layout, fitToScreen and the session
	 * methods dereference it, so it must be set before they run.
	 */
	private TargetSize viewDimension = null;
	/**
	 * Remote screen size, taken from the session's current resolution.
	 */
	final SourceSize dimensionBitmap = new SourceSize();

	/**
	 * Read by GlRenderer on each frame; null makes onDrawFrame skip drawing.
	 */
	ZoomState zoomState = null;
	private ViewportManager zoomControl = null;

	PointerState mouseState = null;
	/**
	 * Scratch rectangle filled by getDrawingRect, both here and on the GL thread.
	 */
	final Rect mouseRect = new Rect();

	/**
	 * Set by RenderRequestTask and fitToScreen, then read and cleared by GlRenderer after a frame.
	 */
	boolean renderPending = false;
	/**
	 * Set once setRenderer has run; fitToScreen only requests a render when this is true.
	 */
	private boolean glReady = false;

	/**
	 * Set once the surface is gone. EglContextFactory uses it to tell a normal teardown from an
	 * early context loss.
	 */
	boolean surfaceDestroyed = false;

	private final CursorListener remoteCursorListener = new RemoteCursorListener(this);

	public RemoteView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// GLSurfaceView needs the context factory and config chooser before setRenderer, and
		// setRenderMode only works after it, so this order must stay.
		setEGLContextFactory(new EglContextFactory(this));
		// Asks for exactly 8-bit red, green and blue, with no alpha, depth or stencil.
		setEGLConfigChooser(new ColorDepthConfigChooser(8, 8, 8, 0, 0, 0));
		setRenderer(new GlRenderer(this)); 
		glReady = true;
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		mouseView = new ImageView(context);
		Matrix mouseViewMatrix = mouseView.getImageMatrix();
		// Identity scale about the origin, so each cursor bitmap is drawn at its own pixel size.
		mouseViewMatrix.setScale(1.0f, 1.0f, 0.0f, 0.0f);
		mouseView.setScaleType(ImageView.ScaleType.MATRIX);
		mouseView.setImageMatrix(mouseViewMatrix);
		// Zero size until drawMouse2 sets the bitmap's dimensions and margins.
		mouseLayout = new RelativeLayout.LayoutParams(0,0);
		mouseLayout.width = 0;
		mouseLayout.height = 0;

		remoteMouseView = new ImageView(context);
		Matrix remoteMouseViewMatrix = remoteMouseView.getImageMatrix();
		remoteMouseViewMatrix.setScale(1.0F, 1.0f, 0.0f, 0.0f);
		remoteMouseView.setScaleType(ImageView.ScaleType.MATRIX);
		remoteMouseView.setImageMatrix(remoteMouseViewMatrix);
		remoteMouseLayout = new RelativeLayout.LayoutParams(0,0);
		remoteMouseLayout.width = 0;
		remoteMouseLayout.height = 0;

		SessionHandler session = SessionManager.getSession();
		if (session != null) {
			RemoteControlSession rcSession = (RemoteControlSession) session;
			MouseHandler mouse = rcSession.getMouseHandler();
			if (mouse != null) {
				// Registers so cursor changes from the remote side reach refreshRemoteCursor.
				mouse.setRemoteCursorPositionListener(remoteCursorListener);
			}
			else {
				HtmlLogger.error("ClientViewOpenGL", "setRemoteCursorPositionListener failed");
			}
		}

		requestRender();
	}

	private void updateDrawingRect()
	{
		// Copies the visible drawing rectangle's size into viewDimension.
		getDrawingRect(mouseRect);
		viewDimension.setSize(mouseRect.width(), mouseRect.height());
	}

	// update size parameters
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		updateDrawingRect();

		// Uses the new layout bounds. For example, l=0, r=1080, t=0, b=1920 gives 1080x1920
		// measured against the remote screen size.
		aspectQuotient.updateRatio((r - l), (b - t),
				dimensionBitmap.getWidth(), dimensionBitmap.getHeight());
		aspectQuotient.notifyObservers();
	}

	@Override
	public final void update(@SuppressWarnings("rawtypes") Observable observable, Object data) {
		// Only pointer-state changes cause work, and the render request is posted to the UI
		// thread.
		if (observable instanceof PointerState) {
			Activity activity = ActivityManager2.getInstance().getActiveActivity();
			if (activity != null) {
				activity.runOnUiThread(new RenderRequestTask(this));
			}
		}
	}

	// lets the renderer's UI tasks reach the private drawMouse2
	static void drawMouse(RemoteView view, PointerState mouse) {
		view.drawMouse2(mouse);
	}

	/**
	 * Places the local mouse image so the handler's hotspot sits on the pointer offset. Offset
	 * (200.5, 100) with hotspot (3, 4) gives margins 197 and 96, truncated toward zero. Any
	 * missing session, handler, bitmap, view or layout is logged and leaves the image unchanged.
	 */
	private void drawMouse2(PointerState mouse) {
		SessionHandler session = SessionManager.getSession();
		if (session != null) {
			RemoteControlSession rcSession = (RemoteControlSession) session;
			MouseHandler handler = rcSession.getMouseHandler();
			if (handler != null) {
				Point hotspot = handler.getHotspot();
				Bitmap bitmap = handler.getBitmap();
				PointF offset = mouse.getOffset();
				if (bitmap != null) {
					ImageView iv = mouseView;
					if (iv != null) {
						RelativeLayout.LayoutParams lp = mouseLayout;
						if (lp != null) {
							iv.setImageBitmap(bitmap);
							iv.setVisibility(View.VISIBLE);
							lp.leftMargin = (int) (offset.x - (float)hotspot.x);
							lp.topMargin = (int) (offset.y - (float)hotspot.y);
							lp.width = bitmap.getWidth();
							lp.height = bitmap.getHeight();
							iv.setLayoutParams(lp);
						}
						else {
							HtmlLogger.error("ClientViewOpenGL", "drawMouse(): mouselayoutparams are null");
						}
					}
					else {
						HtmlLogger.error("ClientViewOpenGL", "drawMouse(): mouseimage is null");
					}
				}
				else {
					HtmlLogger.error("ClientViewOpenGL", "drawMouse(): bitmap is null");
				}
			}
			else {
				HtmlLogger.error("ClientViewOpenGL", "centerMouse(): mouse is NULL");
			}
		}
		else {
			HtmlLogger.error("ClientViewOpenGL", "centerMouse(): session is NULL");
		}
	}

	// lets RemoteCursorUpdateTask reach the private drawRemoteMouse
	static void updateRemoteMouse(RemoteView view, boolean localDraw) {
		view.drawRemoteMouse(localDraw);
	}

	// Places the remote cursor image; localDraw also requests a render.
	// Runs on the UI thread.
	private void drawRemoteMouse(boolean localDraw) {
		SessionHandler session = SessionManager.getSession();
		if (session instanceof RemoteControlSession) {
			RemoteControlSession rcSession = (RemoteControlSession) session;
			MouseHandler mouse = rcSession.getMouseHandler();
			RemoteSettings rs = rcSession.getRemoteSettings();
			ZoomState zs = zoomState;

			// When the cursor is not shown or no zoom state exists yet, nothing is drawn and
			// nothing is logged.
			if (mouse != null && rs != null && rs.isCursorShown()
					&& zs != null) {
				Point mloc = mouse.getPosition();
				Point hs = mouse.getHotspot();
				// The remote position is scaled to view pixels, then shifted by the hotspot and
				// the zoom offset. Position (100, 50) with both scales 2, hotspot (1, 1) and
				// offsets (30, 20) gives margins 169 and 79.
				remoteMousePoint.x = (int) (mloc.x * zs.getScale());
				remoteMousePoint.y = (int) (mloc.y * zs.getTargetScale());
				Bitmap b = mouse.getBitmap();
				if (b != null) {
					remoteMouseView.setImageBitmap(b);
					remoteMouseLayout.leftMargin = (int) ((float) remoteMousePoint.x - (float) hs.x - zs.getOffsetX());
					remoteMouseLayout.topMargin = (int) ((float) remoteMousePoint.y - (float) hs.y - zs.getOffsetY());
					remoteMouseLayout.width = b.getWidth();
					remoteMouseLayout.height = b.getHeight();
					remoteMouseView.setLayoutParams(remoteMouseLayout);
					remoteMouseView.invalidate();
					if (localDraw) {
						requestRender();
					}
					// Clears the hidden flag so hideRemoteCursor2 can hide the cursor again later.
					remoteMouseHidden = false;
				}
				else {
					HtmlLogger.error("ClientViewOpenGL", "mouse bitmap is null");
				}
			}
			else if(mouse == null ||
					rs == null) {
				HtmlLogger.error("ClientViewOpenGL", "mouse or settings are null");
			}
		}
		else {
			HtmlLogger.error("ClientViewOpenGL", "current session is null");
		}
	}

	@Override
	public final ZoomRatio getAspectQuotient() {
		return aspectQuotient;
	}

	@Override
	public final SourceSize getDimensionBitmap() {
		return dimensionBitmap;
	}

	public final RelativeLayout.LayoutParams getMouseLayout() {
		return mouseLayout;
	}

	public final ImageView getMouseView() {
		return mouseView;
	}

	public final RelativeLayout.LayoutParams getRemoteMouseLayout() {
		return remoteMouseLayout;
	}

	public final ImageView getRemoteMouseView() {
		return remoteMouseView;
	}

	@Override
	public final TargetSize getViewDimension() {
		return viewDimension;
	}

	@Override
	public final ViewportManager getZoomControl() {
		return zoomControl;
	}

	@Override
	public final void ensureVisible() {
		// Uses the pending activity, not the active one; nothing is posted when none is pending.
		Activity activity = ActivityManager2.getInstance().getPendingActivity();
		if (activity != null) {
			activity.runOnUiThread(new DimensionRefreshTask(this));
		}
	}

	@Override
	public void fitToScreen() {
		// Re-reads the drawing rectangle first, so the ratio reflects the current view size.
		updateDrawingRect();
		aspectQuotient.updateRatio((viewDimension.getWidth()),
				(viewDimension.getHeight()),
				dimensionBitmap.getWidth(),
				dimensionBitmap.getHeight());
		aspectQuotient.notifyObservers();
		if(glReady) {
			// Flags the mouse-image refresh for the frame this render request produces.
			renderPending = true;
			requestRender();
		}
	}

	@Override
	public final void resetZoom() {
	}

	@Override
	public final ZoomState getZoomState() {
		return zoomControl.getZoomState();
	}

	/**
	 * Posts HideCursorTask to the pending activity's UI thread, and logs when no activity is
	 * pending.
	 */
	private void hideRemoteCursorOnUiThread() {
		Activity activity = ActivityManager2.getInstance().getPendingActivity();
		if (activity != null) {
			activity.runOnUiThread(new HideCursorTask(this));
	    }
		else {
			HtmlLogger.error("ClientViewOpenGL", "hideRemoteCursorInUIThread session is null");
	    }
	}

	/**
	 * Called by onDrawFrame on the GL thread, while the view change itself runs on the UI thread.
	 * It posts a hide only when the settings say the cursor is not shown and it is not already
	 * hidden.
	 */
	final void hideRemoteCursor2() {
		RemoteControlSession rcs = (RemoteControlSession) SessionManager.getSession();
		if (rcs != null) {
			RemoteSettings rs = rcs.getRemoteSettings();
			if (rs != null && (!rs.isCursorShown()) && (!remoteMouseHidden)) {
				hideRemoteCursorOnUiThread();
			}
		}
		else {
			HtmlLogger.error("ClientViewOpenGL", "hideRemoteCursor(): session is NULL");
		}
	}

	final void clearRemoteMouse() { // called by HideCursorTask
		// A null bitmap empties the image while its layout parameters stay as they were.
		remoteMouseView.setImageBitmap(null);
		remoteMouseHidden = true;
	}

	// redraws the remote cursor on the UI thread
	final void refreshRemoteCursor() { // Cursor listener
		Activity activity = ActivityManager2.getInstance().getPendingActivity();
		if (activity != null) {
			activity.runOnUiThread(new RemoteCursorUpdateTask(this));
		}
		else {
			HtmlLogger.error("ClientViewOpenGL", "updateRemoteCursorInUIThread: activity not found");
		}
	}

	@Override
	public final void setControlZoom(ViewportManager zoomControl) {
		// Caches the zoom state so GlRenderer can read it on each frame without going through the
		// manager.
		this.zoomControl = zoomControl;
		this.zoomState = zoomControl.getZoomState();
	}

	@Override
	public final void setDimensionView(TargetSize size) {
		viewDimension = size;
	}

	@Override
	public final void setMouseState(PointerState state) {
		// Moves this view's observer from the old pointer state to the new one, so only one state
		// triggers render requests. The state passed in must not be null.
		if (mouseState != null) {
			mouseState.deleteObserver(this);
		}
		mouseState = state;
		mouseState.addObserver(this);
	}

	@Override
	public void setRemoteSession(RemoteControlSession session) {
		HtmlLogger.info("ClientViewOpenGL", "setRemoteSession");
		if (session != null) {
			// Only logs which touch mode the device supports.
			if(Settings2.getInstance().hasMultitouch()) {
				HtmlLogger.info("ClientViewOpenGL", "using multitouch");
			}
			else {
				HtmlLogger.info("ClientViewOpenGL", "using singletouch");
			}

			MouseHandler mouse = session.getMouseHandler();
			if (mouse != null) {
				mouse.setView(this);
			}
			else {
				HtmlLogger.error("ClientViewOpenGL", "setRemoteSession: mouse is null");
			}

			// The remote resolution sizes dimensionBitmap, and its observers are notified before
			// aspectQuotient is recomputed from viewDimension.
			ScreenResolution sr = session.getRemoteSettings().getCurrentResolution();
			dimensionBitmap.setSize(sr.width, sr.height);

			dimensionBitmap.notifyObservers();
			aspectQuotient.updateRatio(
					viewDimension.getWidth(),
					viewDimension.getHeight(),
					dimensionBitmap.getWidth(), dimensionBitmap.getHeight());
			aspectQuotient.notifyObservers();
		}
		else{
			HtmlLogger.info("ClientViewOpenGL", "setRemoteSession: rcSession is null");
		}
	}

	/**
	 * The region is ignored; any invalidation becomes one request for a full frame.
	 */
	@Override
	public void postInvalidate(int left, int top, int right, int bottom) {
		requestRender();
	}

	/**
	 * Same resize sequence as setRemoteSession, for a resolution change in a running session.
	 * rcSession and its remote settings must not be null.
	 */
	public void onSessionUpdated(RemoteControlSession rcSession) {
		ScreenResolution sr = rcSession.getRemoteSettings().getCurrentResolution();
		dimensionBitmap.setSize(sr.width, sr.height);

		dimensionBitmap.notifyObservers();
		aspectQuotient.updateRatio(
				viewDimension.getWidth(),
				viewDimension.getHeight(),
				dimensionBitmap.getWidth(), dimensionBitmap.getHeight());
		aspectQuotient.notifyObservers();
	}

	@Override
	public void invalidate2() {
		// Detaches touch, zoom and pointer state. With zoomState null, GlRenderer skips frames,
		// and viewDimension must be set again before the next layout.
		setOnTouchListener(null);
		if(zoomState != null) {
			zoomState.deleteObserver(this);
			zoomState = null;
		}
		if(mouseState != null) {
			mouseState.deleteObserver(this);
			mouseState = null;
		}
		zoomControl = null;
		viewDimension	= null;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		surfaceDestroyed = true;
	}

	/**
	 * Calls eglGetError until it returns success, and posts one log task per error to the active
	 * activity's UI thread. Errors are dropped when no activity is active. eglGetError resets the
	 * error it returns, so the loop ends once the queue is drained.
	 */
	static void logEglError(String msg, EGL10 egl)
	{
		// EGL_SUCCESS = 12288
		while(true) {
			final int eglErr = egl.eglGetError();
			if(eglErr != 12288) {
				final String message = msg;
				Activity activity = ActivityManager2.getInstance().getActiveActivity();
				if (activity != null) {
					activity.runOnUiThread(new EglErrorLogTask(message, eglErr));
				}
			}
			else {
				break;
			}
		}
	}

}
