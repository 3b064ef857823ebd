package com.ixnevan.remotecontrollib.gui.input;

import android.graphics.PointF;
import android.os.SystemClock;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.ixnevan.teamviewerlib.LocalConstraints;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;
import com.ixnevan.teamviewerlib.gesture.TouchController;
import com.ixnevan.teamviewerlib.gesture.TouchInputListener;
import com.ixnevan.teamviewerlib.gesture.ViewportManager;
import com.ixnevan.teamviewerlib.gesture.ZoomState;
import com.ixnevan.teamviewerlib.gesture.geometry.TargetSize;

import java.util.Observable;
import java.util.Observer;

/**
 * Interprets raw touch events by pointer count. One finger gives taps, double taps, long press and
 * drag; two fingers give scroll or pinch; three give a pan. Results go to the TouchController and
 * ViewportManager. Click and long-press tasks run from HelperFuncs.timer and also write
 * gestureState and call the controller.
 */
public class DirectTouchListener implements TouchInputListener, Observer
{
    // Timing and slop constants
    public final int holdDelay; // maximum time between DOWN and UP for the
    // event to be considered a tap
    public final int longPressDelay; // time between when DOWN is pressed
    // and before an event is classified as
    // a long press
    public final int doubleTapWindow; // if two taps happen inside this time
    // period, it's classified as a double
    // tap; a pending single click is
    // performed after this time
    public final int markDelay; // after a second pointer is lifted, a one
    // finger move or a pinch is ignored for this time
    public final int moveSettleDelay; // a one finger move is ignored for this
    // time after the last action
    public final int scrollDelay; // currently unused
    public final float pinchThreshold; // distance a two finger touch has to
    // change to not be considered a scroll
    public final float scrollThreshold; // movement of the midpoint of a
    // multi finger touch event that has to be reached
    // to consider it a scroll or move event
    public final float moveThreshold; // movement of the finger before a one
    // finger move is interpreted
    public final float dragThreshold; // currently unused
    public final float tapSlop; // amount of movement allowed between DOWN and
    // UP for the event to be considered a tap

    // Timing state variables
    private long downTime; // calculated event time of DOWN event
    private long lastUpTime; // calculated event time of the last UP event
    private long twoFingerStartTime; // when the two finger event started
    private long lastPointerUpTime; // when a second pointer was last raised
    private long lastActionTime; // when the last action was performed

    // Gesture state variables
    GestureState gestureState; // tracks the current gesture
    private PointF currentPoint; // the position of the current pointer
    private PointF secondPoint; // the position of the second pointer
    private PointF thirdPoint;
    private PointF anchorPoint;
    private PointF secondStartPoint; // position of second pointer when a second
    // event starts
    private PointF lastThreeFingerPoint;

    private PointF downPoint; // position where the last DOWN event occurred
    private PointF pinchStartPoint; // position of the second pointer where a
    // two finger event started
    private PointF threeFingerStartPoint;
    private PointF midPoint; // the midpoint of the two fingers of the two
    // finger touch event
    private PointF currentMidPoint; // the current midpoint of the fingers
    private PointF pinchDelta; // difference between two touch points
    private PointF threeFingerDelta;
    private PointF threeFingerSecondDelta;
    private float initialSpan; // span between two touch points at start
    private float initialMoveSpan; // span between first and third touch
    // points at start
    private float initialSecondSpan;
    private float lastSpan;
    private float lastMidY; // last y coordinate of the midpoint, to track
    // scrolling
    TouchController touchSink;

    // Component parts
    DirectSingleClickTask singleClickTask;
    private DirectLongPressTask longPressTask;
    private ViewportManager remoteListener;
    private TargetSize observableSource;
    
    private boolean disabled;
    
