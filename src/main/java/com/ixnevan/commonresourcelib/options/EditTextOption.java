/*
 * Shows a text setting row and, on click, opens a text-input dialog through the shared
 * DialogBuilder, prefilled with the current value. The positive button reaches
 * EditTextDialogListener through the public onEditTextDialogPositive field, and that listener
 * hands non-empty text back to onValueEntered. onValueEntered saves the text to either
 * EncryptedPreferenceManager or the default SharedPreferences, chosen by useTvSettings, then
 * dispatches a settings-changed event with the key. Subclasses can override onValueEntered to act
 * on the text instead of saving it.
 */
package com.ixnevan.commonresourcelib.options;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.CommonResourceIds;
import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.Layout;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.diagnostics.EncryptedPreferenceManager;

public class EditTextOption implements Option {

	View view;
	Context context;
	int captionId;
	private String key;
	private boolean useTvSettings;
	
	public EditTextOption(Context context, int captionId, String key, boolean useTvSettings) { 
		RelativeLayout optionView = (RelativeLayout) ((LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(Layout.listitem_options_dialog, null);
		TextView tvHeader = (TextView) optionView.findViewById(Id.cb_pref_header);

		if (captionId != 0) {
			tvHeader.setText(context.getResources().getString(captionId));
		} else {
			// A zero caption id gets a single-space header instead of a resource lookup.
			tvHeader.setText(" ");
		}
		this.captionId = captionId;
		this.context = context;
		this.key = key;
		
		// The store is chosen once for both reads and writes, so getValue and saveValue use the
		// same one.
		this.useTvSettings = useTvSettings;

		view = optionView;
	}
	
	@Override
	public View getView() { 
		return view; 
	}
	
	protected void onValueEntered(String text) {
		saveValue(text);

		// collect event data
		EventProperties data = new EventProperties();
		data.putString(EventParamKey.EP_SETTINGS_KEY, key);
		
		EventHub.getInstance().dispatch(EventType.EVENT_SETTINGS_CHANGED, data);
	}
	
	@Override
	public void onClick() {
		DialogBuilder db = ActivityManager2.getInstance().getDialog();
		// The dialog is seeded with the stored value, which is empty when the key has never been
		// set.
		DialogCallback cb = db.setMessage(getValue());
		cb.onSelectItem(captionId);
		cb.onSetMax(CommonResourceIds.ok);
		cb.onSetStyle(CommonResourceIds.cancel);
		// The name string equals the name of the public listener field below, and
		// EditTextDialogListener removes a registration built from the same three values.
		db.addClickListener(this, new TVDialogListenerMetaData("onEditTextDialogPositive", cb.getResultCode(), Button.Positive));
		db.dismissByType(cb.getResultCode());
		cb.onDismiss();
	}
	
	/**
	 * Its name matches the string passed in the listener metadata in onClick.
	 */
	public DialogButtonListener onEditTextDialogPositive = new EditTextDialogListener(this);

	/**
	 * Both branches store under the same key; the SharedPreferences branch commits synchronously.
	 */
	protected void saveValue(String text) {
		if (useTvSettings) {
			EncryptedPreferenceManager.getInstance().putString(key,  text);
		} else {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putString(key, text);
			editor.commit();
		}
		
	}
	
	/**
	 * Returns an empty string when nothing is stored, in either store.
	 */
	protected String getValue() {
		if (useTvSettings) {
			return EncryptedPreferenceManager.getInstance().getString(key, "");
		}
		else {
			return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
		}
		
	}
}
