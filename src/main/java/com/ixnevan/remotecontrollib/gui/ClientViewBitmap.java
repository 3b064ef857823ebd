/*
 * Shows the remote screen as this ImageView's image, scaled and scrolled by a ZoomState, and draws
 * the local pointer and, if enabled, the remote cursor on top. The view observes the ZoomState
 * taken from the ViewportManager given to setControlZoom and the PointerState given to
 * setMouseState; their notifications reach update, which rescales through applyZoom or rescrolls
 * and redraws. setRemoteSession and updateAspect load the remote resolution into dimensionBitmap
 * and recompute aspectQuotient against dimensionView, so setDimensionView must run before them and
 * before layout. InvalidateRegionRunnable and ClientViewUpdateRunnable carry zoom-aware redraws
 * and resetZoom onto the UI thread.
 */
package com.ixnevan.remotecontrollib.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.ScreenResolution;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.gesture.PointerState;
import com.ixnevan.teamviewerlib.gesture.ViewportManager;
import com.ixnevan.teamviewerlib.gesture.ZoomState;
import com.ixnevan.teamviewerlib.gesture.geometry.SourceSize;
import com.ixnevan.teamviewerlib.gesture.geometry.TargetSize;
import com.ixnevan.teamviewerlib.gesture.geometry.ZoomRatio;
import com.ixnevan.teamviewerlib.gui.RemoteViewControl;
import com.ixnevan.teamviewerlib.input.MouseHandler;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.util.Observable;
import java.util.Observer;

public class ClientViewBitmap extends ImageView implements RemoteViewControl, Observer 
{

  /**
   * Supplies zoomState; invalidate2 clears it.
   */
  private ViewportManager zoomControl;
  /**
   * Package-private so InvalidateRegionRunnable can read it; it is null until setControlZoom and
   * after invalidate2, and each reader here checks for that.
   */
  ZoomState zoomState;
  /**
   * onDraw draws the local pointer only while this is set and enabled.
   */
  private PointerState mouseState;
  private final Paint strokePaintYellow = new Paint();
  private final Paint strokePaintRed = new Paint();
  private PointF scaleCenter = new PointF(0.0F, 0.0F);
  /**
   * Ratio computed from the view size and the remote screen size; it is refreshed on layout and on
   * session changes, then pushed to its observers.
   */
  private final ZoomRatio aspectQuotient = new ZoomRatio();
  /**
   * Shared size object supplied by setDimensionView; updateDimensions fills it with the drawing
   * rect size.
   */
  private TargetSize dimensionView = null;
  /**
   * Remote screen resolution, in remote pixels.
   */
  private final SourceSize dimensionBitmap = new SourceSize();
  /**
   * Reused by every getDrawingRect call so onDraw and layout allocate no new Rect.
   */
  private final Rect drawingRect = new Rect(); 
  
  
  public ClientViewBitmap(Context context) 
  {
    super(context);
    HtmlLogger.info("ClientViewBitmap", "ClientView");
    initPaints();
  }

  private void initPaints() 
  {
    this.strokePaintYellow.setColor(-256);
    this.strokePaintYellow.setStrokeWidth(5.0F);
    this.strokePaintYellow.setStyle(Paint.Style.STROKE);

    this.strokePaintRed.setColor(-65536);
    this.strokePaintRed.setStrokeWidth(5.0F);
    this.strokePaintRed.setStyle(Paint.Style.STROKE);
    setFocusable(true);
  }

  /**
   * Detaches from touch input and both observables and drops the zoom and size references;
   * setDimensionView must be called again before the next layout, and onDraw then draws no
   * pointers.
   */
  public void invalidate2() 
  {
    setOnTouchListener(null);

    if (this.zoomState != null) {
      this.zoomState.deleteObserver(this);
      this.zoomState = null;
    }
    if (this.mouseState != null) {
      this.mouseState.deleteObserver(this);
      this.mouseState = null;
    }
    this.zoomControl = null;

    this.dimensionView = null;
  }

  /**
   * Builds a fresh scale-only matrix that replaces any earlier one, then scrolls to the zoom
   * offset; e.g. scale 2 with offset (100, 50) puts remote pixel (50, 25) at the top-left.
   */
  public void applyZoom(float scaleX, float scaleY) {
    Matrix matrix = new Matrix();
    matrix.postScale(scaleX, scaleY);
    setImageMatrix(matrix);
    if (this.zoomState != null) {
      super.scrollTo((int)this.zoomState.getOffsetX(), (int)this.zoomState.getOffsetY());
    }
    invalidate();
  }

  /**
   * Does the same resolution and ratio refresh as setRemoteSession without rebinding the mouse
   * handler; it needs dimensionView to be set.
   */
  public void updateAspect(RemoteControlSession client) {
    RemoteSettings info = client.getRemoteSettings();
    ScreenResolution res = info.getCurrentResolution();
    this.dimensionBitmap.setSize(res.width, res.height);
    this.dimensionBitmap.notifyObservers();

    this.aspectQuotient.updateRatio(this.dimensionView.getWidth(), this.dimensionView.getHeight(), this.dimensionBitmap.getWidth(), this.dimensionBitmap.getHeight());
    this.aspectQuotient.notifyObservers();
  }

