/*
 * Shows a password prompt as a dialog fragment, fills its text field with the password given to
 * the constructor and hands OK, Cancel and the keyboard's editor action to listeners that share
 * the PasswordDialog singleton. onCreateView stores the dialog and the text field, and dismiss()
 * clears both, so hideKeyboard and the listeners only see them in between. A dismiss() that
 * arrives before the fragment is added is remembered in dismissPending and carried out from
 * onStart. Showing is posted to the activity's UI thread.
 */
package com.ixnevan.commonresourcelib.gui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.R;
import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * Password input dialog. OK, Cancel and the editor action all get the PasswordDialog
 * singleton, and cancelling the dialog is forwarded to that manager as well.
 */
public class TVDialogPasswordImpl extends DialogFragment
{
  /**
   * Set in onCreateView and set to null by dismiss(), so it is null before the view exists and
   * after dismissing.
   */
  EditText passwordEditText;

  private Dialog dialog;

  /**
   * Null when the default constructor is used; setEditText then does nothing, so the field starts
   * empty.
   */
  private String password;

  /**
   * Read in onStart; nothing shown here sets it back to false.
   */
  private boolean dismissPending;

  public TVDialogPasswordImpl()
  {
    // Public constructor which is needed by android
  }

  public TVDialogPasswordImpl(String val)
  {
    password = val;
  }

  /**
   * Returns early before onCreateView has stored the dialog and after dismiss() has cleared it, so
   * calling it more than once is harmless.
   */
  final void hideKeyboard()
  {
    FragmentActivity activity = getActivity();
    if (dialog == null || activity == null)
    {
      return;
    }
    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
    View focusedView = dialog.getCurrentFocus();
    if (inputMethodManager != null && focusedView != null)
    {
      inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // operatingSystemGt10 ends up true only below HONEYCOMB, and operatingSystemGt15 only from
    // ICE_CREAM_SANDWICH up. For example, API 10 gives true/false, API 12 gives false/false and
    // API 16 gives false/true.
    final int currentapiVersion = Build.VERSION.SDK_INT;
    boolean operatingSystemGt10 = false;
    boolean operatingSystemGt15 = false;
    if (currentapiVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    {
      if (currentapiVersion < Build.VERSION_CODES.HONEYCOMB)
      {
        operatingSystemGt10 = true;
      }
      else
      {
        operatingSystemGt10 = false;
      }
    }
    else
    {
      operatingSystemGt15 = true;
    }
    PasswordDialog progressDialogManager = PasswordDialog.getInstance();

    View view = inflater.inflate(R.layout.dialog_passwordinput, null);

    TextView headerTextView = (TextView) view.findViewById(R.id.passInputTextView);
    headerTextView.setText(getActivity().getString(R.string.passwordText));

    passwordEditText = (EditText) view.findViewById(R.id.passInputText);
    // The text is set by a posted runnable, so it lands after this method has returned the view.
    setEditText(this.password);

    View okButton = view.findViewById(R.id.passInputButtonOkICS);

    // Below ICE_CREAM_SANDWICH the OK button is swapped for passInputButtonOk and the separators
    // are adjusted. Only pre-HONEYCOMB keeps separatorOkCancel visible.
    if (!operatingSystemGt15)
    {
      View separatorCancelOk = view.findViewById(R.id.separatorCancelOk);
      separatorCancelOk.setVisibility(View.GONE);
      View separatorOkCancel = view.findViewById(R.id.separatorOkCancel);
      View separatorTop = view.findViewById(R.id.separatorTop);
      if (operatingSystemGt10)
      {
        separatorOkCancel.setVisibility(View.GONE);
        separatorTop.setVisibility(View.GONE);
      }
      else
      {
        separatorOkCancel.setVisibility(View.VISIBLE);
      }
      okButton.setVisibility(View.GONE);
      okButton = view.findViewById(R.id.passInputButtonOk);
      okButton.setVisibility(View.VISIBLE);
    }

    okButton.setOnClickListener(new PasswordOkClickListener(this, progressDialogManager));

    View cancelButton = view.findViewById(R.id.passInputButtonCancel);
    cancelButton.setOnClickListener(new PasswordCancelClickListener(this, progressDialogManager));

    passwordEditText.setOnEditorActionListener(new PasswordEditorActionListener(this, progressDialogManager));

    // getDialog() can return null. Title and keyboard setup are then skipped, and hideKeyboard
    // later returns early.
    dialog = getDialog();
    if (dialog != null)
    {
      dialog.setTitle(getActivity().getString(R.string.passwordHeader));

      passwordEditText.requestFocus();
      // Asks for the soft keyboard to be shown when the dialog window takes focus, next to the
      // focused password field.
      dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
    return view;
  }

  @Override
  public final void dismiss()
  {
    // Runs before the fields are cleared below, because hideKeyboard needs the stored dialog.
    hideKeyboard();
    if (isAdded())
    {
      super.dismiss();
    }
    else
    {
      // A show still pending closes the dialog again as soon as it starts.
      dismissPending = true;
    }
    // Cleared in both branches, so a pending dismiss also drops the view references at once.
    dialog = null;
    passwordEditText = null;
  }

  @Override
  public void onStart()
  {
    super.onStart();
    if (dismissPending)
    {
      // isAdded() is true by now, so this call reaches super.dismiss().
      dismiss();
    }
  }

  public void showDialog(FragmentActivity activity)
  {
    if (activity == null)
    {
      HtmlLogger.debug("TVDialogPasswordImpl", "show: activity is null");
    }
    else
    {
      // Need to open the dialog in this thread since its a ui element
      activity.runOnUiThread(new ShowPasswordDialogRunnable(this, activity));
    }
  }

  public final void setEditText(String password)
  {
    if (getActivity() != null && password != null)
    {
      final String passwordString = password;
      // Need to run in this thread since its a ui element
      getActivity().runOnUiThread(new SetPasswordTextRunnable(this, passwordString));
    }
    else if (getActivity() == null)
    {
      HtmlLogger.debug("TVDialogPasswordImpl", "setEditText: activity is null");
    }
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    // The manager's listener receives null instead of the DialogInterface passed in.
    PasswordDialog.getInstance().cancelListener.onCancel(null);
  }
}
