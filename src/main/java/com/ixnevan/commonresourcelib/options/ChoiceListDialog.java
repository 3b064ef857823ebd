/*
 * Shows a single-choice list built from resource string arrays and bound to one key in the default
 * SharedPreferences. Display labels come from entriesArray, while the stored value is matched
 * against valuesArray, so the two arrays are treated as parallel by index. The dialog keeps the
 * preferences object for its ChoiceItemClickListener, which writes the chosen value and dismisses
 * the dialog.
 */
package com.ixnevan.commonresourcelib.options;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.Layout;

public class ChoiceListDialog extends Dialog {
	/**
	 * Package-visible so ChoiceItemClickListener can write through it.
	 */
	SharedPreferences preferences;
	
	public ChoiceListDialog(final Context context, int titleKey, int entriesArray, int valuesArray, String prefKey) {
		super(context);
		setContentView(Layout.dialog_options_input);
		setTitle(context.getString(titleKey));
		ListView listView = (ListView)findViewById(Id.list);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, 
				android.R.id.text1, context.getResources().getStringArray(entriesArray)));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// A sentinel default separates a key that was never saved from any stored value; this
		// holds only while no real value equals this string.
		String prefDefaultValue = "NothingSaved";
		String preferenceValue = preferences.getString(prefKey, prefDefaultValue);
		if (!preferenceValue.equals(prefDefaultValue)) {
			String[] values = context.getResources().getStringArray(valuesArray);
			for (int i = 0; i < values.length; i++) {
				if (values[i].equals(preferenceValue)) {
					listView.setItemChecked(i, true);
					break;
				}
			}
		} else if (listView.getCount() > 0) {
			// With nothing saved the first row is preselected; a saved value missing from
			// valuesArray leaves every row unchecked.
			listView.setItemChecked(0, true);
		}
		
		listView.setOnItemClickListener(new ChoiceItemClickListener(this, prefKey, context, valuesArray));
		setCanceledOnTouchOutside(true);
	}
}