  /**
   * Copies the current drawing rect size into the shared dimensionView.
   */
  public void updateDimensions()
  {
    HtmlLogger.info("ClientViewBitmap", "updateDimensions");

    getDrawingRect(this.drawingRect);
    this.dimensionView.setSize(this.drawingRect.width(), this.drawingRect.height());
  }

  /**
   * Scrolls so the pointer position sits at the view centre where possible, clamped to the scaled
   * image bounds.
   */
  public void resetZoom() 
  {

    if (this.zoomState != null)
    {
      
      getDrawingRect(this.drawingRect);
      int drawingWidth = this.drawingRect.right - this.drawingRect.left;
      int drawingHeight = this.drawingRect.bottom - this.drawingRect.top;
      
      
      //retrieve current offset
      RemoteControlSession client = (RemoteControlSession)SessionManager.getSession();
      if (client != null) 
      {
        MouseHandler mouse = client.getMouseHandler();
        if (mouse != null) 
        {
          Point offset = mouse.getPosition();
          float currentZoom = this.zoomState.getScale();
          float currentTargetZoom = this.zoomState.getTargetScale();

          //handle boundary conflicts
          int offsetX = (int)(offset.x * currentZoom) - drawingWidth / 2;
          int offsetY = (int)(offset.y * currentTargetZoom) - drawingHeight / 2;
          // Example: drawing width 800, pointer x 300 and scale 2 give 600 - 400 = 200; a
          // 1000-pixel remote width gives a right border of 2000 - 800 = 1200, so 200 stands. X
          // uses getScale and Y uses getTargetScale, matching the two axes in applyZoom.
          if (offsetX < 0) 
          {
            offsetX = 0;
          }
          else
          {
            int rightBorder = (int)(this.dimensionBitmap.getWidth() * currentZoom) - drawingWidth;
            // If the scaled image is narrower than the view, rightBorder is negative, and offsetX
            // takes that negative value.
            if (offsetX > rightBorder) 
            {
              offsetX = rightBorder;
            }
          }
          if (offsetY < 0)
          {
            offsetY = 0;
          }
          else
          {
            int bottomBorder = (int)(this.dimensionBitmap.getHeight() * currentTargetZoom) - drawingHeight;
            if (offsetY > bottomBorder) 
            {
              offsetY = bottomBorder;
            }
          }
          // Scrolls the view only; this code does not write zoomState's offsets, which applyZoom
          // and pointer updates scroll to.
          scrollTo(offsetX, offsetY);
          invalidate(this.drawingRect);
        }
      }
    }
    else
    {
      HtmlLogger.error("ClientViewBitmap", "updateView: could not update: StateZoom is null");
    }
  }

  
  /**
   * Does nothing when there is no pending activity; otherwise it runs resetZoom on the UI thread.
   */
  public void ensureVisible() {
    Activity context = ActivityManager2.getInstance().getPendingActivity();    
    if (context != null) {
      context.runOnUiThread(new ClientViewUpdateRunnable(this));
    }
  }

  public void fitToScreen() {
    invalidate();
  }

  public ZoomRatio getAspectQuotient() {
    return this.aspectQuotient;
  }

  public SourceSize getDimensionBitmap() {
    return this.dimensionBitmap;
  }

  public PointF getScaleCenter() {
    return this.scaleCenter;
  }

  public TargetSize getViewDimension() {
    return this.dimensionView;
  }

  public ViewportManager getZoomControl() {
    return this.zoomControl;
  }

  public ZoomState getZoomState() {
    return this.zoomState;
  }

  protected void onDraw(Canvas canvas) {
    // Image drawing errors are logged and swallowed, so the pointer overlay is still drawn.
    try {
      super.onDraw(canvas);
    }
    catch (RuntimeException e) {
      HtmlLogger.error("ClientViewBitmap", "recycled bitmap exception: " + e.getMessage());
      e.printStackTrace();
    }
    getDrawingRect(this.drawingRect);
    RemoteControlSession client = (RemoteControlSession)SessionManager.getSession();
    if (client != null)
    {
      MouseHandler mouse = client.getMouseHandler();
      // A local copy keeps the null check and the reads below on the same object.
      ZoomState currZoomState = this.zoomState;
      if ((mouse != null) && (currZoomState != null)) 
      {
        float zoom = currZoomState.getScale();
        float zoomTarget = currZoomState.getTargetScale();

        //make sure we apply the current zoom level on the offset
        Point offset = mouse.getPosition();
        Point topleft = mouse.getHotspot();
        // Pointers are placed at position times scale minus the hotspot; e.g. position (100, 40),
        // scale 1.5 and hotspot (2, 3) draw at (148, 57).
        int translateX = (int)(offset.x * zoom) - topleft.x;
        int translateY = (int)(offset.y * zoomTarget) - topleft.y;
        Bitmap pointBW = mouse.getCursorBitmap();
        // Draws the local pointer only while the PointerState is set and enabled.
        if ((pointBW != null) && (this.mouseState != null) && (this.mouseState.isEnabled())) {
          canvas.drawBitmap(pointBW, translateX, translateY, null);
        }
        RemoteSettings info = client.getRemoteSettings();
        // The remote cursor reuses the local pointer's hotspot.
        if ((info != null) && (info.isCursorShown())) 
        {
          offset = mouse.getRemoteCursorPosition();
          translateX = (int)(zoom * offset.x) - topleft.x;
          translateY = (int)(offset.y * zoomTarget) - topleft.y;
          Bitmap pointNW = mouse.getRemoteCursorBitmap();
          if (pointNW != null)
          {
            canvas.drawBitmap(pointNW, translateX, translateY, null);
          }
        }
      }
      else
      {
        HtmlLogger.error("ClientViewBitmap", "onDraw: mouse is null");
      }
    }
    else
    {
      HtmlLogger.error("ClientViewBitmap", "onDraw: client is null");
    }
  }

