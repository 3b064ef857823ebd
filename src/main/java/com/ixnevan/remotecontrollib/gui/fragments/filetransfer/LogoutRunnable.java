package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.remotecontrollib.activity.MainActivity;

/**
 * After the file transfer session ended: the local files are shown again and the tabs and action
 * bar follow.
 */
class LogoutRunnable implements Runnable
{
    final FiletransferFragment fragment;
    final MainActivity activity;

    LogoutRunnable(FiletransferFragment fragment, MainActivity activity)
    {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (fragment.m_Clip != null)
        {
            fragment.m_Clip.hide();
        }
        activity.showFragment(new FiletransferFragment(true, true));
        activity.updateView();
    }
}