    public DirectTouchListener()
    {
        // Direct Touch
        holdDelay = 500;
        longPressDelay = 800;
        doubleTapWindow = 350;
        markDelay = 250;
        moveSettleDelay = 100;
        scrollDelay = 350;
        // These thresholds scale with screen density. At 160 dpi, pinch is 32 px and scroll and
        // move are 16 px.
        pinchThreshold = LocalConstraints.getInstance().getDpi() / 5.0f;
        scrollThreshold = LocalConstraints.getInstance().getDpi() / 10.0f;
        moveThreshold = LocalConstraints.getInstance().getDpi() / 10.0f;
        dragThreshold = LocalConstraints.getInstance().getDpi() / 5.0f;
        // Tap slop equals the move threshold, so a finger that stays inside it is never turned
        // into a drag by onMove.
        tapSlop = moveThreshold;

        downTime = 0;
        lastUpTime = 0;
        twoFingerStartTime = 0;
        lastPointerUpTime = 0;
        lastActionTime = 0;

        gestureState = GestureState.NONE;
        currentPoint = new PointF(0f, 0f);
        secondPoint = new PointF(0f, 0f);
        thirdPoint = new PointF(0f, 0f);
        anchorPoint = new PointF(0f, 0f);
        secondStartPoint = new PointF(0f, 0f);
        lastThreeFingerPoint = new PointF(0f, 0f);
        downPoint = new PointF(0f, 0f);
        pinchStartPoint = new PointF(0f, 0f);
        threeFingerStartPoint = new PointF(0f, 0f);
        midPoint = new PointF(0f, 0f);
        currentMidPoint = new PointF(0f, 0f);
        pinchDelta = new PointF(0f, 0f);
        threeFingerDelta = new PointF(0f, 0f);
        threeFingerSecondDelta = new PointF(0f, 0f);

        initialSpan = 0f;
        initialMoveSpan = 0f;
        initialSecondSpan = 0f;
        lastSpan = 0f;
        lastMidY = 0f;

        singleClickTask = new DirectSingleClickTask(this);
        longPressTask = new DirectLongPressTask(this);
        
        disabled = false;
    }

    /**
     * Returns a new PointF each call. Example: (0,0) and (10,4) give (5,2).
     */
    private PointF midpoint(PointF p1, PointF p2)
    {
        float xDiff = p2.x - p1.x;
        float yDiff = p2.y - p1.y;
        PointF result = new PointF(p1.x + (xDiff / 2), p1.y + (yDiff / 2));
        return result;
    }

    /**
     * Called when the pointer makes contact with the touch surface
     * 
     * @param e The motion event that occurred
     */
    private void onDown(MotionEvent e)
    {
        long when = SystemClock.uptimeMillis();
        // A second DOWN within doubleTapWindow of the last UP, while a single click is pending,
        // cancels that click and becomes a double tap. In any other state this is only logged.
        if (when - lastUpTime < doubleTapWindow)
        {
            if (gestureState == GestureState.LEFT_CLICK_PENDING)
            {
                singleClickTask.cancel();
                gestureState = GestureState.DOUBLE_TAB;

                // immediately put the cursor where the click occurs
                touchSink.setPosition(currentPoint.x, currentPoint.y);
            }
            else
            {
                HtmlLogger.debug("Input", "onDown with gesture = " + gestureState.name());
            }
        }

        // do actions required on a 'down' event
        downTime = when;
        downPoint.x = currentPoint.x;
        downPoint.y = currentPoint.y;
        anchorPoint.x = currentPoint.x;
        anchorPoint.y = currentPoint.y;

        // Put the mouse on DOWN rather than UP
        touchSink.setPosition(currentPoint.x, currentPoint.y);

        // Create long-press task
        longPressTask.cancel();
        // A cancelled TimerTask cannot be scheduled again, so each DOWN needs a fresh task. reset
        // nulls this field but also sets disabled, so onTouch never reaches here afterwards.
        longPressTask = new DirectLongPressTask(this);
        HelperFuncs.timer.schedule(longPressTask, longPressDelay);
    }

