package com.ixnevan.teamviewerlib.gui;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.gui.input.SpecialKeyListener;
import com.ixnevan.teamviewerlib.gui.input.SpecialKeyboardActionListener;

/**
 * Keyboard from R.xml.keyboard1. Its keys go to one action listener made here, whose target
 * setKeyListener can replace at any time.
 */
public class TVSpecialKeyboard extends KeyboardView {
    final SpecialKeyboardActionListener actionListener;

    public TVSpecialKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyboard(new Keyboard(context, R.xml.keyboard1));
        actionListener = new SpecialKeyboardActionListener();
        setOnKeyboardActionListener(actionListener);
    }

    public final void setKeyListener(SpecialKeyListener l) {
        actionListener.setListener(l);
    }
}
