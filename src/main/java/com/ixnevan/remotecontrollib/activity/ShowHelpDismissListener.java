/*
 * Closes the help screen and, when the checkbox exists, saves the help-on-startup preference from
 * it.
 */
package com.ixnevan.remotecontrollib.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.TVApplication;

class ShowHelpDismissListener implements View.OnClickListener
{
    final ShowHelpActivity activity;
    
    ShowHelpDismissListener(ShowHelpActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        final CheckBox checkBox = (CheckBox)this.activity.findViewById(ViewIds.help_ShowHelpCheckBox);
        // If there is no checkbox, nothing is saved, but the activity still finishes below.
        if (checkBox != null) {
            final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
            if (defaultSharedPreferences != null) {
                final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                // The stored value is the inverse of the checkbox: a checked box stores false
                // under this key, and an unchecked box stores true.
                edit.putBoolean("HELP_ON_STARTUP_ROCKHOPPER", !checkBox.isChecked());
                // commit() writes the preference synchronously, so it is saved before finish()
                // runs.
                edit.commit();
            }
        }
        this.activity.finish();
    }
}
