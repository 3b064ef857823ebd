/*
 * Handles a tap in a ChoiceListDialog: it stores the entry of the values string array at the
 * tapped position under the preference key, announces the change with a settings-changed event,
 * then closes the dialog.
 */
package com.ixnevan.commonresourcelib.options;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener
{
    final ChoiceListDialog dialog;
    final String key;
    final Context context;
    final int arrayId;
    
    ChoiceItemClickListener(final ChoiceListDialog dialog, final String key, final Context context, final int arrayId)
    {
        this.dialog = dialog;
        this.key = key;
        this.context = context;
        this.arrayId = arrayId;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapter, View arg1, int position, long id) 
    {
        // Writes through the dialog's own preferences object, the same default SharedPreferences
        // the dialog read its preselection from.
        SharedPreferences.Editor editor = this.dialog.preferences.edit();
        // The position indexes the values array, not the displayed entries, so both arrays must
        // line up; e.g. tapping row 2 stores values[2].
        editor.putString(this.key, this.context.getResources().getStringArray(this.arrayId)[position]);
        editor.commit();
        
        EventProperties data = new EventProperties();
        data.putString(EventParamKey.EP_SETTINGS_KEY, this.key);
    
        EventHub.getInstance().dispatch(EventType.EVENT_SETTINGS_CHANGED, data);
        // Dismissal comes last, after the write and the event have happened.
        this.dialog.dismiss();
    }
}
