package com.ixnevan.teamviewerlib.gui.dialogs;

import android.view.View;

/**
 * A dialog that is configured through setters before it is shown. The on* names are the forms
 * the callers use; each maps to the setter of the same meaning, as do the TVDialog setters.
 */
public interface DialogCallback extends TVDialog
{
    int getDialogId();

    void show();

    void dismiss();

    boolean isShowing();

    void setTitle(int id);

    void setTitle(String text);

    void setMessage(int id);

    void setMessage(String text);

    void setPositiveButton(int textId);

    void setNegativeButton(int textId);

    void setNeutralButton(int textId);

    void setCancelable(boolean cancelable);

    void setCustomView(View view);

    void setContentId(int layoutId);

    default void setHeaderString(String string)
    {
        setTitle(string);
    }

    default void setHeaderId(int id)
    {
        setTitle(id);
    }

    default void setMessageString(String string)
    {
        setMessage(string);
    }

    default void setMessageId(int id)
    {
        setMessage(id);
    }

    default void setPositiveButtonId(int resId)
    {
        setPositiveButton(resId);
    }

    default void setNegativeButtonId(int resId)
    {
        setNegativeButton(resId);
    }

    default void showFromHost()
    {
        show();
    }

    /**
     * @return the id the button listeners of this dialog are registered with
     */
    default int getResultCode()
    {
        return getDialogId();
    }

    /**
     * shows the dialog
     */
    default void onDismiss()
    {
        show();
    }

    /**
     * closes the dialog
     */
    default void onConfirm()
    {
        dismiss();
    }

    default boolean isDismissed()
    {
        return isShowing();
    }

    default void onSelectItem(int titleId)
    {
        setTitle(titleId);
    }

    default void onTextEntered(String title)
    {
        setTitle(title);
    }

    default void onSetProgress(int messageId)
    {
        setMessage(messageId);
    }

    default void onItemChosen(String message)
    {
        setMessage(message);
    }

    default void onSetMax(int positiveTextId)
    {
        setPositiveButton(positiveTextId);
    }

    default void onSetStyle(int negativeTextId)
    {
        setNegativeButton(negativeTextId);
    }

    default void onSetIcon(int neutralTextId)
    {
        setNeutralButton(neutralTextId);
    }

    default void onToggle(boolean cancelable)
    {
        setCancelable(cancelable);
    }

    default void onViewClick(View view)
    {
        setCustomView(view);
    }
}
