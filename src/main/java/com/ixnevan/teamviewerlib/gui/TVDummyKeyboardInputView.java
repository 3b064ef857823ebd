/*
 * Text field that takes key presses and forwards them to a KeyboardHandler, with a
 * DummyKeyboardTextWatcher attached from construction. setActivity and setKeyListener must both be
 * called before any key is forwarded.
 */
package com.ixnevan.teamviewerlib.gui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

import com.ixnevan.commonresourcelib.gui.DummyKeyboardTextWatcher;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.remotecontrollib.activity.ClientActivity;
import com.ixnevan.teamviewerlib.input.KeyboardHandler;

public class TVDummyKeyboardInputView extends AutoCompleteTextView {
    ClientActivity activity;
    KeyboardHandler keyListener;
    final DummyKeyboardTextWatcher textWatcher;

    public TVDummyKeyboardInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textWatcher = new DummyKeyboardTextWatcher(this);
        setupInput();
    }

    public TVDummyKeyboardInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textWatcher = new DummyKeyboardTextWatcher(this);
        setupInput();
    }

    private void setupInput() {
        // Seeds two spaces with the cursor at index 1, between them. This happens before the
        // watcher is attached, so the seeding does not reach the watcher.
        setText("  ");
        setSelection("  ".length() - 1);
        addTextChangedListener(textWatcher);
    }

    public final void setActivity(ClientActivity parentClientActivity) {
        activity = parentClientActivity;
    }

    public final void setKeyListener(KeyboardHandler listener) {
        keyListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the activity or the listener is missing, every key press is logged and returns false.
        if (activity != null && keyListener != null) {
            // Only the first BACK press below SDK 5 calls onBackPressed, and it then still reaches
            // keyListener.
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                // On SDK 5 and later, and for MENU or a repeated BACK, default handling is
                // returned and keyListener never sees the key. Other keys go straight to
                // keyListener.
                if (Integer.parseInt(Build.VERSION.SDK) >= 5
                        || keyCode != KeyEvent.KEYCODE_BACK
                        || event.getRepeatCount() != 0)
                    return super.onKeyDown(keyCode, event);
                activity.onBackPressed();
            }
            return keyListener.onKeyDown(keyCode, event);
        } else {
            HtmlLogger.error("TVDummyKeyboardInputView", "client or keylistener is null");
            return false;
        }
    }

}