    /**
     * Schedules a single click to be performed after the double tap window has
     * expired
     */
    private void scheduleSingleClick()
    {
        if (singleClickTask != null)
            singleClickTask.cancel();

        singleClickTask = new DirectSingleClickTask(this);
        HelperFuncs.timer.schedule(singleClickTask, doubleTapWindow);
    }

    /**
     * Called when the pointer moves on the touch surface
     * 
     * @param e The motion event that occurred
     */
    private void onMove(MotionEvent e)
    {

        // Calculate some motion variables for the move event
        long when = SystemClock.uptimeMillis();
        // Measured from the last secondary pointer lift, not from the last primary UP.
        long timeSinceLastUp = when - lastPointerUpTime;
        long timeSinceLastAction = when - lastActionTime;
        // Distance is measured from the DOWN point, not from the previous move.
        float distX = downPoint.x - currentPoint.x;

        float distY = downPoint.y - currentPoint.y;
        float distance = FloatMath.sqrt(distX * distX + distY * distY);

        // Interpret the move event
        if ((gestureState == GestureState.DOUBLE_TAB || gestureState == GestureState.HOVER) && distance > moveThreshold)
        {
            // Once a double tap is dragged past moveThreshold, it stays in HOVER. The cursor
            // follows the finger, and onUp sends no click.
            singleClickTask.cancel(); // don't interpret movement as tap
            longPressTask.cancel();
            touchSink.setPosition(currentPoint.x, currentPoint.y);
            gestureState = GestureState.HOVER;
            anchorPoint.x = currentPoint.x;
            anchorPoint.y = currentPoint.y;
            lastActionTime = when;
        }
        else if (distance > moveThreshold && timeSinceLastUp > markDelay && timeSinceLastAction > moveSettleDelay)
        {

            longPressTask.cancel(); // don't interpret long press as move

            // A MARK needs 250 ms since a second finger lifted and 100 ms since the last action.
            // onUp sends setSpeed(0) to end it.
            touchSink.setSpeed(1);
            gestureState = GestureState.MARK;
            touchSink.setPosition(currentPoint.x, currentPoint.y);
            anchorPoint.x = currentPoint.x;
            anchorPoint.y = currentPoint.y;
        }

        // The anchor follows the finger on every move, whichever branch ran.
        anchorPoint.x = currentPoint.x;
        anchorPoint.y = currentPoint.y;
    }

    /**
     * Called when the pointer is removed from the touch surface
     * 
     * @param e The motion event that occurred
     */
    private void onUp(MotionEvent e)
    {

        /* Calculate some motion variables for the UP event */
        longPressTask.cancel();

        // Read by onDown to detect a double tap.
        lastUpTime = SystemClock.uptimeMillis();
        long eventTime = lastUpTime - downTime;

        // Interpret the UP event
        if (gestureState == GestureState.MARK || gestureState == GestureState.MOVE)
        {

            // Release a move operation
            touchSink.setSpeed(0);
            gestureState = GestureState.NONE;
            lastActionTime = SystemClock.uptimeMillis();

        }
        else
        {
            if (gestureState == GestureState.HOVER)
            {
                gestureState = GestureState.NONE;
            }
            else if (eventTime < holdDelay) // else this is a tap
            {
                PointF originalPoint = new PointF(currentPoint.x - downPoint.x, currentPoint.y - downPoint.y);
                // A tap needs under holdDelay ms and movement under tapSlop. A longer or wider
                // touch sends nothing and leaves the state as it was; a double tap ends below.
                if (FloatMath.sqrt(originalPoint.x * originalPoint.x + originalPoint.y * originalPoint.y) < tapSlop)
                {
                    if (gestureState == GestureState.DOUBLE_TAB)
                    { // tap was double tap
                        // click is complete
                        touchSink.setSpeed(0);
                        // One speed/pointer pair per tap, so the double tap sends two clicks.
                        touchSink.setPointer(1);
                        touchSink.setSpeed(0);
                        touchSink.setPointer(1);
                        gestureState = GestureState.NONE;
                    }
                    else if (gestureState != GestureState.HOVER)
                    { // else it's a first tap
                        // The click fires after doubleTapWindow unless a following DOWN cancels
                        // it.
                        scheduleSingleClick();
                        gestureState = GestureState.LEFT_CLICK_PENDING;
                    }
                    else
                    {
                        gestureState = GestureState.NONE;
                    }
                    lastActionTime = SystemClock.uptimeMillis();
                }
            }
        }

        if (gestureState == GestureState.DOUBLE_TAB)
            gestureState = GestureState.NONE;
    }

