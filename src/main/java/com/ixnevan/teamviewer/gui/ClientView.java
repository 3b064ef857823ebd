/*
 * Shows the remote screen as a bitmap scaled by an image matrix and panned by view scrolling,
 * keeps the view centred on the remote cursor, and paints the cursor and aim bitmaps over it.
 * Whenever the image or the view size changes, updateDimensions recomputes fitZoom and resets the
 * zoom. setZoom clamps each later zoom, mirrors it on the activity's seek bar and recentres on the
 * cursor. Touch input goes to a handler chosen when a client is attached. A static counter decides
 * which view may detach the remote-screen callback when it is finalized.
 */
package com.ixnevan.teamviewer.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.concurrent.atomic.AtomicInteger;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewer.AppSettings;
import com.ixnevan.teamviewer.Client;
import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewer.activity.ClientActivity;
import com.ixnevan.teamviewer.gui.components.MultiTouchHandler;
import com.ixnevan.teamviewer.gui.components.RemoteScreen;
import com.ixnevan.teamviewer.gui.components.SingleTouchHandler;
import com.ixnevan.teamviewer.gui.components.TouchHandler;

public class ClientView extends ImageView implements ZoomControl {
	private TouchHandler touchHandler = null;
	private int touchCount = 0;

	/**
	 * Holds zoomed-image coordinates; setZoom overwrites it with the scaled cursor position
	 * whenever a remote screen exists.
	 */
	private PointF touchCenter;
	// debug
	private final Paint yellowPaint = new Paint();
	private final Paint redPaint = new Paint();

	public final float maxZoom = 2f;
	public final float minZoom = 0.2f;
	float zoom;
	/**
	 * Smallest zoom at which the scaled image covers the view in both directions, never below
	 * minZoom.
	 */
	float fitZoom;
	float zoomStep;
	int edgeMargin;
	/**
	 * Last measured drawing area; onDraw compares the current area against it to detect a resize.
	 */
	Rect drawingRect;
	Rect imageBounds;
	private int clientId;
	/**
	 * Shared by all instances; each setClient that registers a callback takes the next value, so
	 * only the newest view matches it.
	 */
	private static final AtomicInteger latestRegistration = new AtomicInteger(0);
	private int registration = 0;
	private final Rect visibleRect = new Rect();

	public ClientView(Context _context, AttributeSet _attrs, int _defStyle) {
		super(_context, _attrs, _defStyle);
		touchCenter = new PointF(0.0f, 0.0f);
		zoom = 1.0f;
		fitZoom = minZoom;
		zoomStep = 0.5f;
		edgeMargin = 10;
		drawingRect = new Rect();
		imageBounds = new Rect();
		clientId = 0;

		HtmlLogger.debug("ClientView", "ClientView attrs defStyle");
		initPaints();
	}

	public ClientView(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
		touchCenter = new PointF(0.0f, 0.0f);
		zoom = 1.0f;
		fitZoom = minZoom;
		zoomStep = 0.5f;
		edgeMargin = 10;
		drawingRect = new Rect();
		imageBounds = new Rect();
		clientId = 0;

		HtmlLogger.debug("ClientView", "ClientView attrs");
		initPaints();
	}

	/**
	 * Clamps the point in place and returns it. Example: bitmap 800 wide at zoom 1.5 is 1200, view
	 * 480, so maxX is 720 and x 900 becomes 720. Because zoom stays at or above fitZoom, the
	 * scaled image is normally at least as large as the view. Without a drawable the point is
	 * unchanged.
	 */
	private Point clampToImage(Point scrollPos) {
		getDrawingRect(drawingRect);
		int maxX, maxY;

		BitmapDrawable bitmap = (BitmapDrawable) getDrawable();
		if (bitmap != null) {
			Rect bitmapBounds = bitmap.getBounds();
			// check inner Bounds
			if (scrollPos.x < 0)
				scrollPos.x = 0;
			else {
				maxX = (int) (bitmapBounds.width() * zoom) - drawingRect.width();
				if (scrollPos.x > maxX) {
					scrollPos.x = maxX;
				}
			}
			if (scrollPos.y < 0)
				scrollPos.y = 0;
			else {
				maxY = (int) (bitmapBounds.height() * zoom) - drawingRect.height();
				if (scrollPos.y > maxY) {
					scrollPos.y = maxY;
				}
			}
		}

		return scrollPos;
	}

