/*
 * Shows a single-choice list dialog over labels the caller supplies and pre-checks the row whose
 * entry at the same index in values equals selectedValue. Click handling is left to the listener
 * it is given, and tapping outside closes the dialog.
 */
package com.ixnevan.commonresourcelib.options;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.Layout;

public class ChoiceDialog extends Dialog {
	public ChoiceDialog(final Context context, String caption, String[] labels, String[] values, String selectedValue, AdapterView.OnItemClickListener listener) {
		super(context);
		setContentView(Layout.dialog_options_input);
		setTitle(caption);
		ListView listView = (ListView)findViewById(Id.list);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, 
				android.R.id.text1, labels));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// selectedValue must be non-null; an empty one checks the first row, and a value found
		// nowhere in values leaves every row unchecked.
		if (!selectedValue.equals("")) {
			for (int i = 0; i < values.length; i++) {
				if (values[i].equals(selectedValue)) {
					listView.setItemChecked(i, true);
					break;
				}
			}
		} else if (listView.getCount() > 0) {
			listView.setItemChecked(0, true);
		}
		
		listView.setOnItemClickListener(listener);
		setCanceledOnTouchOutside(true);
	}
}
