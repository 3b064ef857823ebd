package com.ixnevan.teamviewerlib.gui.dialogs;

/**
 * A dialog fragment that is configured through setters before it is shown.
 */
public interface TVDialog
{
    int getDialogId();

    void setHeaderString(String string);

    void setHeaderId(int id);

    void setMessageString(String string);

    void setMessageId(int id);

    void setCancelable(boolean flag);

    void setPositiveButtonId(int resId);

    void setNegativeButtonId(int resId);

    void setContentId(int layoutId);

    /**
     * shows the dialog in the current host activity
     */
    void showFromHost();

    void dismiss();
}