	/**
	 * The paints are used only for the touch-debug circles in onDraw.
	 */
	private void initPaints() {
		updateDimensions();

		yellowPaint.setColor(Color.YELLOW);
		yellowPaint.setStrokeWidth(5);
		yellowPaint.setStyle(Style.STROKE);

		redPaint.setColor(Color.RED);
		redPaint.setStrokeWidth(5);
		redPaint.setStyle(Style.STROKE);

		setFocusable(true);
	}

	private void updateDimensions() {
		HtmlLogger.debug("ClientView", "updateDimensions");
		BitmapDrawable bitmap = (BitmapDrawable) getDrawable();
		if (bitmap != null) {
			imageBounds = bitmap.getBounds();
			getDrawingRect(drawingRect);
			int imgWidth = imageBounds.width();
			int imgHeight = imageBounds.height();
			if (imgWidth > 0 && imgHeight > 0) {
				// The larger ratio fills the view and crops the other direction. Example: view
				// 480x800 and image 1024x768 give 0.469 and 1.042, so fitZoom is 1.042 and zoom
				// starts there, not at 1.
				fitZoom = Math.max((float) drawingRect.width() / imgWidth, (float) drawingRect.height()
						/ imgHeight);

				fitZoom = Math.max(fitZoom, minZoom);
				zoom = 1.0f;
				if (fitZoom > 1.0f)
					zoom = fitZoom;
				// Every image change discards the user's zoom and leaves the seek bar untouched.
				setZoom(zoom, false);
			}
		}
	}

	public final void resetTouch() {
		if (touchHandler != null)
			touchHandler.reset();
	}

	/**
	 * When fitZoom exceeds 1, zoom is clamped to fitZoom..maxZoom. Otherwise values below 1 are
	 * raised to fitZoom and values from 1 up are capped at maxZoom, so the result is never below
	 * fitZoom.
	 */
	public final void setZoom(float z, boolean updateSeekBar) {
		if (fitZoom > 1.0f) {
			zoom = Math.max(z, fitZoom);
			zoom = Math.min(zoom, maxZoom);
		} else if (z < 1.0f)
			zoom = Math.max(z, fitZoom);
		else
			zoom = Math.min(z, maxZoom);

		if (updateSeekBar) {
			SeekBar zoomBar = (SeekBar) TVApplication.getInstance().getClientActivity().findViewById(R.id.zoomBar);
			if (zoomBar != null) {
				int progress = 0;
				// The bar is piecewise linear. With S steps and fitZoom 0.5, zoom 0.75 maps to
				// (0.25/0.5)*S/2 = S/4 and zoom 1.5 maps to S/2 + 0.5*S/2 = 3S/4. When fitZoom
				// exceeds 1, the whole bar spans fitZoom..maxZoom.
				if (fitZoom > 1.0f) { // fitZoom...maxZoom
					progress = (int) (((zoom - fitZoom) / (maxZoom - fitZoom))
							* (getResources().getInteger(R.integer.zoomBar_ProgressSteps)));
				} else if (zoom < 1.0f) { // fitZoom...1.0f
					progress = (int) (((zoom - fitZoom) / (1.0f - fitZoom)) * (getResources()
							.getInteger(R.integer.zoomBar_ProgressSteps) / 2));
				} else { // 1.0...maxZoom
					progress = (getResources().getInteger(R.integer.zoomBar_ProgressSteps) / 2)
							+ (int) (((zoom - 1.0f) / (maxZoom - 1.0f)) * (getResources().getInteger(
									R.integer.zoomBar_ProgressSteps) / 2));
				}
				zoomBar.setProgress(progress);
			}
		}

		Matrix xform = new Matrix();
		Rect clientRect = new Rect();
		getDrawingRect(clientRect);

		// The matrix only scales; panning comes from scrollTo, so scroll values are in zoomed
		// pixels.
		xform.postScale(zoom, zoom);
		setImageMatrix(xform);

		Client client = Client.getCurrent();
		if (client != null) {
			RemoteScreen remoteScreen = client.getRemoteScreen();
			if (remoteScreen != null) {
				Point cursorPosition = remoteScreen.getCursorPosition();

				touchCenter.x = cursorPosition.x * zoom;
				touchCenter.y = cursorPosition.y * zoom;

				// Centres the view on the cursor, then clamps so no area beyond the image is
				// shown.
				int x = (int) (touchCenter.x - clientRect.width() / 2.0f);
				int y = (int) (touchCenter.y - clientRect.height() / 2.0f);

				Point target = clampToImage(new Point(x, y));
				super.scrollTo(target.x, target.y);
			}
		}
	}

