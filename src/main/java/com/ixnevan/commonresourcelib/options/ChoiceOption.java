/*
 * Builds an options row that shows a caption and the current choice, and on click opens a
 * ChoiceDialog over the given labels and values. The choice is held only in memory, in
 * selectedValue, not in preferences. ChoiceOptionItemClickListener reaches back into the
 * package-visible fields to update selectedValue and the row text, call the ValueCallback and
 * dismiss the dialog.
 */
package com.ixnevan.commonresourcelib.options;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChoiceOption implements Option {

	ValueCallback callback;
	private Context context;
	private View view;
	String selectedValue;
	private String caption;
	private String[] labels;
	String[] values;
	Dialog dialog;
	
	TextView selectedText;

	public ChoiceOption(Context context, int captionResId, String[] labels,
			String[] values, String defaultValue, ValueCallback callback) {

		RelativeLayout optionView = (RelativeLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				com.ixnevan.commonresourcelib.Layout.listitem_options_dialog, null);
		TextView tvHeader = (TextView) optionView
				.findViewById(com.ixnevan.commonresourcelib.Id.cb_pref_header);
		TextView tvSelected = (TextView) optionView
				.findViewById(com.ixnevan.commonresourcelib.Id.cb_pref_text);

		// There is no zero check here, unlike the checkbox options, so captionResId must name a
		// string resource.
		caption = context.getResources().getString(captionResId);
		this.context = context;
		this.selectedValue = defaultValue;
		this.labels = labels;
		this.values = values;
		this.view = optionView;
		this.callback = callback;

		tvHeader.setText(caption);
		// The row text shows the raw value, not its label.
		tvSelected.setText(this.selectedValue);
		tvSelected.setVisibility(View.VISIBLE);
		tvSelected.invalidate();
		
		selectedText = tvSelected;
	}

	@Override
	public View getView() {
		return view;
	}

	/**
	 * One listener serves every dialog this option opens; it reads the dialog field at tap time,
	 * so it dismisses the most recently opened one.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ChoiceOptionItemClickListener(this);
	
	@Override
	public void onClick() {
		// A new dialog is built on each click, so its preselection follows the current
		// selectedValue.
		dialog = new ChoiceDialog(context, caption, labels, values, selectedValue, itemClickListener);
		dialog.show();
	}
}
