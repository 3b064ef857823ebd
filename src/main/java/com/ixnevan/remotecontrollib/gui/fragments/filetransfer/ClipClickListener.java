package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;

/**
 * A tap on the clip opens its drop-down (drop, switch sides, clear selection).
 */
class ClipClickListener implements View.OnClickListener
{
    final FiletransferFragment fragment;

    ClipClickListener(FiletransferFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        if (fragment.m_Clip != null)
        {
            fragment.m_Clip.showAtFocus();
        }
    }
}
