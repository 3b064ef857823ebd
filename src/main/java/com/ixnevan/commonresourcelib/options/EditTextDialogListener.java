/*
 * Handles the positive button of the text dialog that EditTextOption opens. Non-empty text is
 * passed to the option's onValueEntered; empty text is ignored, and a dialog that is not a
 * TextInputDialog is only logged. Either way the registration made in EditTextOption.onClick is
 * removed and the dialog confirmed.
 */
package com.ixnevan.commonresourcelib.options;

import com.ixnevan.commonresourcelib.gui.TextInputDialog;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class EditTextDialogListener implements DialogButtonListener
{
    final EditTextOption owner;
    
    EditTextDialogListener(final EditTextOption owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onButtonClick(DialogCallback cb) 
    {
        if (cb instanceof TextInputDialog) 
        {
        	TextInputDialog et = (TextInputDialog) cb;
            String key = et.getText();
            // Empty input leaves the stored value as it was rather than clearing it.
            if (key.length() > 0) 
            {
                this.owner.onValueEntered(key);
            }
        }
        else
        {
        	HtmlLogger.error("EditTextPreference", "dialog is not a text input dialog!");
        }
        
        DialogBuilder db = ActivityManager2.getInstance().getDialog();
        // Built from the same name, result code and button as the registration in
        // EditTextOption.onClick.
        db.removeClickListener(this.owner, new TVDialogListenerMetaData("onEditTextDialogPositive", cb.getResultCode(), Button.Positive));
        cb.onConfirm();
    }
}
