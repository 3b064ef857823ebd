/*
 * Turns touch events from an Android view into relative pointer moves, clicks, drags, scrolls and
 * zooms. onTouch copies the first pointer, and the second when there is one, into shared fields.
 * It then sends the event to the one-finger handlers (down, move, up) or to the two-finger
 * handlers (pointer down, move, pointer up). Pointer work goes to the TouchController given to
 * setController, and pinch zoom goes to the ViewportManager given to setViewport.
 * RemoteSingleClickTask, run later by HelperFuncs.timer, reads gestureSink and writes
 * gestureState, so the outcome of a tap depends on whether the next touch arrives before it fires.
 * setController, setViewport and setTargetSize must be called before touches arrive, because their
 * values are used without null checks.
 */
package com.ixnevan.remotecontrollib.gui.input;

import android.graphics.PointF;
import android.os.SystemClock;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.ixnevan.teamviewerlib.LocalConstraints;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;
import com.ixnevan.teamviewerlib.gesture.TouchController;
import com.ixnevan.teamviewerlib.gesture.TouchInputListener;
import com.ixnevan.teamviewerlib.gesture.ViewportManager;
import com.ixnevan.teamviewerlib.gesture.geometry.TargetSize;

public class RemoteControlTouchListener implements TouchInputListener
{
    // Timing and slop constants.
    public final int tapTimeout;
    /**
     * Milliseconds after a one-finger down before longPressTask runs; an up, a move past the slop,
     * or a second finger cancels it first.
     */
    public final int longPressDelay;
    /**
     * How long a first tap waits for a second one before RemoteSingleClickTask sends the single
     * click.
     */
    public final int singleClickDelay;
    public final int dragTimeout;
    /**
     * Settle time: one-finger moves are ignored for this long after the last action or after a
     * finger of a two-finger touch lifts, and pinches are ignored for this long after that lift.
     */
    public final int moveDelay;
    public final int scrollDelay;
    public final int pinchDelay;
    public final int rightClickDelay;
    /**
     * A down within this many milliseconds of the last up, while a click is pending, turns the
     * pending click into a double tap.
     */
    public final int doubleTapWindow;
    
    /**
     * Allowed change in finger span before a two-finger gesture counts as a pinch; dpi / 5, so 64
     * px at 320 dpi.
     */
    public final float pinchTolerance;
    /**
     * Distance the two-finger midpoint must travel from its start before scrolling begins.
     */
    public final float scrollThreshold;
    /**
     * Distance a finger must travel from the second down of a double tap before the drag (MARK)
     * starts.
     */
    public final float doubleTapMoveThreshold;
    /**
     * Distance from the down point a single finger must travel before its moves are sent.
     */
    public final float tapSlop;
    /**
     * Maximum distance between down and up for the touch to still count as a tap.
     */
    public final float clickSlop;
    
    // Timing State Variables
    private long lastDownTime;
    private long lastUpTime;
    private long twoFingerStartTime;
    /**
     * Set when a finger of a two-finger touch lifts, so the finger left behind does not move the
     * pointer straight away.
     */
    private long lastPointerUpTime;
    private long lastActionTime;

    // Gesture State Varoables
    GestureState gestureState;
    
    /**
     * Position of pointer index 0, overwritten on every event; the handlers read it instead of the
     * MotionEvent.
     */
    private final PointF currentPoint;
    private final PointF secondPoint;
    
    /**
     * Position at the previous one-finger event, the base for the relative deltas sent in MOVE.
     */
    private final PointF lastMovePoint;
    private final PointF secondStartPoint;
    private final PointF downPoint;
    
    private final PointF pinchOriginPoint;
    /**
     * Midpoint at two-finger down, kept as the fixed reference for deciding whether the fingers
     * have travelled far enough to scroll.
     */
    private       PointF midPoint;
    private       PointF currentMidPoint;
    private       PointF pinchDelta;
    private float initialSpan;
    /**
     * Span at the previous two-finger move, so each zoom step covers only the change since that
     * event.
     */
    private float lastSpan;
    /**
     * Y of the midpoint at the previous scroll event; the scroll amount is the change from this
     * value.
     */
    private float lastMidY;
    
    /**
     * Package-private so RemoteSingleClickTask can send the delayed click through it.
     */
    TouchController gestureSink;
    
    
    // Components
    RemoteSingleClickTask singleClickTask;
    /**
     * Replaced by a new ResetTask on each down; cancelled by an up, by a move past the slop and by
     * a second finger.
     */
    private ResetTask     longPressTask;
    
    // Connections
    private ViewportManager remoteListener;
    private TargetSize      observable;
    /**
     * Obtained on the first event and recycled in reset.
     */
    private VelocityTracker velocityTracker;
    
    // Touch processing is disallowed once reset.
    private boolean disabled;
    
