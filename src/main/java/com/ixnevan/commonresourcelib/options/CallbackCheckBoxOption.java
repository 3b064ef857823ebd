/*
 * Builds a checkbox row for an options list that keeps no stored value: the caller supplies the
 * starting state, and each click flips the box and passes the new state to a ValueCallback. The
 * inflated row is built once in the constructor and returned unchanged by getView, so onClick
 * finds the same CheckBox again by its id.
 */
package com.ixnevan.commonresourcelib.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CallbackCheckBoxOption implements Option {

	private View view;
	private ValueCallback callback;

	public CallbackCheckBoxOption(Context context, int captionRes, boolean initValue,
			ValueCallback callback) {

		RelativeLayout optionView = (RelativeLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				com.ixnevan.commonresourcelib.Layout.listitem_options, null);
		TextView tvHeader = (TextView) optionView
				.findViewById(com.ixnevan.commonresourcelib.Id.cb_pref_header);
		CheckBox cb = (CheckBox) optionView.findViewById(com.ixnevan.commonresourcelib.Id.cb_pref_c);

		if (captionRes != 0) {
			tvHeader.setText(context.getResources().getString(captionRes));
		}
		// With focus turned off on the CheckBox, the surrounding list row receives the tap, and
		// the toggle then happens in onClick rather than in the box itself.
		cb.setFocusable(false);
		cb.setChecked(initValue);

		this.callback = callback;
		view = optionView;
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void onClick() {
		CheckBox cb = (CheckBox) view.findViewById(com.ixnevan.commonresourcelib.Id.cb_pref_c);

		boolean newValue = !cb.isChecked();
		cb.setChecked(newValue);
		view.invalidate();
		// The callback gets a Boolean holding the state after the flip, e.g. true when an
		// unchecked box was tapped; callback must be non-null.
		callback.onValueChanged(Boolean.valueOf(newValue));
	}
}
