/*
 * Shows an options row whose click behaviour depends on the preference key. For the key
 * INPUT_METHOD it opens a dialog through the shared DialogBuilder and registers itself under the
 * name onInputMethodDialogPositive, so the positive button reaches InputMethodDialogListener,
 * which saves two related keys. For any other key it opens a ChoiceListDialog backed by the
 * entries and values arrays, which saves the pick itself. The constructor only builds the row and
 * records the ids for later clicks.
 */
package com.ixnevan.commonresourcelib.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.CommonResourceIds;
import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.Layout;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

public class InputMethodOption implements Option {

	public InputMethodOption(Context context, int captionRes, int entriesArray, int valuesArray, String key) {
		RelativeLayout optionView = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(Layout.listitem_options_dialog, null);
		TextView tvHeader = (TextView) optionView.findViewById(Id.cb_pref_header);
		
		if (captionRes != 0) {
			tvHeader.setText(context.getResources().getString(captionRes));
		} else {
			// A zero caption id gets a single-space header instead of a resource lookup.
			tvHeader.setText(" ");
		}
		this.captionId = captionRes;
		this.context = context;
		this.key = key;
		this.entriesArrayId = entriesArray;
		this.valuesArrayId = valuesArray;

		view = optionView;
	}
	
	/**
	 * The caption and array ids are kept for the ChoiceListDialog path of onClick.
	 */
	private int captionId;
	private int entriesArrayId;
	private int valuesArrayId;
	private String key;
	private View view;
	private Context context;
	
	private void showInputMethodDialog() {
		DialogBuilder db = ActivityManager2.getInstance().getDialog();
		DialogCallback cb = db.setNegativeButton();
		cb.onSelectItem(CommonResourceIds.options_InputMethod);
		cb.onSetMax(CommonResourceIds.ok);
		cb.onSetStyle(CommonResourceIds.cancel);
		// The name string equals the public field below, and InputMethodDialogListener removes a
		// registration built from the same three values.
		db.addClickListener(this, new TVDialogListenerMetaData("onInputMethodDialogPositive", cb.getResultCode(), Button.Positive));
		db.dismissByType(cb.getResultCode());
		cb.onDismiss();
	}

	@Override
	public View getView() { return view; }

	@Override
	public void onClick() {
		// An exact, case-sensitive match; key must be non-null.
		if (key.equals("INPUT_METHOD")) {
			showInputMethodDialog();
		} else {
			// A new dialog is built per click, so its preselection is reread from preferences each
			// time.
			new ChoiceListDialog(context, captionId, entriesArrayId, valuesArrayId, key).show();
		}
	}

	
	public DialogButtonListener onInputMethodDialogPositive = new InputMethodDialogListener(this);

}
