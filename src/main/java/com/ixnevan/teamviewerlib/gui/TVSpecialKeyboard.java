/*
 * On-screen keyboard view loaded from the keyboard1 layout, whose key actions all go to one
 * KeyboardActionListener.
 */
package com.ixnevan.teamviewerlib.gui;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.input.KeyboardHandler;
import com.ixnevan.commonresourcelib.gui.keyboard.KeyboardActionListener;

public class TVSpecialKeyboard extends KeyboardView {
    final KeyboardActionListener actionListener;

    public TVSpecialKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyboard(new Keyboard(context, R.xml.keyboard1));
        actionListener = new KeyboardActionListener();
        setOnKeyboardActionListener(actionListener);
    }

    /**
     * Swaps the target handler inside the existing action listener rather than replacing the
     * listener registered on the view.
     */
    public final void setKeyListener(KeyboardHandler l) {
        actionListener.setListener(l);
    }
}
