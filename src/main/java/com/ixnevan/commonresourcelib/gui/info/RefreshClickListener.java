/*
 * Refresh button handler. It reloads the log WebView through EventLogFragment.reloadLog, which
 * only logs an error once the view is gone.
 */
package com.ixnevan.commonresourcelib.gui.info;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
    final EventLogFragment fragment;

    RefreshClickListener(EventLogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.reloadLog(); 
    }
}
