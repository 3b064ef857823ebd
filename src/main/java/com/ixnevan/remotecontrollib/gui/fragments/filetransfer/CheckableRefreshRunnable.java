package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

/**
 * Switches the shown file list to selection mode and reloads the shown folder on the UI thread.
 */
class CheckableRefreshRunnable implements Runnable
{
    final FiletransferFragment fragment;

    CheckableRefreshRunnable(FiletransferFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        if (fragment.m_Adapter != null)
        {
            fragment.m_Adapter.setSelectionMode(fragment.m_IsCheckable);
        }
        fragment.refreshDirectory();
        fragment.updateClip2(false);
    }
}
