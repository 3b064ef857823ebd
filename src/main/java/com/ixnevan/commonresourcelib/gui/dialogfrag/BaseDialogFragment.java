/*
 * Defines a dialog fragment whose title, message, content, up to three buttons and cancelable flag
 * are set through setters and only read when onCreateView builds the view from the shared dialog
 * layout. show() picks the active activity from ActivityManager2, and showInActivity posts a
 * ShowInActivityRunnable that adds the fragment on the UI thread. Button clicks go through the
 * three click listener classes, which hand dialogId and the button kind to DialogManager.
 * dismiss() reports dialogId back to DialogManager. onSaveInstanceState writes every setting
 * except the custom view, and onCreateView reads them back, so a recreated fragment rebuilds the
 * same dialog.
 */
package com.ixnevan.commonresourcelib.gui.dialogfrag;

import android.app.Activity;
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

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.Layout;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogManager;
import com.ixnevan.teamviewerlib.gui.dialogs.ManagedDialog;

public class BaseDialogFragment extends DialogFragment implements ManagedDialog {
    /**
     * Resource ids here use 0 for "not set", since onCreateView treats only values above 0 as
     * present. An id takes precedence over the matching string, so setTitle(int) wins over an
     * earlier setTitle(String).
     */
    private int headerId;
    private String headerText = null;
    private int contentId;
    /**
     * The view object is not written to the saved state, so after recreation only contentId can
     * supply custom content.
     */
    private View customView;
    private int messageId;
    private String messageText = null;
    private int positiveButtonId;
    private int negativeButtonId;
    private int neutralButtonId;
    private boolean cancelable = true;
    /**
     * Each new instance takes a fresh id. A restored instance overwrites it with the saved id in
     * onCreateView.
     */
    int dialogId = DialogManager.getInstance().createDialogId();
    private Dialog dialog;

    @Override
    public void show() {
        // A support DialogFragment needs a FragmentActivity to host it. Any other activity, or
        // none, only logs an error.
        Activity tmp = ActivityManager2.getInstance().getActiveActivity();
        if (tmp != null && tmp instanceof FragmentActivity) showInActivity((FragmentActivity) tmp);
        else HtmlLogger.error("TVDialogFragImpl", "show():can't show dialog. current activity is no FragmentActivity");
    }

    @Override
    public final boolean isShowing() {
        Dialog dialog = this.getDialog();
        // This is false before the framework creates the dialog and after it is gone.
        return dialog != null ? dialog.isShowing() : false;
    }

    @Override
    public int getDialogId() {
        return dialogId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the dialog then takes it as its content
        // view.
        View contentView = inflater.inflate(Layout.dialog_teamviewer_frag_dialog, null);

        // Saved values replace any set before this point. The keys must match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            headerId = savedInstanceState.getInt("TVDIALOG_HEADER_ID");
            headerText = savedInstanceState.getString("TVDIALOG_HEADER_STRING");
            messageId = savedInstanceState.getInt("TVDIALOG_MESSAGE_ID");
            messageText = savedInstanceState.getString("TVDIALOG_MESSAGE_STRING");
            contentId = savedInstanceState.getInt("TVDIALOG_CONTENT_ID");
            positiveButtonId = savedInstanceState.getInt("TVDIALOG_POS_BUTTON_ID");
            negativeButtonId = savedInstanceState.getInt("TVDIALOG_NEG_BUTTON_ID");
            neutralButtonId = savedInstanceState.getInt("TVDIALOG_NEUT_BUTTON_ID");
            dialogId = savedInstanceState.getInt("TVDIALOG_ID");
            cancelable = savedInstanceState.getBoolean("TVDIALOG_CANCELABLE");
        }
        // For example, SDK 12 gives false here and false below. Such a device uses the non-ICS
        // positive and neutral buttons and shows the top separator and, when needed,
        // separatorPosNeutral. SDK 10 uses the same buttons but shows none of those separators.
        // SDK 16 uses the ICS buttons with separatorNeutralPos.
        boolean hasGoodAndroidVersion = Build.VERSION.SDK_INT >= 14; // ICS
        boolean isPreHoneycomb = Build.VERSION.SDK_INT < 11; // before Honeycomb

        TextView messageTextView = (TextView) contentView.findViewById(Id.tvDialogMessage);

        // A message id above 0 wins over messageText. With neither, the message view is hidden so
        // that it takes no space.
        if (messageId > 0) messageTextView.setText(messageId);
        else if (messageText != null) messageTextView.setText(messageText);
        else messageTextView.setVisibility(View.GONE);

        // customView wins over contentId. View.inflate attaches the inflated layout straight into
        // the container.
        if (customView != null) ((ViewGroup) contentView.findViewById(Id.custom_dialog_container)).addView(customView);
        else if (contentId > 0)
            View.inflate(getActivity(), contentId, (ViewGroup) contentView.findViewById(Id.custom_dialog_container));

        // These ICS button ids are the defaults; below SDK 14 the positive and neutral ones are
        // swapped out further down.
        Button positiveButton = (Button) contentView.findViewById(Id.tvDialogInputButtonPositiveICS);
        Button neutralButton = (Button) contentView.findViewById(Id.tvDialogInputButtonNeutralICS);
        Button negativeButton = (Button) contentView.findViewById(Id.tvDialogInputButtonNegative);

        View separatorPosNeutral = contentView.findViewById(Id.separatorPosNeutral);
        View separatorNeutralNeg = contentView.findViewById(Id.separatorNeutralNeg);
        View separatorNegNeutral = contentView.findViewById(Id.separatorNegNeutral);
        View separatorNeutralPos = contentView.findViewById(Id.separatorNeutralPos);
        View separatorTopIceCreamSandwich = contentView.findViewById(Id.separatorTop);

