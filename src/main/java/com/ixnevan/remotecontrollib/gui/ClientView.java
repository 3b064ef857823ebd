/*
 * Displays the remote screen bitmap with zoom and scrolling, and paints the remote mouse pointer
 * and cursor on top of it. Zoom is an image scale matrix, while panning uses the view's own scroll
 * offset; clampScroll keeps that offset inside the scaled bitmap. Whenever the image or the view
 * size changes, updateDimensions recomputes minZoom so the bitmap at least fills the view, then
 * reapplies the zoom. Reapplying the zoom re-centers on the mouse and syncs the current activity's
 * zoom SeekBar. Touch input goes to a gesture handler chosen in setRemoteSession.
 */
package com.ixnevan.remotecontrollib.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.IntegerResources;
import com.ixnevan.remotecontrollib.gui.touch.GestureHandler;
import com.ixnevan.remotecontrollib.gui.touch.MultiTouchHandler;
import com.ixnevan.remotecontrollib.gui.touch.SingleTouchHandler;
import com.ixnevan.teamviewerlib.LicenseInfo;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.RemoteCursorInfo;
import com.ixnevan.teamviewerlib.application.ActivityTracker;
import com.ixnevan.teamviewerlib.gui.ZoomableView;
import com.ixnevan.teamviewerlib.mouse.RemoteMouse;
import com.ixnevan.teamviewerlib.session.RemoteControlSession;

public class ClientView extends ImageView implements ZoomableView {
  public final float maxZoom = 2.0f;
  /**
   * Floor for minZoom, so a bitmap much larger than the view can still be shrunk only to 0.2
   * scale.
   */
  public final float minZoomLimit = 0.2f;

  private final Paint yellowPaint = new Paint();

  private final Paint redPaint = new Paint();

  private PointF scaleCenter = new PointF(0,0);

  float zoom = 1.0f;
  /**
   * Recomputed by updateDimensions as the smallest zoom at which the bitmap covers the whole view.
   */
  float minZoom = 0.2f;
  float zoomStep = 0.5f;
  int zoomBarMax = 10;

  Rect drawingRect = new Rect(); // view bounds as of the last dimension update
  Rect bitmapBounds = new Rect();

  private GestureHandler touchHandler = null;

  public ClientView(Context context) {
    super(context);
    HtmlLogger.debug("ClientView", "ClientView");
    initPaints();
  }

  public ClientView(Context context, AttributeSet attrs) {
    super(context, attrs);
    HtmlLogger.debug("ClientView", "ClientView attrs");
    initPaints();
  }

