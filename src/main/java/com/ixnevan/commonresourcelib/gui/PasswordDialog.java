package com.ixnevan.commonresourcelib.gui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.password.PasswordCallback;

/**
 * Singleton holding the shared password dialog (a TVDialogPasswordImpl) and the listeners it
 * reports to: the password callback gets the entered password, the cancel listener a cancel.
 */
public class PasswordDialog
{
  private static PasswordDialog instance = null;

  public DialogInterface.OnCancelListener cancelListener;

  public PasswordCallback callback;

  private TVDialogPasswordImpl dialog;

  private PasswordDialog()
  {
  }

  public static synchronized PasswordDialog getInstance()
  {
    if (instance == null)
      instance = new PasswordDialog();
    return instance;
  }

  public void setOnCancelListener(DialogInterface.OnCancelListener listener)
  {
    cancelListener = listener;
  }

  public void setCallback(PasswordCallback callback)
  {
    this.callback = callback;
  }

  /**
   * Shows a new password dialog in the activity, its input preset with the password. A dialog
   * still showing is closed first.
   */
  public void show(FragmentActivity activity, String password)
  {
    dismiss();
    dialog = new TVDialogPasswordImpl(password);
    dialog.showDialog(activity);
  }

  /**
   * Closes the dialog on the UI thread of its activity. Does nothing when no dialog is shown.
   */
  public void dismiss()
  {
    TVDialogPasswordImpl current = dialog;
    dialog = null;
    if (current != null)
    {
      FragmentActivity activity = current.getActivity();
      if (activity != null)
        activity.runOnUiThread(new DismissPasswordDialogRunnable(current));
      else
      {
        HtmlLogger.debug("PasswordDialog", "dismiss: dialog is not attached");
        new Handler(Looper.getMainLooper()).post(new DismissPasswordDialogRunnable(current));
      }
    }
  }

  /**
   * Passes the entered password to the callback. Called by the dialog's OK button and editor
   * action after it closed itself.
   */
  final void passwordEntered(String password)
  {
    if (callback != null)
      callback.onPasswordEntered(password);
    else
      HtmlLogger.error("PasswordDialog", "passwordEntered: no callback");
  }

  /**
   * Reports a cancel to the cancel listener. Called by the dialog's Cancel button.
   */
  final void cancelled()
  {
    if (cancelListener != null)
      cancelListener.onCancel(null);
    else
      HtmlLogger.error("PasswordDialog", "cancelled: no cancel listener");
  }
}
