/*
 * Draws a horizontal row of page dots and marks one as current; initIndicators builds the dots
 * into the indicators list, and selectPage later moves the active drawable.
 */
package com.ixnevan.teamviewerlib.gui.extention;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnevan.teamviewer.R;

import java.util.LinkedList;
import java.util.List;

public class TVPageIndicator extends LinearLayout
{
    /**
     * Holds the dot views in display order; it stays empty until initIndicators runs, so
     * selectPage does nothing before then.
     */
    List indicators = new LinkedList();

    public TVPageIndicator(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public TVPageIndicator(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset);
    }

    public final void selectPage(int i)
    {
        // An out-of-range index, such as 3 with three dots or -1, is ignored and the current dot
        // stays.
        if(i >= 0 && i < indicators.size())
        {
            // Every dot is reset to inactive first so only the chosen one ends up active.
            for(Object indicator : indicators)
            {
                ((ImageView)indicator).setBackgroundResource(R.drawable.page_indicator_inactive);
            }

            ((ImageView)indicators.get(i)).setBackgroundResource(R.drawable.page_indicator_active);
        }
    }

    // Adds three page dots in a row; the first one starts out active.
    public final void initIndicators(Context context)
    {
        // 0 is LinearLayout.HORIZONTAL; the -2 values below are WRAP_CONTENT, so each dot takes
        // its drawable's size.
        setOrientation(0);
        final int size = 3;
        int inactiveDrawable = R.drawable.page_indicator_inactive;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        ImageView imageview;
        for(int i = 0; i < size; i++)
        {
            imageview = new ImageView(context);
            imageview.setBackgroundResource(inactiveDrawable);
            addView(imageview, params);
            indicators.add(imageview);
        }
        ((ImageView)indicators.get(0)).setBackgroundResource(R.drawable.page_indicator_active);
    }
}