    public RemoteControlTouchListener()
    {
        // Timing and slop constants
        tapTimeout          = 500;
        longPressDelay      = 800;
        singleClickDelay    = 300;
        dragTimeout         = 700;
        moveDelay           = 250;
        scrollDelay         = 250;
        pinchDelay          = 250;
        rightClickDelay     = 500;
        doubleTapWindow     = 350;
        
        pinchTolerance          = LocalConstraints.getInstance().getDpi() / 5f;
        scrollThreshold         = LocalConstraints.getInstance().getDpi() / 10f;
        doubleTapMoveThreshold  = LocalConstraints.getInstance().getDpi() / 5f;
        
        tapSlop  = LocalConstraints.getInstance().getDpi() / 10f;
        clickSlop = tapSlop;
        
        // Timing state variables
        lastDownTime = 0;
        lastUpTime = 0;
        twoFingerStartTime = 0;
        lastPointerUpTime = 0;
        lastActionTime = 0;

        // Gesture state variables
        gestureState = GestureState.NONE;
        currentPoint = new PointF(0, 0);
        secondPoint = new PointF(0, 0);
        lastMovePoint = new PointF(0, 0);
        secondStartPoint = new PointF(0, 0);
        downPoint = new PointF(0, 0);
        pinchOriginPoint = new PointF(0, 0);
        midPoint = new PointF(0, 0);
        currentMidPoint = new PointF(0, 0);
        pinchDelta = new PointF(0, 0);
        
        initialSpan = 0;
        lastSpan = 0;
        lastMidY = 0;

        // Both tasks exist from the start, so the unguarded cancel() calls in the first onDown and
        // onTouch do not hit null.
        singleClickTask = new RemoteSingleClickTask(this);
        longPressTask   = new ResetTask(this);
        
        disabled = false;
    }

    /**
     * Adds half the difference to p1 and returns a new PointF, so callers can keep the result;
     * (100,200) and (300,400) give (200,300).
     */
    private PointF midpoint(PointF p1, PointF p2)
    {
        float xDiff = p2.x - p1.x;
        float yDiff = p2.y - p1.y;
        PointF result = new PointF(p1.x + (xDiff / 2), p1.y + (yDiff / 2));
        return result;
    }

    /**
     * A down 200 ms after the last up (under doubleTapWindow 350) while LEFT_CLICK_PENDING cancels
     * the queued click and becomes DOUBLE_TAB, so the coming up sends a double click instead.
     */
    private void onDown(MotionEvent e)
    {
        // Check for double click and handle.
        
        long when = SystemClock.uptimeMillis();
        if (when - lastUpTime < doubleTapWindow)
        {
            if (gestureState == GestureState.LEFT_CLICK_PENDING)
            {
                gestureState = GestureState.DOUBLE_TAB;
                singleClickTask.cancel();
            }
            else
            {
                HtmlLogger.debug("Input", "onDown with gesture = " + gestureState.name());
            }
        }

        lastDownTime = when;
        downPoint.x = currentPoint.x;
        downPoint.y = currentPoint.y;
        // Resetting the move base here measures the first move of this touch from the down point.
        lastMovePoint.x = currentPoint.x;
        lastMovePoint.y = currentPoint.y;

        // Create lonf press task
        longPressTask.cancel();
        // Only one long-press task is pending at a time: the old one is cancelled before the new
        // one is scheduled.
        longPressTask = new ResetTask(this);
        HelperFuncs.timer.schedule(longPressTask, longPressDelay);
    }

    /**
     * A new task is built each time because a TimerTask cannot be scheduled again once it has been
     * cancelled or has run.
     */
    private void scheduleSingleClick()
    {
        if (singleClickTask != null)
            singleClickTask.cancel();
        
        singleClickTask = new RemoteSingleClickTask(this);
        HelperFuncs.timer.schedule(singleClickTask, singleClickDelay);
    }

