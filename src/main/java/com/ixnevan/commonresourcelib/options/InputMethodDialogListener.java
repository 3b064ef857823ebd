/*
 * Handles the positive button of the input-method dialog opened by InputMethodOption. When the
 * dialog is a DialogComponents, it stores the names of its primary and secondary resources under
 * INPUT_METHOD and PREFERRED_RESOLUTION in the default SharedPreferences, then dispatches one
 * settings-changed event per key. Otherwise it only logs. Either way it removes the registration
 * made in InputMethodOption.showInputMethodDialog and confirms the dialog.
 */
package com.ixnevan.commonresourcelib.options;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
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

class InputMethodDialogListener implements DialogButtonListener
{
    final InputMethodOption owner;
    
    InputMethodDialogListener(final InputMethodOption owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onButtonClick(DialogCallback cb) 
    {
        if (cb instanceof com.ixnevan.commonresourcelib.gui.dialogfrag.DialogComponents) 
        { 
            com.ixnevan.commonresourcelib.gui.dialogfrag.DialogComponents dlg = (com.ixnevan.commonresourcelib.gui.dialogfrag.DialogComponents) cb;
            // Preferences come from the application context; the option's own context is not used
            // here.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TVApplication.getContext()).edit();
            // Both keys go through one editor and one commit, so listeners notified below see both
            // new values.
            editor.putString("INPUT_METHOD", dlg.getPrimaryResource().name());
            editor.putString("PREFERRED_RESOLUTION", dlg.getSecondaryResource().name());
            editor.commit();
            
            // collect event data
            EventProperties data = new EventProperties();
            data.putString(EventParamKey.EP_SETTINGS_KEY, "INPUT_METHOD");
            EventHub.getInstance().dispatch(EventType.EVENT_SETTINGS_CHANGED, data);
            
            // A fresh EventProperties per event, so each dispatch carries exactly one key.
            data = new EventProperties();
            data.putString(EventParamKey.EP_SETTINGS_KEY, "PREFERRED_RESOLUTION");
            EventHub.getInstance().dispatch(EventType.EVENT_SETTINGS_CHANGED, data);
        } 
        else 
        {
        	HtmlLogger.error("ListPreference", "Dialog is not a TVDialogInputMethod");
        }
        
        DialogBuilder db = ActivityManager2.getInstance().getDialog();
        // Built from the same name, result code and button as the registration in
        // InputMethodOption.showInputMethodDialog.
        db.removeClickListener(this.owner, new TVDialogListenerMetaData("onInputMethodDialogPositive", cb.getResultCode(), Button.Positive));
        cb.onConfirm();
    }
}