	public final void setTouchCenter(PointF _touchCenter) {
		// Keeps the caller's object, so later zoomIn and setZoom calls mutate it.
		this.touchCenter = _touchCenter;
	}

	public final void setClient(Client client) {
		HtmlLogger.debug("ClientView", "setClient");
		if (client != null) {
			// The handler is chosen once per attach, so a settings change takes effect on the next
			// setClient.
			if (AppSettings.getInstance().isMultiTouchEnabled()) {
				touchHandler = new MultiTouchHandler(this);
				HtmlLogger.debug("ClientView", "using multitouch");
			} else {
				touchHandler = new SingleTouchHandler(this);
				HtmlLogger.debug("ClientView", "using singletouch");
			}

			RemoteScreen remoteScreen = client.getRemoteScreen();
			if (remoteScreen != null) {
				// The counter is bumped before registering so finalize can tell whether this view
				// still owns the callback.
				registration = latestRegistration.incrementAndGet();
				remoteScreen.setCallback(this);
			}

			clientId = client.getConnectionInfo().id;
		}
	}

	@Override
	public final void zoomIn() {
		// Uses the visible centre in scroll coordinates and the last measured drawingRect; setZoom
		// then replaces it with the cursor position if a remote screen exists.
		touchCenter.x = getScrollX() + drawingRect.width() / 2;
		touchCenter.y = getScrollY() + drawingRect.height() / 2;
		// The step may overshoot; setZoom clamps it.
		zoom += zoomStep;
		setZoom(zoom, true);
	}

	@Override
	public final void zoomOut() {
		touchCenter.x = getScrollX() + drawingRect.width() / 2;
		touchCenter.y = getScrollY() + drawingRect.height() / 2;
		zoom -= zoomStep;
		setZoom(zoom, true);
	}

	protected void finalize() throws Throwable {
		// remove callback
		Client client = Client.getById(clientId);
		if (client != null) {
			RemoteScreen remoteScreen = client.getRemoteScreen();
			// An older view collected after a newer one has attached leaves the newer view's
			// callback in place.
			if (remoteScreen != null && registration == latestRegistration.get())
				remoteScreen.removeCallback();
		}

		HtmlLogger.debug("ClientView", "finalize");
		super.finalize();
	}

	@Override
	public final void scrollToClient() {
		getDrawingRect(visibleRect);
		int myWidth = visibleRect.right - visibleRect.left;
		int myHeight = visibleRect.bottom - visibleRect.top;

		Client client = Client.getCurrent();
		if (client != null) {
			RemoteScreen remoteScreen = client.getRemoteScreen();
			if (remoteScreen != null) {
				Point cursorPosition = remoteScreen.getCursorPosition();
				// Centres on the cursor like setZoom but clamps against imageBounds right and
				// bottom scaled by zoom instead of using clampToImage.
				int newScrollX = (int) (cursorPosition.x * zoom) - myWidth / 2;
				int newScrollY = (int) (cursorPosition.y * zoom) - myHeight / 2;

				if (newScrollX < 0)
					newScrollX = 0;
				else if (newScrollX > (int) (imageBounds.right * zoom) - myWidth)
					newScrollX = (int) (imageBounds.right * zoom) - myWidth;

				if (newScrollY < 0)
					newScrollY = 0;
				else if (newScrollY > (int) (imageBounds.bottom * zoom) - myHeight)
					newScrollY = (int) (imageBounds.bottom * zoom) - myHeight;

				scrollTo(newScrollX, newScrollY);
				invalidate(visibleRect);
			}
		}
	}

	public final void refresh() {
		ClientActivity activity = TVApplication.getInstance().getClientActivity();
		// May be called off the UI thread; does nothing when there is no client activity.
		if (activity != null)
			activity.runOnUiThread(new RefreshRunnable(this));
	}

	@Override
	public final float getZoom() {
		return zoom;
	}

	public final float getFitZoom() {
		return fitZoom;
	}

