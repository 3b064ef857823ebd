package com.ixnevan.commonresourcelib.gui.dialogs;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.R;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogManager;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

/**
 * Generic dialog that is configured through setters before it is shown. Its settings are written
 * in onSaveInstanceState() and read back in onCreateView when it is recreated.
 */
public class TVDialogFragments extends DialogFragment implements DialogCallback
{
  private Dialog dialog;

  private int headerId;

  private String headerString;

  private int messageId;

  private String messageString;

  private int contentId;

  private int positiveButtonId;

  private int negativeButtonId;

  private int neutralButtonId;

  private boolean cancelable;

  int dialogId;

  public TVDialogFragments()
  {
    super();
    headerString = null;
    messageString = null;
    cancelable = true;
    // Every new instance takes a fresh id from the manager. A recreated instance overwrites it
    // with the saved TVDIALOG_ID, so the manager keeps seeing the original id.
    dialogId = DialogManager.getInstance().createDialogId();
  }

  @Override
  public int getDialogId()
  {
    return dialogId;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.dialog_teamviewer_frag_dialog, null);

    if (savedInstanceState != null)
    {
      // These keys must match the ones written in onSaveInstanceState().
      headerId = savedInstanceState.getInt("TVDIALOG_HEADER_ID");
      headerString = savedInstanceState.getString("TVDIALOG_HEADER_STRING");
      messageId = savedInstanceState.getInt("TVDIALOG_MESSAGE_ID");
      messageString = savedInstanceState.getString("TVDIALOG_MESSAGE_STRING");
      contentId = savedInstanceState.getInt("TVDIALOG_CONTENT_ID");
      positiveButtonId = savedInstanceState.getInt("TVDIALOG_POS_BUTTON_ID");
      negativeButtonId = savedInstanceState.getInt("TVDIALOG_NEG_BUTTON_ID");
      neutralButtonId = savedInstanceState.getInt("TVDIALOG_NEUT_BUTTON_ID");
      dialogId = savedInstanceState.getInt("TVDIALOG_ID");
      cancelable = savedInstanceState.getBoolean("TVDIALOG_CANCELABLE");
    }

    // Same three cases as the password dialog: below HONEYCOMB, HONEYCOMB up to
    // ICE_CREAM_SANDWICH, and ICE_CREAM_SANDWICH and above.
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

    TextView messageTextView = (TextView) view.findViewById(R.id.tvDialogMessage);

    // A resource id above 0 wins over the string. setMessageString zeroes messageId so the string
    // is used. setMessageId leaves the string in place, but the id still takes precedence. With
    // neither set, the message view is hidden.
    if (messageId > 0)
    {
      messageTextView.setText(messageId);
    }
    else if (messageString != null)
    {
      messageTextView.setText(messageString);
    }
    else
    {
      messageTextView.setVisibility(View.GONE);
    }

    // A contentId of 0 means no custom layout is inflated into the container.
    if (contentId != 0)
    {
      ViewGroup layout = (ViewGroup) view.findViewById(R.id.custom_dialog_container);
      View.inflate(getActivity(), contentId, layout);
    }

    // The ICS variants of the positive and neutral buttons are the default, and older versions
    // swap to the plain ones. The negative button is the same view in every case.
    Button positiveButton = (Button) view.findViewById(R.id.tvDialogInputButtonPositiveICS);
    Button neutralButton = (Button) view.findViewById(R.id.tvDialogInputButtonNeutralICS);
    Button negativeButton = (Button) view.findViewById(R.id.tvDialogInputButtonNegative);
    View separatorPosNeutral = view.findViewById(R.id.separatorPosNeutral);
    View separatorNeutralNeg = view.findViewById(R.id.separatorNeutralNeg);
    View separatorNegNeutral = view.findViewById(R.id.separatorNegNeutral);
    View separatorNeutralPos = view.findViewById(R.id.separatorNeutralPos);
    View separatorTop = view.findViewById(R.id.separatorTop);

    // separatorTop is made visible in every case except HONEYCOMB up to ICE_CREAM_SANDWICH.
    if (!operatingSystemGt15)
    {
      if (!operatingSystemGt10)
      {
        separatorTop.setVisibility(View.VISIBLE);
      }
      positiveButton = (Button) view.findViewById(R.id.tvDialogInputButtonPositive);
      neutralButton = (Button) view.findViewById(R.id.tvDialogInputButtonNeutral);
    }
    else
    {
      separatorTop.setVisibility(View.VISIBLE);
    }

    // A separator is only shown when a later button exists. Pre-HONEYCOMB uses PosNeutral and
    // NeutralNeg, ICE_CREAM_SANDWICH and above uses the mirrored NeutralPos and NegNeutral, and
    // the HONEYCOMB range shows none. A button id of 0 or less leaves that button hidden, as the
    // layout has it.
    if (positiveButtonId > 0)
    {
      if (negativeButtonId > 0 || neutralButtonId > 0)
      {
        // show separator after poistive button
        if (!operatingSystemGt10 && !operatingSystemGt15)
        {
          separatorPosNeutral.setVisibility(View.VISIBLE);
        }
        else if (operatingSystemGt15)
        {
          separatorNeutralPos.setVisibility(View.VISIBLE);
        }
      }
      positiveButton.setVisibility(View.VISIBLE);
      positiveButton.setText(positiveButtonId);
      positiveButton.setOnClickListener(new PositiveButtonClickListener(this));
    }

    if (neutralButtonId > 0)
    {
      if (negativeButtonId > 0)
      {
        // show separator after neutral button
        if (!operatingSystemGt10 && !operatingSystemGt15)
        {
          separatorNeutralNeg.setVisibility(View.VISIBLE);
        }
        else if (operatingSystemGt15)
        {
          separatorNegNeutral.setVisibility(View.VISIBLE);
        }
      }
      neutralButton.setVisibility(View.VISIBLE);
      neutralButton.setText(neutralButtonId);
      neutralButton.setOnClickListener(new NeutralButtonClickListener(this));
    }