    /**
     * Called when two fingers make contact with the touch surface
     * 
     * @param e The motion event that occurred
     */
    private void onTwoFingerDown(MotionEvent e)
    {

        // Start the timer for the two finger gesture
        longPressTask.cancel();
        // Starts the 50 ms window in which onTwoFingerMove ignores movement.
        twoFingerStartTime = SystemClock.uptimeMillis();

        // Record the position of the second pointer
        pinchStartPoint.x = secondPoint.x;
        pinchStartPoint.y = secondPoint.y;
        secondStartPoint.x = secondPoint.x;
        secondStartPoint.y = secondPoint.y;

        // Calculate the pinch distance
        pinchDelta.x = currentPoint.x - secondPoint.x;
        pinchDelta.y = currentPoint.y - secondPoint.y;
        // Example: fingers at (100,100) and (130,140) give a span of 50.
        initialSpan = FloatMath.sqrt(pinchDelta.x * pinchDelta.x + pinchDelta.y * pinchDelta.y);
        lastSpan = initialSpan;

        // Calculate the midpoint of the two fingers
        midPoint = midpoint(currentPoint, secondPoint);
        // remoteListener must be set before any two-finger touch. onTwoFingerUp resets the focus
        // to (0,0).
        remoteListener.setViewSize((int) midPoint.x, (int) midPoint.y);
        lastMidY = midPoint.y;
    }

    /**
     * Called when either finger moves while two fingers are on the touch surface
     * 
     * @param e The motion event that occurred
     */
    private void onTwoFingerMove(MotionEvent e)
    {

        // Calculate move variables
        long when = SystemClock.uptimeMillis();
        long timeSinceLastUp = when - lastPointerUpTime;
        long timeSinceTwoFinger = when - twoFingerStartTime;
        float spanX = currentPoint.x - secondPoint.x;
        float spanY = currentPoint.y - secondPoint.y;
        float span = FloatMath.sqrt(spanX * spanX + spanY * spanY);
        // observableSource must have been set by setTargetSize. Because lastSpan is updated every
        // move, each zoom step uses only the change since the previous event.
        float spanDiff = (span - lastSpan) / (100f * observableSource.getScale());
        lastSpan = span;

        currentMidPoint = midpoint(currentPoint, secondPoint);
        float deltaX = midPoint.x - currentMidPoint.x;
        float deltaY = midPoint.y - currentMidPoint.y;
        float midDelta = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);