	@Override
	public final Rect getImageBounds() {
		return imageBounds;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect currentBounds = new Rect();
		getDrawingRect(currentBounds);

		// On a resize the frame only recomputes the fit and recentres; the cursor and debug
		// overlays wait for the next draw.
		if (currentBounds.width() != drawingRect.width() || currentBounds.height() != drawingRect.height()) {
			updateDimensions();

			Rect rect = new Rect();
			getDrawingRect(rect);
			Client client = Client.getCurrent();
			if (client != null) {
				RemoteScreen remoteScreen = client.getRemoteScreen();
				if (remoteScreen != null) {
					Point cursorPosition = remoteScreen.getCursorPosition();

					Point p = new Point();
					p.x = (int) (cursorPosition.x * zoom);
					p.y = (int) (cursorPosition.y * zoom);

					p.x = p.x - rect.width() / 2;
					p.y = p.y - rect.height() / 2;
					// check bounds
					p = clampToImage(p);
					super.scrollTo(p.x, p.y);
				}
			}
		} else {
			Client client = Client.getCurrent();
			if (client != null) {
				RemoteScreen remoteScreen = client.getRemoteScreen();
				if (remoteScreen != null) {
					Point cursorPosition = remoteScreen.getCursorPosition();
					Point viewPos = remoteScreen.getCursorHotspot();

					// The canvas is already in scrolled content coordinates, so subtracting the
					// hotspot places the bitmap's hotspot on the zoomed cursor position. The aim
					// bitmap below uses the same cursor hotspot offset.
					int x = (int) (cursorPosition.x * zoom) - viewPos.x;
					int y = (int) (cursorPosition.y * zoom) - viewPos.y;
					Bitmap cursorBitmap = remoteScreen.getCursorBitmap();

					if (cursorBitmap != null)
						canvas.drawBitmap(cursorBitmap, x, y, null);

					if (client.getClientThread().isAimVisible()) {
						Point aim = remoteScreen.getAimPosition();
						x = (int) (aim.x * zoom) - viewPos.x;
						y = (int) (aim.y * zoom) - viewPos.y;
						Bitmap aimBitmap = remoteScreen.getAimBitmap();

						if (aimBitmap != null)
							canvas.drawBitmap(aimBitmap, x, y, null);
					}
				}
			} else
				HtmlLogger.error("ClientView", "onDraw: client is null");

			if (touchCount > 0) {
				PointF mid = touchHandler.getMidPoint();
				PointF finger1 = touchHandler.getFirstFinger();

				PointF finger2 = touchHandler.getSecondFinger();

				float z = zoom;

				// Handler points are view-relative, so the scroll offset is added to reach content
				// coordinates.
				canvas.drawCircle((int) mid.x + getScrollX(), (int) mid.y + getScrollY(), 40, yellowPaint);
				canvas.drawCircle((int) finger1.x + getScrollX(), (int) finger1.y + getScrollY(), 40, yellowPaint);
				canvas.drawCircle((int) finger2.x + getScrollX(), (int) finger2.y + getScrollY(), 20, redPaint);

				if (touchCount > 1) {
					PointF tc = touchCenter;

					canvas.drawCircle(tc.x, tc.y, 20, yellowPaint);

					float d = 20;
					// Circles mark the image corners inset by d, scaled by the current zoom.
					canvas.drawCircle((imageBounds.left + d) * z, (d) * z, 20, yellowPaint);
					canvas.drawCircle((imageBounds.right - d) * z, (d) * z, 20, yellowPaint);
					canvas.drawCircle((imageBounds.left + d) * z, (imageBounds.bottom - d) * z, 20, yellowPaint);
					canvas.drawCircle((imageBounds.right - d) * z, (imageBounds.bottom - d) * z, 20, yellowPaint);

					Rect r = canvas.getClipBounds();
					canvas.drawRect(r, yellowPaint);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return (touchHandler.onTouchEvent(event));
	}

	@Override
	public void postInvalidate(int left, int top, int right, int bottom) {
		// Posts an InvalidateRunnable to the view's message queue instead of invalidating at once.
		post(new InvalidateRunnable(this, left, top, right, bottom));
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// A null bitmap is ignored and the previous image stays.
		if (bm != null) {
			super.setImageBitmap(bm);
			updateDimensions();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateDimensions();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateDimensions();
	}
}
