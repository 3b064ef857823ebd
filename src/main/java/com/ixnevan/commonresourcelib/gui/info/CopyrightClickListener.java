package com.ixnevan.commonresourcelib.gui.info;

import android.view.View;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;

class CopyrightClickListener implements View.OnClickListener
{
    final VersionInfoFragment fragment;

    CopyrightClickListener(VersionInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        ((ActionBarActivity)fragment.getActivity()).
          showFragment(new CopyrightFragment());
    }
}
