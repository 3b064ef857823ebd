/*
 * Shows the remote screen bitmap in an ImageView, scaled through its image matrix by zoom and
 * scrolled to centre the active client's mouse, clamped to the scaled image. updateDimensions
 * derives fitZoom from view and image size and resets zoom. setZoom clamps the zoom, scrolls, and
 * can mirror the zoom onto the client activity's SeekBar. onDraw paints the local cursor and, when
 * enabled, the remote cursor over the image. setClient must run before touches are handled, and
 * its static per-client serial lets finalize detach the mouse only from the most recently attached
 * view.
 */
package com.ixnevan.teamviewerlib.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.AppSettings;
import com.ixnevan.teamviewerlib.ConnectionClient;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.RemoteInfo;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.activity.ClientActivity;
import com.ixnevan.teamviewerlib.gui.input.MouseCursor;
import com.ixnevan.teamviewerlib.gui.input.MultiTouchHandler;
import com.ixnevan.teamviewerlib.gui.input.SingleTouchHandler;
import com.ixnevan.teamviewerlib.gui.input.TouchHandler;

public class ClientView extends ImageView implements ZoomController {
    public final float maxZoom = 2.0f;
    public final float minZoom = 0.2f;
    private final Paint yellowPaint;
    private final Paint redPaint;
    private PointF focusPoint;
    /**
     * Current scale, applied to the image matrix and to mouse coordinates when scrolling and
     * drawing cursors.
     */
    float zoom;
    /**
     * Smallest scale at which the image covers the view in both directions, never below 0.2. It
     * stays 0.2 until an image with a non-zero size is measured.
     */
    float fitZoom;
    /**
     * Amount that zoomIn and zoomOut add or subtract before setZoom clamps the result.
     */
    float zoomStep;
    int touchSlop;
    /**
     * The view's drawing rect as last measured. onDraw compares its size with the current one to
     * detect a resize.
     */
    Rect visibleRect;
    Rect imageBounds;
    private TouchHandler touchHandler;
    private int clientId;
    /**
     * Maps a client id to the serial of the view most recently attached to that client's mouse. It
     * is shared by all instances and guarded by locking on itself.
     */
    private static final SparseIntArray attachSerials = new SparseIntArray();
    private static int nextAttachSerial = 0;
    /**
     * This view's serial from setClient, or 0 if no mouse was attached.
     */
    private int attachSerial;
    private final Rect drawingRect;
    final Rect drawRect;