  /**
   * Refreshes dimensionView and aspectQuotient on each layout pass, taking the ratio straight from
   * the new bounds; setDimensionView must have run first.
   */
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    updateDimensions();
    this.aspectQuotient.updateRatio(right - left, bottom - top, this.dimensionBitmap.getWidth(), this.dimensionBitmap.getHeight());
    this.aspectQuotient.notifyObservers();
  }

  /**
   * The region is given in remote-screen pixels; the posted runnable scales it by the zoom on the
   * UI thread.
   */
  public void postInvalidate(int left, int top, int right, int bottom)
  {
    post(new InvalidateRegionRunnable(this, left, top, right, bottom));
  }

  /**
   * Moves the observer registration from the old ZoomState to the new one; removing before adding
   * keeps this view registered at most once.
   */
  public void setControlZoom(ViewportManager zoomControl)
  {
    this.zoomControl = zoomControl;
    if (this.zoomState != null)
    {
      this.zoomState.deleteObserver(this);
    }
    this.zoomState = zoomControl.getZoomState();
    if (this.zoomState != null)
    {
      this.zoomState.deleteObserver(this);
      this.zoomState.addObserver(this);
    }
  }

  public void setDimensionView(TargetSize dimensionView)
  {
    this.dimensionView = dimensionView;
  }

  public void setImageBitmap(Bitmap bitmap)
  {
    super.setImageBitmap(bitmap);
  }

  public void setImageDrawable(Drawable drawable)
  {
    super.setImageDrawable(drawable);
  }

  public void setImageResource(int resId)
  {
    super.setImageResource(resId);
  }

  /**
   * Swaps the observer registration in the same way; a null argument only unregisters.
   */
  public void setMouseState(PointerState mouseState)
  {
    if (this.mouseState != null)
    {
      this.mouseState.deleteObserver(this);
    }
    this.mouseState = mouseState;
    if (this.mouseState != null)
    {
      this.mouseState.deleteObserver(this);
      this.mouseState.addObserver(this);
    }
  }

  /**
   * Binds the mouse handler to this view and sizes dimensionBitmap from the remote's current
   * resolution; a null session only logs.
   */
  public void setRemoteSession(RemoteControlSession client) {
    HtmlLogger.info("ClientViewBitmap", "setRemoteSession");
    if (client != null)
    {
      MouseHandler mouse = client.getMouseHandler();
      if (mouse != null) 
      {
        mouse.setView(this);
      }
      else
      {
        HtmlLogger.error("ClientViewBitmap", "setRemoteSession: mouse is null");
      }
      
      RemoteSettings info = client.getRemoteSettings();
      ScreenResolution res = info.getCurrentResolution();
      this.dimensionBitmap.setSize(res.width, res.height);
      this.dimensionBitmap.notifyObservers();

      this.aspectQuotient.updateRatio(this.dimensionView.getWidth(), this.dimensionView.getHeight(), this.dimensionBitmap.getWidth(), this.dimensionBitmap.getHeight());
      this.aspectQuotient.notifyObservers();
    }
    else 
    {
      HtmlLogger.info("ClientViewBitmap", "setRemoteSession: rcSession is null");
    }
  }

  public void setScaleCenter(PointF scaleCenter)
  {
    this.scaleCenter = scaleCenter;
  }

  /**
   * ZoomState changes rescale through applyZoom; PointerState changes rescroll to the zoom offset
   * and redraw so the pointer moves. Other observables are ignored.
   */
  public void update(Observable observable, Object data)
  {
    if ((observable instanceof ZoomState)) 
    { 
      ZoomState newZoomState = (ZoomState)observable;
      applyZoom(newZoomState.getScale(), newZoomState.getTargetScale());
    } 
    else if ((observable instanceof PointerState))
    {
      if(this.zoomState != null) 
      {
        super.scrollTo((int)this.zoomState.getOffsetX(), (int)this.zoomState.getOffsetY());
      }
      invalidate(); 
    }
  }

}
