/*
 * Watches measure passes for the view's height changing and broadcasts soft keyboard shown or
 * hidden events through the EventHub singleton. The keyboardShown flag pairs each hidden event
 * with an earlier shown event.
 */
package com.ixnevan.remotecontrollib.gui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;

public class TVClientLinearLayout extends LinearLayout
{
	// Constructor needed for xml layouts
	public TVClientLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public TVClientLinearLayout(Context context)
	{
		super(context);
	}

	/**
	 * Compares the current height with the height the parent now proposes. For example, 800
	 * shrinking to 500 counts as shown. 500 growing back to 800 counts as hidden only if shown was
	 * recorded first.
	 */
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
        // On the first measure getHeight() is 0, so only the hidden branch could match, and the
        // false flag blocks it.
        final int actualHeight = getHeight();
		
        // try to find out if the softkeyboard was shown or hidden
        if (actualHeight > proposedheight)
        {
			// The flag is not checked here, so every measure that shrinks the view fires shown
			// again.
			EventHub.getInstance().fire(EventType.EVENT_SOFT_KEYBOARD_SHOWN);	// SoftKeyBoard shown
			HtmlLogger.info("TVClientLinearLayout", "onMeasure(): softkeyboardShown triggered");
			keyboardShown = true;
        }
		else if (keyboardShown && actualHeight < proposedheight)
		{
			EventHub.getInstance().fire(EventType.EVENT_SOFT_KEYBOARD_HIDDEN);	// SoftKeyBoard hidden
			HtmlLogger.info("TVClientLinearLayout", "onMeasure(): softkeyboardHidden triggered");
			keyboardShown = false;
		}

        // The superclass must still set the measured size, whichever branch ran.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
	/**
	 * Set by the shown branch and cleared by the hidden branch, so hidden fires at most once after
	 * each shown.
	 */
	private boolean keyboardShown = false;
}
