/*
 * Constructing it stores the register fragment and switches the given view to software layer
 * rendering.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;

class RegisterViewSetup
{
    final RegisterFragment m_Parent;
    
    
    public RegisterViewSetup(RegisterFragment parent, View view)
    {
        m_Parent =  parent;
        
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