    /**
     * The distance is measured from the down point, not from the previous event. After a double
     * tap, passing doubleTapMoveThreshold starts a drag with speed 1. Otherwise, passing tapSlop
     * once both settle times have elapsed sends the step since the previous event. From MARK, a
     * move more than moveDelay after the drag began takes the second branch and becomes MOVE.
     */
    private void onMove(MotionEvent e)
    {
        long when = SystemClock.uptimeMillis();
        long timeSinceLastUp = when - lastPointerUpTime;
        long timeSinceLastAction = when - lastActionTime;
        float distX = downPoint.x - currentPoint.x;
        float distY = downPoint.y - currentPoint.y;
        
        // Example at 320 dpi (tapSlop 32): down at (100,100) and current at (140,100) give
        // distance 40, so a move is sent.
        float distance = FloatMath.sqrt(distX * distX + distY * distY);
        
        if (gestureState == GestureState.DOUBLE_TAB &&
            distance > doubleTapMoveThreshold)
        {
            longPressTask.cancel();
            
            gestureSink.setSpeed(1);
            gestureState = GestureState.MARK;
            lastActionTime = when;
        }
        else if ( (gestureState != GestureState.DOUBLE_TAB) &&
                  (distance > tapSlop) &&
                  (timeSinceLastUp > moveDelay) &&
                  (timeSinceLastAction > moveDelay) )
        {
            longPressTask.cancel();
            
            // Example: previous event at (125,100) and current at (140,100) give the delta (15,0).
            float moveDeltaX = currentPoint.x - lastMovePoint.x;
            float moveDeltaY = currentPoint.y - lastMovePoint.y;
            
            gestureState = GestureState.MOVE;
            gestureSink.setPosition(moveDeltaX, moveDeltaY);
            
            lastMovePoint.x = currentPoint.x;
            lastMovePoint.y = currentPoint.y;
        }

        // The base advances on every move, including moves that send nothing, so movement made
        // before the slop is crossed is never sent.
        lastMovePoint.x = currentPoint.x;
        lastMovePoint.y = currentPoint.y;
    }

    /**
     * A drag or move is released with speed 0. Otherwise a touch shorter than tapTimeout and
     * closer than clickSlop is a tap: after a pending click or a double tap it sends two clicks at
     * once, and otherwise it queues a single click.
     */
    private void onUp(MotionEvent e)
    {
        longPressTask.cancel();
        
        lastUpTime = SystemClock.uptimeMillis();
        long eventTime = lastUpTime - lastDownTime;

        if (gestureState == GestureState.MARK || gestureState == GestureState.MOVE)
        {
            // lastActionTime is stamped so that a new move within moveDelay of this release is
            // ignored.
            gestureSink.setSpeed(0);
            gestureState = GestureState.NONE;
            lastActionTime = SystemClock.uptimeMillis();
        }
        else if (eventTime < tapTimeout)
        {
            PointF originalPoint = new PointF(
                    currentPoint.x - downPoint.x, 
                    currentPoint.y - downPoint.y);
            
            if (FloatMath.sqrt(originalPoint.x * originalPoint.x + originalPoint.y
                    * originalPoint.y) < clickSlop)
            {
                if ((gestureState == GestureState.LEFT_CLICK_PENDING) ||
                    (gestureState == GestureState.DOUBLE_TAB))
                {
                    gestureSink.setSpeed(0);
                    gestureSink.setPointer(1);

                    gestureSink.setSpeed(0);
                    gestureSink.setPointer(1);

                    gestureState = GestureState.NONE;
                }
                else
                {
                    // It's the first tap
                    scheduleSingleClick();
                    gestureState = GestureState.LEFT_CLICK_PENDING;
                }
                lastActionTime = SystemClock.uptimeMillis();
            }
        }

        // A double tap whose second touch was too long or moved too far sends nothing and ends
        // here.
        if (gestureState == GestureState.DOUBLE_TAB)
            gestureState = GestureState.NONE;
    }

    /**
     * Fixes the start time, span and midpoint that onTwoFingerMove compares against; fingers at
     * (100,100) and (400,500) give a span of 500.
     */
    private void onTwoFingerDown(MotionEvent e)
    {
        // Cancelled so that holding two fingers still does not trigger the long-press task.
        longPressTask.cancel();
        
        twoFingerStartTime      = SystemClock.uptimeMillis();
        pinchOriginPoint.x      = secondPoint.x;
        pinchOriginPoint.y      = secondPoint.y;
        secondStartPoint.x      = secondPoint.x;
        secondStartPoint.y      = secondPoint.y;
        pinchDelta.x            = currentPoint.x - secondPoint.x;
        pinchDelta.y            = currentPoint.y - secondPoint.y;
        
        initialSpan = FloatMath.sqrt(pinchDelta.x * pinchDelta.x + pinchDelta.y * pinchDelta.y);
        lastSpan = initialSpan;
        
        midPoint = midpoint(currentPoint, secondPoint);
        lastMidY = midPoint.y;
    }

