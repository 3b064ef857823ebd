package com.ixnevan.teamviewerlib.auth;

import android.content.DialogInterface;

import com.ixnevan.teamviewerlib.password.PasswordCallback;

/**
 * The password dialog of a connection, as registered with ActivityManager2. The callbacks are
 * stored first and attached to the dialog when it is shown.
 */
public interface AuthDialog
{
    void setCallbacks(PasswordCallback callback, DialogInterface.OnCancelListener cancelListener);

    void setDialogVisible(boolean visible);

    void resetCallbacks();

    default void setListeners(PasswordCallback callback, DialogInterface.OnCancelListener cancelListener)
    {
        setCallbacks(callback, cancelListener);
    }

    /**
     * Shows (true) or hides (false) the dialog.
     */
    default void setActive(boolean active)
    {
        setDialogVisible(active);
    }

    default void setEnabled(boolean enabled)
    {
        setDialogVisible(enabled);
    }

    default void dismiss()
    {
        setDialogVisible(false);
    }
}
