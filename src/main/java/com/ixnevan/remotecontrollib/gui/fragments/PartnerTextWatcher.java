package com.ixnevan.remotecontrollib.gui.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the details as changed on any edit, so leaving the form asks to save them.
 */
class PartnerTextWatcher implements TextWatcher
{
    final BuddyListDetailsPartnerFragment m_Parent;

    PartnerTextWatcher(BuddyListDetailsPartnerFragment parent)
    {
        m_Parent = parent;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        m_Parent.changed = true;
    }
}