        if (!hasGoodAndroidVersion) {
            // before ICS the non-ICS positive and neutral buttons are used
            if (!isPreHoneycomb) separatorTopIceCreamSandwich.setVisibility(View.VISIBLE);

            positiveButton = (Button) contentView.findViewById(Id.tvDialogInputButtonPositive);
            neutralButton = (Button) contentView.findViewById(Id.tvDialogInputButtonNeutral);
        } else separatorTopIceCreamSandwich.setVisibility(View.VISIBLE);

        // positive button
        if (positiveButtonId > 0) {
            // we got neutral or negative buttons
            // we need the separator to differentiate the positive button
            if (negativeButtonId > 0 || neutralButtonId > 0) {
                if (!isPreHoneycomb && !hasGoodAndroidVersion) separatorPosNeutral.setVisibility(View.VISIBLE);
                else if (hasGoodAndroidVersion) separatorNeutralPos.setVisibility(View.VISIBLE);
            }

            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveButtonId);
            // The listener keeps this fragment and reads dialogId at click time, so a dialogId
            // restored above is the one reported.
            positiveButton.setOnClickListener(new PositiveClickListener(this));
        }

        // neutral button
        if (neutralButtonId > 0) {
            // The neutral separator is only needed when a negative button follows it.
            if (negativeButtonId > 0) {
                if (!isPreHoneycomb && !hasGoodAndroidVersion) separatorNeutralNeg.setVisibility(View.VISIBLE);
                else if (hasGoodAndroidVersion) separatorNegNeutral.setVisibility(View.VISIBLE);
            }

            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setText(neutralButtonId);
            neutralButton.setOnClickListener(new NeutralClickListener(this));
        }

        // negative button
        if (negativeButtonId > 0) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeButtonId);
            negativeButton.setOnClickListener(new NegativeClickListener(this));
        }

        // With no button at all, the top separator is hidden again even if it was made visible
        // above.
        if (negativeButtonId == 0 && positiveButtonId == 0 && neutralButtonId == 0) {
            separatorTopIceCreamSandwich.setVisibility(View.GONE);
        }

        // This calls the base version, not this class's setCancelable(boolean), which only records the flag.
        super.setCancelable(cancelable);
        dialog = this.getDialog();

        // The title is set on the object returned by getDialog(), not on the inflated view.
        if (headerId > 0) dialog.setTitle(headerId);
        else if (headerText != null) dialog.setTitle(headerText);
        return contentView;
    }

    @Override
    public final void dismiss() {
        Dialog dialog = this.getDialog();

        // Only a showing dialog is dismissed and reported to DialogManager. A call on a hidden or
        // not yet created dialog does nothing.
        if (dialog != null ? dialog.isShowing() : false) {
            super.dismiss();
            DialogManager.getInstance().dialogDismissed(dialogId);
        }
    }

    public void showInActivity(FragmentActivity activity) {
        if (activity == null) {
            HtmlLogger.error("TVDialogFragImpl", "show: activity is null");
            return;
        }

        // runOnUiThread runs the runnable at once when already on the UI thread, and otherwise
        // posts it.
        activity.runOnUiThread(new ShowInActivityRunnable(this, activity));
    }

    @Override
    public void setTitle(String text) {
        // Clearing headerId lets the string take effect, because an id above 0 would otherwise
        // win.
        headerId = 0;
        headerText = text;
    }

    @Override
    public void setTitle(int id) {
        headerId = id;
    }

    @Override
    public void setCustomView(View view) {
        customView = view;
        // The two content sources clear each other, so the last setter called decides.
        contentId = 0;
    }

    @Override
    public void setMessage(String item) {
        // Clearing messageId lets the string take effect over an id set earlier.
        messageId = 0;
        messageText = item;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // The flag is only applied in onCreateView, so it must be set before the view is built.
        this.cancelable = cancelable;
    }

    @Override
    public void setMessage(int id) {
        messageId = id;
    }

    @Override
    public void setPositiveButton(int textId) {
        // A value of 0 leaves the positive button hidden.
        positiveButtonId = textId;
    }

    @Override
    public void setNegativeButton(int textId) {
        negativeButtonId = textId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The base state is saved first, then this dialog's settings under keys of its own.
        super.onSaveInstanceState(outState);
        // These keys must match those read in onCreateView.
        outState.putInt("TVDIALOG_HEADER_ID", headerId);
        // A null string is stored as null, and getString returns null on restore, which
        // onCreateView reads as "no text".
        outState.putString("TVDIALOG_HEADER_STRING", headerText);
        outState.putInt("TVDIALOG_MESSAGE_ID", messageId);
        outState.putString("TVDIALOG_MESSAGE_STRING", messageText);
        outState.putInt("TVDIALOG_CONTENT_ID", contentId);
        outState.putInt("TVDIALOG_POS_BUTTON_ID", positiveButtonId);
        outState.putInt("TVDIALOG_NEG_BUTTON_ID", negativeButtonId);
        outState.putInt("TVDIALOG_NEUT_BUTTON_ID", neutralButtonId);
        // Keeping the id lets clicks and dismissal after recreation report the same id to
        // DialogManager.
        outState.putInt("TVDIALOG_ID", dialogId);
        outState.putBoolean("TVDIALOG_CANCELABLE", cancelable);
    }

    @Override
    public void setNeutralButton(int textId) {
        neutralButtonId = textId;
    }

    public final void setContentId(int resource) {
        contentId = resource;
        // Clearing customView makes the resource layout used, since customView would otherwise
        // win.
        customView = null;
    }
}
