package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;
import android.widget.EditText;

class ComputerFocusChangeListener implements View.OnFocusChangeListener 
{
    final BuddyListDetailsComputerFragment m_Parent;
    
    
    ComputerFocusChangeListener(BuddyListDetailsComputerFragment parent)
    {
        m_Parent =  parent;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if(hasFocus)
        {
            // Gaining focus marks the password changed and clears the field; losing focus changes
            // nothing. v must be an EditText.
            m_Parent.passwordChanged = true;
            
            EditText text =  (EditText)v;
            text.setText("");
        }
    }
	

}