  public ClientView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    HtmlLogger.debug("ClientView", "ClientView attrs defStyle");
    initPaints();
  }

  /**
   * Keeps the scroll offset between 0 and the scaled bitmap size minus the view size on each axis.
   * It mutates and returns the same Point, and without a drawable the point comes back unchanged.
   * For example, with a bitmap 1920 wide, zoom 1.5 and a view 1080 wide, x is limited to 2880 -
   * 1080 = 1800.
   */
  private Point clampScroll(Point scrollTo) {
    // Also refreshes the drawingRect field that onDraw compares against to detect size changes.
    getDrawingRect(drawingRect);
    BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
    if (bitmapDrawable != null) {
      Rect bitmapBounds = bitmapDrawable.getBounds();
      if (scrollTo.x < 0) {
        scrollTo.x = 0;
      } else {
        int maxX = (int) (bitmapBounds.width() * zoom) - drawingRect.width();
        if (scrollTo.x > maxX) {
          scrollTo.x = maxX;
        }
      }

      if (scrollTo.y < 0) {
        scrollTo.y = 0;
      } else {
        int maxY = (int) (bitmapBounds.height() * zoom) - drawingRect.height();
        if (scrollTo.y > maxY) {
          scrollTo.y = maxY;
        }
      }
    }
    return scrollTo;
  }

  private void initPaints() {
    // Has no effect here unless a drawable is already set.
    updateDimensions();

    yellowPaint.setColor(Color.YELLOW);
    yellowPaint.setStrokeWidth(5);
    yellowPaint.setStyle(Paint.Style.STROKE);

    redPaint.setColor(Color.RED);
    redPaint.setStrokeWidth(5);
    redPaint.setStyle(Paint.Style.STROKE);

    setFocusable(true);
  }

  private void updateZoomBar() {
    Activity clientActivity = ActivityTracker.getInstance().getCurrentActivity();
    if (clientActivity != null) {
      SeekBar zoomBar = (SeekBar) clientActivity.findViewById(ViewIds.zoomBar);
      if (zoomBar != null) {
        int progress;
        // When minZoom exceeds 1, the bar spans minZoom to maxZoom linearly. Otherwise the lower
        // half covers minZoom to 1 and the upper half 1 to maxZoom, so zoom 1.0 sits at the
        // middle. If the resource held 20 steps with minZoom 0.5, zoom 0.75 gives (0.25 / 0.5) *
        // 10 = 5 and zoom 1.5 gives 10 + 0.5 * 10 = 15.
        if(minZoom > 1.0f){
          float diff = maxZoom - minZoom;
          int zoomStepSize = getResources().getInteger(IntegerResources.zoomBar_ProgressSteps);
          progress = (int)(((zoom - minZoom) / diff) * zoomStepSize);
        } else if(zoom < 1.0f) {
          float diff = 1.0f - minZoom;
          int zoomStepSize = getResources().getInteger(IntegerResources.zoomBar_ProgressSteps) / 2;
          progress = (int)(((zoom - minZoom) / diff) * zoomStepSize);
        } else {
          int zoomStepSize = getResources().getInteger(IntegerResources.zoomBar_ProgressSteps) / 2;
          progress = zoomStepSize + (int)(((zoom - 1.0f) / 1.0f) * zoomStepSize);
        }
        zoomBar.setProgress(progress);
      }
    } else {
      HtmlLogger.error("ClientView", "zoom: client activity is null");
    }
  }

  public void resetGesture() {
    if(touchHandler != null){
      touchHandler.reset();
    }
  }

  /**
   * Clamps with the same three cases as the zoom bar: both bounds when minZoom exceeds 1, only
   * minZoom below 1, and only maxZoom from 1 up. With minZoom 0.5, a request of 0.3 becomes 0.5
   * and 2.5 becomes 2.0. The method then scales the image and scrolls so the mouse sits at the
   * view center.
   */
  public void applyZoom(float zoom, boolean setZoomBar) {
    if(minZoom > 1.0f){
      this.zoom = Math.min(Math.max(zoom, minZoom), maxZoom);
    } else if(zoom < 1.0f){
      this.zoom = Math.max(zoom, minZoom);
    } else {
      this.zoom = Math.min(zoom, maxZoom);
    }

    if(setZoomBar){
      updateZoomBar();
    }

    Matrix matrix = new Matrix();

    Rect drawingRect = new Rect();
    getDrawingRect(drawingRect);

    // Scale only, with no translation, because panning is done separately through scrollTo.
    matrix.postScale(this.zoom, this.zoom);
    this.setImageMatrix(matrix);

    RemoteControlSession client = (RemoteControlSession)RemoteControlSession.getCurrent();
    if(client != null){
      RemoteMouse mouse = client.getMouse();
      if (mouse != null) {
        Point mousePosition = mouse.getPosition();
        // Overwrites scaleCenter with the scaled mouse position, replacing any center set by
        // zoomIn, zoomOut or setScaleCenter.
        scaleCenter.x = mousePosition.x * this.zoom;
        scaleCenter.y = mousePosition.y * this.zoom;

        int scrollToX = (int) (scaleCenter.x - drawingRect.width() / 2.0f);
        int scrollToY = (int) (scaleCenter.y - drawingRect.height() / 2.0f);
        Point clampedPosition = clampScroll(new Point(scrollToX, scrollToY));
        super.scrollTo(clampedPosition.x, clampedPosition.y);
      }
    }
  }

  /**
   * Runs after every image change and when onDraw sees a new view size. It does nothing until a
   * drawable with positive width and height exists.
   */
  public void updateDimensions() {
    HtmlLogger.debug("ClientView", "updateDimensions");
    BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
    if (bitmapDrawable != null) {
      bitmapBounds = bitmapDrawable.getBounds();
      getDrawingRect(drawingRect);

      int bitmapWidth = bitmapBounds.width();
      int bitmapHeight = bitmapBounds.height();

      if ((bitmapWidth > 0) && (bitmapHeight > 0)) {
        // Takes the larger ratio so the scaled bitmap covers both axes. For example, a 1080x1920
        // view showing a 1920x1080 bitmap gives max(0.5625, 1.78) = 1.78, so applyCurrentZoom
        // raises zoom to at least 1.78.
        minZoom = Math.max((float) drawingRect.width() / (float) bitmapWidth,
        (float) drawingRect.height() / (float) bitmapHeight);
        minZoom = Math.max(minZoom, minZoomLimit);
        applyCurrentZoom();
      }
    }
  }

  /**
   * Steps zoom and lets applyZoom clamp it. From 1.0 with the default step of 0.5, repeated calls
   * give 1.5, 2.0, then 2.5, which is clamped back to 2.0.
   */
  @Override
  public void zoomIn() {
    scaleCenter.x = getScrollX() + (drawingRect.width() / 2);
    scaleCenter.y = getScrollY() + (drawingRect.height() / 2);
    zoom += zoomStep;
    applyZoom(zoom, true);
  }

  @Override
  public void zoomOut() {
    scaleCenter.x = getScrollX() + (drawingRect.width() / 2);
    scaleCenter.y = getScrollY() + (drawingRect.height() / 2);
    zoom -= zoomStep;
    applyZoom(zoom, true);
  }

  public void applyCurrentZoom() {
    applyZoom(zoom, true);
  }

  private final Rect invalidateRect = new Rect();

  /**
   * Centers on the scaled mouse position and clamps like clampScroll. The limits come from
   * bitmapBounds.right and bottom as stored by the last updateDimensions, and the region
   * invalidated is the view rect measured before scrolling.
   */
  @Override
  public void scrollToMouse() {
    getDrawingRect(invalidateRect);
    int newScrollX = 0;
    int newScrollY = 0;

    int viewWidth = invalidateRect.right - invalidateRect.left;
    int viewHeight = invalidateRect.bottom - invalidateRect.top;

    if (RemoteControlSession.getCurrent() != null) {
      RemoteMouse mouse = ((RemoteControlSession)RemoteControlSession.getCurrent()).getMouse();
      if (mouse != null) {
        Point mousePosition = mouse.getPosition();

        int mouseX = (int) (mousePosition.x * zoom);
        int mouseY = (int) (mousePosition.y * zoom);
        newScrollX = mouseX - (viewWidth / 2);
        newScrollY = mouseY - (viewHeight / 2);

        if (newScrollX < 0) {
          newScrollX = 0;
        } else {
          int maxX = (int) (bitmapBounds.right * zoom) - viewWidth;
          if (newScrollX > maxX) {
            newScrollX = maxX;
          }
        }

        if (newScrollY < 0) {
          newScrollY = 0;
        } else {
          int maxY = (int) (bitmapBounds.bottom * zoom) - viewHeight;
          if (newScrollY > maxY) {
            newScrollY = maxY;
          }
        }

        scrollTo(newScrollX, newScrollY);
        invalidate(invalidateRect);
      }
    }
  }

  public void refreshOnUiThread() {
    Activity activity = ActivityTracker.getInstance().getCurrentActivity();
    if (activity != null) {
      // Redraw requests from other threads run as an InvalidateTask on the UI thread of whichever
      // activity is current.
      activity.runOnUiThread(new InvalidateTask(this));
    }
  }

  /**
   * Centers like the end of applyZoom, but leaves the zoom and image matrix unchanged.
   */
  public void centerView() {
    Rect drawingRect = new Rect();
    getDrawingRect(drawingRect);
    RemoteControlSession client = (RemoteControlSession)RemoteControlSession.getCurrent();
    if(client != null){
      RemoteMouse mouse = client.getMouse();
      if (mouse != null) {
        Point mousePosition = mouse.getPosition();
        Point scrollPoint = new Point();
        scrollPoint.x = (int) (mousePosition.x * zoom);
        scrollPoint.y = (int) (mousePosition.y * zoom);
        scrollPoint.x = scrollPoint.x - drawingRect.width() / 2;
        scrollPoint.y = scrollPoint.y - drawingRect.height() / 2;
        scrollPoint = clampScroll(scrollPoint);
        super.scrollTo(scrollPoint.x, scrollPoint.y);
      }
    }
  }

  @Override
  public float getZoom() {
    return zoom;
  }

  public float getMinZoom() {
    return minZoom;
  }

  @Override
  public Rect getBitmapBounds() {
    return bitmapBounds;
  }

  final Rect currentRect = new Rect();

  @Override
  protected void onDraw(Canvas canvas) {
    // drawing can fail with a "trying to use a recycled bitmap" exception
    try {
      super.onDraw(canvas);
    } catch (RuntimeException e) {
      HtmlLogger.error("ClientView", "recycled bitmap exception: " + e.getMessage());
      e.printStackTrace();
    }

    // If the view size differs from the one recorded at the last update, this frame skips the
    // pointers and instead recomputes minZoom and re-centers.
    getDrawingRect(currentRect);
    if (currentRect.width() == drawingRect.width() && currentRect.height() == drawingRect.height()) {
      RemoteControlSession client = (RemoteControlSession)RemoteControlSession.getCurrent();
      if(client != null){
        RemoteMouse mouse = client.getMouse();
        if (mouse != null) {
          // draw the mouse pointer:
          Point newMousePosition = mouse.getPosition();

          Point mouseHotSpot = mouse.getHotSpot();

          // Positions are in bitmap pixels, so they are scaled by zoom and shifted by the hotspot.
          // The canvas already carries the scroll offset.
          int mouseX = (int) (newMousePosition.x * zoom) - mouseHotSpot.x;
          int mouseY = (int) (newMousePosition.y * zoom) - mouseHotSpot.y;

          Bitmap mouseBitmap = mouse.getBitmap();
          if(mouseBitmap != null){
            canvas.drawBitmap(mouseBitmap, mouseX, mouseY, null);
          }

          // draw the remote cursor:
          RemoteCursorInfo cursorInfo = client.getCursorInfo();
          if ((cursorInfo != null) && (cursorInfo.isVisible())) {
            Point newCursorPosition = mouse.getCursorPosition();

            // The cursor is shifted by the mouse hotspot, not by a hotspot of its own.
            int cursorX = (int) (newCursorPosition.x * zoom) - mouseHotSpot.x;
            int cursorY = (int) (newCursorPosition.y * zoom) - mouseHotSpot.y;

            Bitmap cursorBitmap = mouse.getCursorBitmap();
            if(cursorBitmap != null){
              canvas.drawBitmap(cursorBitmap, cursorX, cursorY, null);
            }
          }
        } else {
          HtmlLogger.error("ClientView", "onDraw: mouse is null");
        }
      } else {
        HtmlLogger.error("ClientView", "onDraw: client is null");
      }
    } else {
      updateDimensions();
      centerView();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Without a handler, every touch is still consumed by returning true.
    if (touchHandler != null) return touchHandler.handleTouchEvent(event);
    else return true;
  }

  @Override
  public void postInvalidate(final int left, final int top, final int right, final int bottom) {
    // The dirty rectangle travels in a PostInvalidateTask posted to this view's message queue.
    post(new PostInvalidateTask(this, left, top, right, bottom));
  }

  @Override
  public void setImageBitmap(Bitmap bitmap) {
    super.setImageBitmap(bitmap);
    // Each image change recomputes minZoom and reapplies zoom, which can scroll the view to the
    // mouse.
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

  /**
   * A non-null session picks a multi-touch or single-touch handler from the license, registers
   * this view with the session's mouse and syncs the zoom bar. A null session removes the handler,
   * so touches are swallowed.
   */
  public void setRemoteSession(RemoteControlSession RCConnectionManager) {
    HtmlLogger.debug("ClientView", "setRemoteSession");
    if (RCConnectionManager != null) {
      if (LicenseInfo.getInstance().supportsMultiTouch()) {
         touchHandler = new MultiTouchHandler(this);
        HtmlLogger.debug("ClientView", "using multitouch");
      } else {
        touchHandler = new SingleTouchHandler(this);
        HtmlLogger.debug("ClientView", "using singletouch");
      }

      RemoteMouse mouse = RCConnectionManager.getMouse();
      if(mouse != null){
        mouse.setView(this);
      } else {
        HtmlLogger.error("ClientView", "setRemoteSession: mouse is null");
      }

      updateZoomBar();
    } else {
      touchHandler = null;
      HtmlLogger.debug("ClientView", "setRemoteSession: rcSession is null");
    }
  }

  public void setScaleCenter(PointF scaleCenter) {
    // Keeps the caller's object, so later writes to scaleCenter in this class change it.
    this.scaleCenter = scaleCenter;
  }

  @Override
  public void setZoom(float zoom) {
    // Stores the value without clamping it or touching the matrix or zoom bar; it takes effect at
    // the next applyZoom, for example through applyCurrentZoom.
    this.zoom = zoom;
  }

  public void setZoomStepSize(float zoomStepSize) {
    this.zoomStep = zoomStepSize;
  }
}