        // Interpret the move event
        if (gestureState == GestureState.MOVE || // if we're moving, don't
                                                 // allow changing modes
                timeSinceTwoFinger <= 50)
        { // ignored right after the second finger went down
        }
        else if (gestureState != GestureState.PINCH && midDelta > scrollThreshold
                && Math.abs(initialSpan - span) < pinchThreshold)
        {
            // Entering SCROLL resets lastMidY, so the first delta is 0. Later deltas are the
            // vertical midpoint change since the last move, truncated to int.
            if (gestureState != GestureState.SCROLL)
                lastMidY = currentMidPoint.y;
            int deltaScroll = (int) (currentMidPoint.y - lastMidY);
            lastMidY = currentMidPoint.y;

            touchSink.setMode(deltaScroll);
            gestureState = GestureState.SCROLL;
            lastActionTime = SystemClock.uptimeMillis();
        }
        else if (gestureState != GestureState.SCROLL && Math.abs(span - initialSpan) > pinchThreshold
                && timeSinceLastUp > markDelay)
        {
            // Example: the span grows 15 px at scale 1.5, so spanDiff is 0.1 and the factor is
            // about 1.35. No change gives 1; shrinking gives less than 1. Scroll and pinch exclude
            // each other until a finger lifts.
            float xzoom = (float) Math.pow(20, spanDiff);
            remoteListener.setZoom(xzoom, midPoint.x, midPoint.y);

            gestureState = GestureState.PINCH;
            lastActionTime = SystemClock.uptimeMillis();
        }

    }

    /**
     * Called when on of the two fingers is lifted off the touch surface
     * 
     * @param e The motion event that occurred
     */
    private void onTwoFingerUp(MotionEvent e)
    {
        // Blocks a pinch and a one-finger MARK for markDelay ms after this.
        lastPointerUpTime = SystemClock.uptimeMillis();
        remoteListener.setViewSize(0, 0);
        gestureState = GestureState.NONE;
    }

    /**
     * Called when three fingers make contact with the touch surface
     * 
     * @param e The motion event that occurred
     */
    private void onThreeFingerDown(MotionEvent e)
    {
        longPressTask.cancel();

        // MOVE makes onTwoFingerMove ignore movement after one of three fingers lifts. It lasts
        // until the next pointer lift resets the state.
        gestureState = GestureState.MOVE;
        threeFingerStartPoint.x = thirdPoint.x;
        threeFingerStartPoint.y = thirdPoint.y;
        lastThreeFingerPoint.x = thirdPoint.x;
        lastThreeFingerPoint.y = thirdPoint.y;

        // Calculate the distances to the third pointer
        threeFingerDelta.x = currentPoint.x - thirdPoint.x;
        threeFingerDelta.y = currentPoint.y - thirdPoint.y;
        threeFingerSecondDelta.x = secondPoint.x - thirdPoint.x;
        threeFingerSecondDelta.y = secondPoint.y - thirdPoint.y;
        // The midpoint uses the first and third pointers only.
        midPoint = midpoint(currentPoint, thirdPoint);
        lastMidY = midPoint.y;

        initialMoveSpan = FloatMath.sqrt(threeFingerDelta.x * threeFingerDelta.x + threeFingerDelta.y
                * threeFingerDelta.y);
        initialSecondSpan = FloatMath.sqrt(threeFingerSecondDelta.x * threeFingerSecondDelta.x + threeFingerSecondDelta.y
                * threeFingerSecondDelta.y);

    }

    /**
     * Called when one of the three fingers moves while three fingers are on the
     * touch surface
     * 
     * @param e The motion event that occurred
     */
    private void onThreeFingerMove(MotionEvent e)
    {
        float thisX = currentPoint.x - thirdPoint.x;
        float thisY = currentPoint.y - thirdPoint.y;
        float middleX = secondPoint.x - thirdPoint.x;
        float middleY = secondPoint.y - thirdPoint.y;

        float moveSpan = FloatMath.sqrt(thisX * thisX + thisY * thisY);
        float secondMoveSpan = FloatMath.sqrt(middleX * middleX + middleY * middleY);

        currentMidPoint = midpoint(currentPoint, thirdPoint);
        float deltaX = midPoint.x - currentMidPoint.x;
        float deltaY = midPoint.y - currentMidPoint.y;
        float midDelta = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);

        // The pan needs all fingers to move together: the midpoint moves past scrollThreshold
        // while both spans stay within pinchThreshold of their start.
        if (midDelta > scrollThreshold && Math.abs(initialMoveSpan - moveSpan) < pinchThreshold
                && Math.abs(initialSecondSpan - secondMoveSpan) < pinchThreshold)
        {
            gestureState = GestureState.MOVE;
            ZoomState displayInfo = remoteListener.getZoomState();
            // The offset moves opposite to the finger, scaled by zoom. Example: the third finger
            // moves 10 px right at scale 2, so offsetX drops by 20.
            float newPanX = displayInfo.getOffsetX() - (thirdPoint.x - lastThreeFingerPoint.x) * displayInfo.getScale();
            float newPanY = displayInfo.getOffsetY() - (thirdPoint.y - lastThreeFingerPoint.y)
                    * displayInfo.getTargetScale();
            remoteListener.setPan(newPanX, newPanY);
        }

        // Updated on every move, so each pan step is the change since the previous event.
        lastThreeFingerPoint.x = thirdPoint.x;
        lastThreeFingerPoint.y = thirdPoint.y;
    }

    /**
     * Called when one of the three fingers lifts off the touch surface
     * 
     * @param e The motion event that occurred
     */
    private void onThreeFingerUp(MotionEvent e)
    {}

    /*
     * (non-Javadoc)
     * 
     * @see com.ixnevan.teamviewerlib.gesture.TouchInputListener#reset()
     */
    @Override
    public void reset()
    {
        // This is one-way: nothing sets disabled back to false. Nulling the tasks makes a second
        // reset skip the cancels.
        disabled = true;
        
        // Cancel any outstanding operations
        if (singleClickTask != null) singleClickTask.cancel();
        if (longPressTask   != null)   longPressTask.cancel();

        
        singleClickTask = null;
        longPressTask = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixnevan.teamviewerlib.gesture.TouchInputListener#setTargetSize(com
     * .teamviewer.teamviewerlib.gesture.geometry.TargetSize)
     */
    @Override
    public void setTargetSize(TargetSize i_DisplayInfo)
    {
        // Moves the registration from the old target size to the new one. i_DisplayInfo must not
        // be null.
        if (observableSource != null)
            observableSource.deleteObserver(this);

        observableSource = i_DisplayInfo;
        observableSource.addObserver(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixnevan.teamviewerlib.gesture.TouchInputListener#setController(com
     * .teamviewer.teamviewerlib.gesture.TouchController)
     */
    @Override
    public void setController(TouchController i_Gestures)
    {
        touchSink = i_Gestures;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixnevan.teamviewerlib.gesture.TouchInputListener#setViewport(com.
     * com.ixnevan.teamviewerlib.gesture.ViewportManager)
     */
    @Override
    public void setViewport(ViewportManager i_ZoomListener)
    {
        remoteListener = i_ZoomListener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent e)
    {
        // Returns true so that events are still consumed while disabled.
        if (disabled) 
        {
            HtmlLogger.error("MultiTouchListenerRCDirectTouch", "onTouch: ignore touch event");
            return true;
        }
        
        float x = e.getX();
        float y = e.getY();
        // currentPoint is always pointer 0.
        currentPoint.x = x;
        currentPoint.y = y;

        int action = e.getAction();

        // Four or more pointers fall through to the single-pointer switch, which compares the
        // unmasked action.
        if (e.getPointerCount() == 3)
        {
            secondPoint.x = e.getX(1);
            secondPoint.y = e.getY(1);
            thirdPoint.x = e.getX(2);
            thirdPoint.y = e.getY(2);

            // The mask strips the pointer index bits from POINTER_DOWN and POINTER_UP.
            switch (action & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_MOVE:
                    onThreeFingerMove(e);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    onThreeFingerDown(e);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    onThreeFingerUp(e);
                    break;
            }
            return true;
        }
        else if (e.getPointerCount() == 2)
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

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                onDown(e);
                break;
            case MotionEvent.ACTION_UP:
                onUp(e);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(e);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Ends any mark or move, cancels the timers and returns false.
                longPressTask.cancel();
                singleClickTask.cancel();
                if (gestureState == GestureState.MARK || gestureState == GestureState.MOVE)
                    touchSink.setSpeed(0);
                gestureState = GestureState.NONE;
                return false;
            default:
                break;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable observable, Object data)
    {
        // Notifications from the target size registered in setTargetSize arrive here; the size is
        // read where it is needed, so a change needs no action (the view's layout sets it).
    }
}