    private void onTwoFingerMove(MotionEvent e)
    {
        long when = SystemClock.uptimeMillis();
        long timeSinceLastUp = when - lastPointerUpTime;
        long timeSinceTwoFinger = when - twoFingerStartTime;
        
        float spanX = currentPoint.x - secondPoint.x;
        float spanY = currentPoint.y - secondPoint.y;
        
        float span = FloatMath.sqrt(spanX * spanX + spanY * spanY);
        // Example at scale 1: the span grows 10 px, spanDiff is 0.1 and the zoom factor 20^0.1 is
        // about 1.35; a shrinking span gives a factor below 1.
        float spanDiff = (span - lastSpan) / (100f * observable.getScale());
        lastSpan = span;
        
        currentMidPoint = midpoint(currentPoint, secondPoint);
        float midDeltaX = midPoint.x - currentMidPoint.x;
        float midDeltaY = midPoint.y - currentMidPoint.y;
        float midDelta  = FloatMath.sqrt( (midDeltaX * midDeltaX) +
                                          (midDeltaY * midDeltaY) );
        
        // For the first 50 ms after the second finger lands no mode is chosen, though lastSpan
        // still advances.
        if (timeSinceTwoFinger > 50)
        {
            // SCROLL and PINCH rule each other out until a finger lifts and onTwoFingerUp resets
            // the state to NONE.
            if ((gestureState != GestureState.PINCH) &&
                (midDelta > scrollThreshold) &&
                (Math.abs(initialSpan - span) < pinchTolerance))
            {
                // The first scroll event starts from the current midpoint, so it sends 0. Later
                // events send the y change truncated to int; 300 to 312.7 sends 12.
                if (gestureState != GestureState.SCROLL)
                    lastMidY = currentMidPoint.y;
                    
                int deltaScroll = (int)(currentMidPoint.y - lastMidY);
                lastMidY = currentMidPoint.y;
                
                gestureSink.setMode(deltaScroll);
                gestureState = GestureState.SCROLL;
                lastActionTime = SystemClock.uptimeMillis();
            }
            else if ((gestureState != GestureState.SCROLL) &&
                     (Math.abs(span - initialSpan) > pinchTolerance) &&
                     (timeSinceLastUp > moveDelay))
            {
                float xzoom = (float) Math.pow(20, spanDiff);
                // The zoom focus passed here is (0,0), not the finger midpoint.
                remoteListener.setZoom(xzoom, 0, 0);

                gestureState = GestureState.PINCH;
                lastActionTime = SystemClock.uptimeMillis();
            }
        }

    }
    
    /**
     * After this, the remaining finger is handled by onMove with the original downPoint, so it may
     * already be past the slop and only waits out moveDelay.
     */
    private void onTwoFingerUp(MotionEvent e)
    {
        lastPointerUpTime   = SystemClock.uptimeMillis();
        gestureState        = GestureState.NONE;
    }

    /**
     * Nothing sets disabled back to false, so after reset every touch is ignored. Nulling the
     * tasks is safe for the same reason: onTouch returns before it reaches them.
     */
    @Override
    public void reset()
    {
        disabled = true;
        
        if (observable != null)
            observable = null;
        
        if (singleClickTask != null) singleClickTask.cancel();
        if (longPressTask   != null)   longPressTask.cancel();
        
        singleClickTask = null;
        longPressTask   = null;

        if (velocityTracker != null)
        {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void setTargetSize(TargetSize i_DisplayInfo)
    {
        // Must be set before any two-finger move, which divides the span change by this object's
        // scale.
        observable = i_DisplayInfo;
    }

    @Override
    public void setController(TouchController i_Gestures)
    {
        gestureSink = i_Gestures;
    }

    @Override
    public void setViewport(ViewportManager i_ZoomListener)
    {
        remoteListener = i_ZoomListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e)
    {
        // Events are still reported as handled, so the view does not pass them elsewhere.
        if (disabled)
        {
            HtmlLogger.error("MultiTouchListenerRemoteControl", "onTouch: ignore touch event");
            return true;
        }
        
        float x = e.getX();
        float y = e.getY();
        currentPoint.x = x;
        currentPoint.y = y;
        
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        
        velocityTracker.addMovement(e);
        
        int action = e.getAction();

        // A finger lifting from two still arrives with two pointers and goes to onTwoFingerUp.
        // Only indexes 0 and 1 are read when three or more fingers are down.
        if (e.getPointerCount() > 1)
        {
            secondPoint.x = e.getX(1);
            secondPoint.y = e.getY(1);

            switch (action & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_MOVE:
                    onTwoFingerMove(e);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    onTwoFingerDown(e);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    onTwoFingerUp(e);
                    break;
            }

            return true;
        }

        // Here the action is not masked; with one pointer it carries no pointer index, so it
        // matches the plain constants.
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                onDown(e);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(e);
                break;
            case MotionEvent.ACTION_UP:
                onUp(e);
                break;
            // Returning false marks the cancelled event as not handled.
            case MotionEvent.ACTION_CANCEL:
                // Ends any mark or move, cancels the timers and returns false.
                longPressTask.cancel();
                singleClickTask.cancel();
                if (gestureState == GestureState.MARK || gestureState == GestureState.MOVE)
                    gestureSink.setSpeed(0);
                gestureState = GestureState.NONE;
                return false;
            default:
                break;
        }

        return true;
    }
}
