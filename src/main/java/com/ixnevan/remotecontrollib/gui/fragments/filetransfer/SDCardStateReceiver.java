package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Storage mounted or removed while the local files are shown: the ready flag follows the storage
 * and the folder is loaded again (from the top when the storage went away).
 */
class SDCardStateReceiver extends BroadcastReceiver
{
    final FiletransferFragment fragment;

    SDCardStateReceiver(FiletransferFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        fragment.m_StorageReady = fragment.m_FileHandler.isReady();
        if (fragment.m_StorageReady)
        {
            fragment.loadDirectory(fragment.m_Directory);
        }
        else
        {
            fragment.loadDirectory(fragment.m_FileHandler.getCurrentPath());
        }
    }
}