    if (negativeButtonId > 0)
    {
      negativeButton.setVisibility(View.VISIBLE);
      negativeButton.setText(negativeButtonId);
      negativeButton.setOnClickListener(new NegativeButtonClickListener(this));
    }
    dialog = getDialog();
    // The cancelable flag, true by default, is applied to the dialog on every view creation,
    // including after a restore.
    dialog.setCancelable(cancelable);
    // As with the message, headerId above 0 wins. setHeaderString zeroes it so the string is used.
    if (headerId > 0)
    {
      dialog.setTitle(headerId);
    }
    else if (headerString != null)
    {
      dialog.setTitle(headerString);
    }

    return view;
  }

  /**
   * used to close the dialog
   */
  @Override
  public final void dismiss()
  {
    Dialog dialog = getDialog();
    if (dialog != null)
    {
      // The manager is told about dialogId even when there is no dialog left to dismiss.
      dialog.dismiss();
    }
    DialogManager.getInstance().dialogDismissed(dialogId);
  }

  /**
   * Opens the dialog asynchronous
   * 
   * @param activity
   *          Android Activity, in order to run the show method in this thread
   */
  public void showDialog(FragmentActivity activity)
  {
    if (activity == null)
    {
      HtmlLogger.debug("TVDialogFragImpl", "show: activity is null");
    }
    else
    {
      // Need to open the dialog in this thread since its a ui element
      activity.runOnUiThread(new ShowDialogRunnable(this, activity));
    }
  }

  /**
   * sets the header of this dialog with a string
   * 
   * @param string
   *          string which will set the header
   */
  @Override
  public void setHeaderString(String string)
  {
    // Clearing headerId is what makes the string take effect, because onCreateView checks the id
    // first.
    headerId = 0;
    headerString = string;
  }

  /**
   * sets the header of this dialog via resources
   * 
   * @param id
   *          id of the string resource which will set the header
   */
  @Override
  public void setHeaderId(int id)
  {
    headerId = id;
  }

  /**
   * sets the message of this dialog with a string
   * 
   * @param string
   *          string which will set the message
   */
  @Override
  public void setMessageString(String string)
  {
    messageId = 0;
    messageString = string;
  }

  @Override
  public void setCancelable(boolean flag)
  {
    cancelable = flag;
  }

  /**
   * sets the message of this dialog via resources
   * 
   * @param id
   *          recourse id of the string which will set the dialog massage
   */
  @Override
  public void setMessageId(int id)
  {
    messageId = id;
  }

  /**
   * set the string id of the positive button
   * 
   * @param resId
   *          string id of the positive button
   */
  @Override
  public void setPositiveButtonId(int resId)
  {
    positiveButtonId = resId;
  }

  /**
   * sets the string id of the negative button
   * 
   * @param resId
   *          string id of the negative button
   */
  @Override
  public void setNegativeButtonId(int resId)
  {
    negativeButtonId = resId;
  }

  @Override
  public void onSaveInstanceState(Bundle bundle)
  {
    // Every field read back in onCreateView is written here under the same key.
    super.onSaveInstanceState(bundle);

    bundle.putInt("TVDIALOG_HEADER_ID", headerId);
    bundle.putString("TVDIALOG_HEADER_STRING", headerString);
    bundle.putInt("TVDIALOG_MESSAGE_ID", messageId);
    bundle.putString("TVDIALOG_MESSAGE_STRING", messageString);
    bundle.putInt("TVDIALOG_CONTENT_ID", contentId);
    bundle.putInt("TVDIALOG_POS_BUTTON_ID", positiveButtonId);
    bundle.putInt("TVDIALOG_NEG_BUTTON_ID", negativeButtonId);
    bundle.putInt("TVDIALOG_NEUT_BUTTON_ID", neutralButtonId);
    bundle.putInt("TVDIALOG_ID", dialogId);
    bundle.putBoolean("TVDIALOG_CANCELABLE", cancelable);
  }

  /**
   * sets the layout which is inflated into the content area of the dialog
   * 
   * @param layoutId
   *          resource of the content layout
   */
  public final void setContentId(int layoutId)
  {
    this.contentId = layoutId;
  }

  @Override
  public void showFromHost()
  {
    // The current host activity must be a FragmentActivity for this cast. A null activity is only
    // logged by showDialog.
    showDialog((FragmentActivity) ActivityManager2.getInstance().getActiveActivity());
  }
  @Override
  public void show()
  {
    showFromHost();
  }

  @Override
  public boolean isShowing()
  {
    Dialog dialog = getDialog();
    return dialog != null && dialog.isShowing();
  }

  @Override
  public void setTitle(int id)
  {
    setHeaderId(id);
  }

  @Override
  public void setTitle(String text)
  {
    setHeaderString(text);
  }

  @Override
  public void setMessage(int id)
  {
    setMessageId(id);
  }

  @Override
  public void setMessage(String text)
  {
    setMessageString(text);
  }

  @Override
  public void setPositiveButton(int textId)
  {
    setPositiveButtonId(textId);
  }

  @Override
  public void setNegativeButton(int textId)
  {
    setNegativeButtonId(textId);
  }

  @Override
  public void setNeutralButton(int textId)
  {
    neutralButtonId = textId;
  }

  /**
   * Custom views are not kept by this dialog; only a content layout (setContentId) is.
   */
  @Override
  public void setCustomView(View view)
  {
    throw new UnsupportedOperationException("TVDialogFragments takes a content layout id only");
  }
}
