/*
 * An auto-complete field that remembers whether its suggestion list is open, so one call can flip
 * it. It offers suggestions for any non-empty text, filters again when it gains focus, and fills
 * the field with the picked entry's id.
 */
package com.ixnevan.commonresourcelib.gui.elements;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.ixnevan.teamviewerlib.ConnectionEntryWithIPs;

public class InstantAutoComplete extends AutoCompleteTextView {
    /**
     * Changed only in the showDropDown and dismissDropDown overrides below; toggleDropDown reads
     * it to decide which of the two to call.
     */
    private boolean dropDownShowing = false;

    public InstantAutoComplete(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void toggleDropDown() {
        if (!this.dropDownShowing) {
            showDropDown();
        } else {
            dismissDropDown();
        }
    }

    /**
     * Any non-null picked entry is cast to ConnectionEntryWithIPs, so the adapter must supply that
     * type or a ClassCastException follows; the field then shows String.valueOf of its id.
     */
    @Override
    protected CharSequence convertSelectionToString(Object entry) {
        if (entry == null) {
            return super.convertSelectionToString(entry);
        }
        return String.valueOf(((ConnectionEntryWithIPs) entry).getId());
    }

    @Override
    public void dismissDropDown() {
        super.dismissDropDown();
        this.dropDownShowing = false;
    }

    /**
     * Any text of one or more characters passes, whatever threshold is set, and empty or null text
     * never starts filtering.
     */
    @Override
    public boolean enoughToFilter() {
        return getText() != null && getText().length() > 0;
    }

    /**
     * Gaining focus filters the current text at once, with key code 0, so suggestions can come up
     * before any typing.
     */
    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        if (hasFocus) {
            performFiltering(getText(), 0);
        }
    }

    @Override
    public void showDropDown() {
        super.showDropDown();
        this.dropDownShowing = true;
    }
}