    public ClientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        yellowPaint = new Paint();
        redPaint = new Paint();
        focusPoint = new PointF(0.0f, 0.0f);
        zoom = 1.0f;
        fitZoom = 0.2f;
        zoomStep = 0.5f;
        touchSlop = 10;
        visibleRect = new Rect();
        imageBounds = new Rect();
        touchHandler = null;
        clientId = 0;
        drawingRect = new Rect();
        drawRect = new Rect();
        HtmlLogger.debug("ClientView", "ClientView attrs");
        initPaints();
    }

    public ClientView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        yellowPaint = new Paint();
        redPaint = new Paint();
        focusPoint = new PointF(0.0f, 0.0f);
        zoom = 1.0f;
        fitZoom = 0.2f;
        zoomStep = 0.5f;
        touchSlop = 10;
        visibleRect = new Rect();
        imageBounds = new Rect();
        touchHandler = null;
        clientId = 0;
        drawingRect = new Rect();
        drawRect = new Rect();
        HtmlLogger.debug("ClientView", "ClientView attrs defStyle");
        initPaints();
    }

    /**
     * Clamps a scroll offset in place, per axis, to the range from 0 to the scaled image size
     * minus the view size, and refreshes visibleRect. Example: an image 1000 wide at zoom 1.5 is
     * 1500 wide; with an 800-wide view, x 900 becomes 700 and x -20 becomes 0. Without a drawable
     * the point is returned unchanged.
     */
    private Point clampScroll(Point scroll) {
        getDrawingRect(visibleRect);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        if (bitmapDrawable != null) {
            Rect imageBounds = bitmapDrawable.getBounds();
            if (scroll.x < 0)
                scroll.x = 0;
            else {
                // If the scaled image is narrower than the view, this limit is negative, so any
                // positive x is pulled below zero.
                int maxScrollX = (int) (imageBounds.width() * zoom) - visibleRect.width();
                if (scroll.x > maxScrollX)
                    scroll.x = maxScrollX;
            }
            if (scroll.y < 0)
                scroll.y = 0;
            else {
                int maxScrollY = (int) (imageBounds.height() * zoom) - visibleRect.height();
                if (scroll.y > maxScrollY)
                    scroll.y = maxScrollY;
            }
        }
        return scroll;
    }

    /**
     * updateDimensions does nothing here if no drawable has been set yet.
     */
    private void initPaints() {
        updateDimensions();
        yellowPaint.setColor(-256);
        yellowPaint.setStrokeWidth(5.0f);
        yellowPaint.setStyle(Paint.Style.STROKE);
        redPaint.setColor(-65536);
        redPaint.setStrokeWidth(5.0f);
        redPaint.setStyle(Paint.Style.STROKE);
        setFocusable(true);
    }

    /**
     * Recomputes fitZoom and resets zoom to 1, or to fitZoom when that exceeds 1, discarding any
     * user zoom. Example: a 1280x800 view and an 800x600 image give max(1.6, 1.33) = 1.6, so zoom
     * becomes 1.6.
     */
    private void updateDimensions() {
        HtmlLogger.debug("ClientView", "updateDimensions");
        BitmapDrawable drawable = (BitmapDrawable) getDrawable();
        if (drawable != null) {
            imageBounds = drawable.getBounds();
            getDrawingRect(visibleRect);
            int imageWidth = imageBounds.width();
            int imageHeight = imageBounds.height();
            // Zero-sized images are skipped, which avoids dividing by zero and leaves zoom
            // untouched.
            if (imageWidth > 0 && imageHeight > 0) {
                fitZoom = Math.max((float) visibleRect.width() / (float) imageWidth, (float) visibleRect.height() / (float) imageHeight);
                fitZoom = Math.max(fitZoom, 0.2f);
                zoom = 1.0f;
                if (fitZoom > 1.0f)
                    zoom = fitZoom;
                setZoom(zoom, true);
            }
        }
    }

    /**
     * Maps zoom to SeekBar progress. When fitZoom exceeds 1, the whole bar spans fitZoom to 2.
     * Otherwise the lower half spans fitZoom to 1 and the upper half 1 to 2. With 100 steps and
     * fitZoom 0.5, zoom 0.75 gives 25 and zoom 1.5 gives 50 + 25 = 75.
     */
    private void syncZoomBar() {
        ClientActivity parentActivity = TVApplication.getInstance().getClientActivity();
        if (parentActivity != null) {
            SeekBar zoomBar = (SeekBar) parentActivity.findViewById(R.id.zoomBar);
            if (zoomBar != null) {
                int progress;
                if (fitZoom > 1.0f) {
                    float zoomWindow = 2.0f - fitZoom;
                    int progressWindow = getResources().getInteger(R.integer.zoomBar_ProgressSteps);
                    progress = (int) ((zoom - fitZoom) / zoomWindow * (float) progressWindow);
                } else if (zoom < 1.0f) {
                    float zoomWindow = 1.0f - fitZoom;
                    int progressWindow = getResources().getInteger(R.integer.zoomBar_ProgressSteps) / 2;
                    progress = (int) ((zoom - fitZoom) / zoomWindow * (float) progressWindow);
                } else {
                    int progressWindow = getResources().getInteger(R.integer.zoomBar_ProgressSteps) / 2;
                    progress = progressWindow + (int) ((zoom - 1.0f) / 1.0f * (float) progressWindow);
                }
                zoomBar.setProgress(progress);
            }
        } else
            HtmlLogger.error("ClientView", "zoom: client activity is null");
    }

    public final void resetTouchHandler() {
        if (touchHandler != null)
            touchHandler.reset();
    }

    /**
     * When fitZoom exceeds 1, z is clamped to [fitZoom, 2]. Otherwise a z below 1 is raised to at
     * least fitZoom, and a z of 1 or more is capped at 2. The matrix scales from the image origin,
     * so the view is then scrolled to centre the mouse, overwriting focusPoint. With no active
     * client or mouse, the scroll stays as it was.
     */
    public final void setZoom(float z, boolean updateZoomBar) {
        if (fitZoom > 1.0f) {
            z = Math.max(z, fitZoom);
            z = Math.min(z, 2.0f);
        } else if (z < 1.0f)
            z = Math.max(z, fitZoom);
        else
            z = Math.min(z, 2.0f);

        zoom = z;
        if (updateZoomBar)
            syncZoomBar();

        Matrix m = new Matrix();
        Rect drawingRect = new Rect();
        getDrawingRect(drawingRect);
        m.postScale(zoom, zoom);
        setImageMatrix(m);
        ConnectionClient client = ConnectionClient.getActiveClient();
        if (client != null) {
            MouseCursor mouse = client.getMouse();
            if (mouse != null) {
                Point mouseLocation = mouse.getPosition();
                focusPoint.x = mouseLocation.x * zoom;
                focusPoint.y = mouseLocation.y * zoom;
                // Example: a mouse at x 400, zoom 2 and a view 800 wide give scroll x = 800 - 400
                // = 400 before clamping.
                int scrollX = (int) (focusPoint.x - (float) drawingRect.width() / 2.0f);
                int scrollY = (int) (focusPoint.y - (float) drawingRect.height() / 2.0f);
                Point scroll = clampScroll(new Point(scrollX, scrollY));
                super.scrollTo(scroll.x, scroll.y);
            }
        }
    }

    public final void setFocusPoint(PointF focusPoint) {
        this.focusPoint = focusPoint;
    }

    /**
     * Null clients are ignored. The touch handler follows the multitouch setting at call time, so
     * a change to that setting needs another setClient call.
     */
    public final void setClient(ConnectionClient client) {
        HtmlLogger.debug("ClientView", "setClient");
        if (client != null) {
            if (AppSettings.getInstance().isMultitouchEnabled()) {
                touchHandler = new MultiTouchHandler(this);
                HtmlLogger.debug("ClientView", "using multitouch");
            } else {
                touchHandler = new SingleTouchHandler(this);
                HtmlLogger.debug("ClientView", "using singletouch");
            }
            MouseCursor mouse = client.getMouse();
            if (mouse != null) {
                mouse.attachView(this);
                synchronized (attachSerials) {
                    // Pre-increment makes serials start at 1, which keeps them distinct from
                    // attachSerial's default of 0.
                    attachSerial = ++nextAttachSerial;
                    attachSerials.put(client.getConnectionParams().clientId, attachSerial);
                }
            }
            // clientId is kept even when the client has no mouse, so finalize can look the client
            // up again.
            clientId = client.getConnectionParams().clientId;
            syncZoomBar();
        }
    }

    @Override
    public final void zoomIn() {
        // The focus is the centre of the visible area in scrolled image coordinates. setZoom
        // replaces it with the mouse position whenever a mouse exists.
        focusPoint.x = getScrollX() + visibleRect.width() / 2;
        focusPoint.y = getScrollY() + visibleRect.height() / 2;
        zoom += zoomStep;
        setZoom(zoom, true);
    }

    @Override
    public final void zoomOut() {
        focusPoint.x = getScrollX() + visibleRect.width() / 2;
        focusPoint.y = getScrollY() + visibleRect.height() / 2;
        zoom -= zoomStep;
        setZoom(zoom, true);
    }

    /**
     * Centres the mouse, clamped to 0 and to the scaled right and bottom edges of imageBounds,
     * then invalidates the visible area. Unlike setZoom, it goes through this view's scrollTo and
     * leaves zoom unchanged.
     */
    @Override
    public final void scrollToFocus() {
        getDrawingRect(drawingRect);
        int newX = drawingRect.right - drawingRect.left;
        int newY = drawingRect.bottom - drawingRect.top;
        ConnectionClient client = ConnectionClient.getActiveClient();
        if (client != null) {
            MouseCursor mouse = client.getMouse();
            if (mouse != null) {
                Point mouseLocation = mouse.getPosition();
                int viewOriginX = (int) ((float) mouseLocation.x * zoom) - newX / 2;
                int viewOriginY = (int) ((float) mouseLocation.y * zoom) - newY / 2;
                if (viewOriginX < 0)
                    viewOriginX = 0;
                else {
                    int rightScrollBoundary = (int) ((float) imageBounds.right * zoom) - newX;
                    if (viewOriginX > rightScrollBoundary)
                        viewOriginX = rightScrollBoundary;
                }
                if (viewOriginY < 0)
                    viewOriginY = 0;
                else {
                    int bottomScrollBoundary = (int) ((float) imageBounds.bottom * zoom) - newY;
                    if (viewOriginY > bottomScrollBoundary)
                        viewOriginY = bottomScrollBoundary;
                }
                scrollTo(viewOriginX, viewOriginY);
                invalidate(drawingRect);
            }
        }
    }

    /**
     * Does nothing when there is no client activity to post RedrawTask to.
     */
    public final void redrawOnUiThread() {
        ClientActivity parentActivity = TVApplication.getInstance().getClientActivity();
        if (parentActivity != null)
            parentActivity.runOnUiThread(new RedrawTask(this));
    }

    @Override
    public final float getZoom() {
        return zoom;
    }

    /**
     * Detaches this view from the mouse of the client it was set up with, unless a later view
     * has been attached to that mouse since.
     */
    @Override
    protected void finalize() throws Throwable {
        ConnectionClient client = ConnectionClient.getClientById(clientId);
        if (client != null) {
            MouseCursor mouse = client.getMouse();
            if (mouse != null) {
                synchronized (attachSerials) {
                    if (attachSerials.get(clientId) == attachSerial)
                        mouse.detachView();
                }
            }
        }
        HtmlLogger.debug("ClientView", "finalize");
        super.finalize();
    }

    public final float getFitZoom() {
        return fitZoom;
    }

    @Override
    public final Rect getImageBounds() {
        return imageBounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A RuntimeException from drawing a recycled bitmap is logged and swallowed, so the
        // cursors can still be drawn in this frame.
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            HtmlLogger.error("ClientView", "recycled bitmap exception: " + e.getMessage());
            e.printStackTrace();
        }
        getDrawingRect(drawRect);
        // Only sizes are compared, because the drawing rect's position moves with every scroll. A
        // mismatch means the view was resized since visibleRect was last read.
        if (drawRect.width() == visibleRect.width() && drawRect.height() == visibleRect.height()) {
            ConnectionClient client = ConnectionClient.getActiveClient();
            if (client != null) {
                MouseCursor mouse = client.getMouse();
                if (mouse != null) {
                    Point drawPoint = mouse.getPosition();
                    Point mouseOffset = mouse.getHotspot();
                    // The canvas is already offset by the scroll, so the cursor goes at scaled
                    // content coordinates minus the hotspot. Example: mouse (400, 300), zoom 1.5
                    // and hotspot (5, 5) draw at (595, 445).
                    int mouseX = (int) ((float) drawPoint.x * zoom) - mouseOffset.x;
                    int mouseY = (int) ((float) drawPoint.y * zoom) - mouseOffset.y;
                    Bitmap customCursor = mouse.getCursorBitmap();
                    if (customCursor != null)
                        canvas.drawBitmap(customCursor, mouseX, mouseY, null);
                    RemoteInfo remoteInfo = client.getRemoteInfo();
                    if (remoteInfo != null && remoteInfo.isRemoteMouseShown()) {
                        // The remote cursor reuses the local cursor's hotspot offset.
                        Point showMouseLocation = mouse.getRemotePosition();
                        mouseX = (int) ((float) showMouseLocation.x * zoom) - mouseOffset.x;
                        mouseY = (int) ((float) showMouseLocation.y * zoom) - mouseOffset.y;
                        Bitmap showMouseBitmap = mouse.getRemoteCursorBitmap();
                        if (showMouseBitmap != null)
                            canvas.drawBitmap(showMouseBitmap, mouseX, mouseY, null);
                    }
                } else
                    HtmlLogger.error("ClientView", "onDraw: mouse is null");
            } else
                HtmlLogger.error("ClientView", "onDraw: client is null");
        } else {
            // Resets zoom through updateDimensions, then centres on the mouse as setZoom does. No
            // cursors are drawn in this frame.
            updateDimensions();
            Rect drawingRect = new Rect();
            getDrawingRect(drawingRect);
            ConnectionClient client = ConnectionClient.getActiveClient();
            if (client != null) {
                MouseCursor mouse = client.getMouse();
                if (mouse != null) {
                    Point mouseLocation = mouse.getPosition();
                    Point scroll = new Point();
                    scroll.x = (int) ((float) mouseLocation.x * zoom);
                    scroll.y = (int) ((float) mouseLocation.y * zoom);
                    scroll.x = scroll.x - drawingRect.width() / 2;
                    scroll.y = scroll.y - drawingRect.height() / 2;
                    scroll = clampScroll(scroll);
                    super.scrollTo(scroll.x, scroll.y);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view keeps receiving the rest of each gesture. Before
        // setClient, events are consumed and ignored.
        if (touchHandler != null)
            touchHandler.handleTouchEvent(event);
        return true;
    }

    @Override
    public void postInvalidate(int left, int top, int right, int bottom) {
        // Goes through post, so the invalidation runs on the UI thread whichever thread calls it.
        post(new InvalidateTask(this, left, top, right, bottom));
    }

    /**
     * Each of the three image setters re-measures, so any new image recomputes fitZoom and resets
     * zoom.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateDimensions();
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
