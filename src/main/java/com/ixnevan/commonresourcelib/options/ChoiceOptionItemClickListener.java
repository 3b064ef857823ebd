/*
 * Applies a tap in a ChoiceOption's dialog: the position picks an entry from the option's values
 * array, which becomes the selected value, the row text and the callback argument, and then the
 * dialog is dismissed.
 */
package com.ixnevan.commonresourcelib.options;

import android.view.View;
import android.widget.AdapterView;

class ChoiceOptionItemClickListener implements AdapterView.OnItemClickListener
{
    final ChoiceOption owner;
    
    ChoiceOptionItemClickListener(final ChoiceOption owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long id) 
    {
        String value = this.owner.values[position];
        this.owner.selectedValue = value;

        this.owner.selectedText.setText(value);
        this.owner.callback.onValueChanged(value);
        this.owner.dialog.dismiss();
    }
}
