/*
 * Inflates the file-transfer back-arrow bar and attaches a SwitchToLocalClickListener to its
 * switch-to-local text, while every other override only forwards to the superclass.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.LayoutIds;

/**
 * Represents the switchbar on top of the login view.
 */
public class FiletransferConnectSwitchFragment extends Fragment
{
    private View view;

    @Override
    public void d()
    {
        super.d();
    }

    @Override
    public void d( Bundle savedInstanceState )
    {
        super.d( savedInstanceState );
    }

    @Override
    public View a( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Inflated without attaching to the container, so the caller adds the returned view.
        view = inflater.inflate( LayoutIds.fragment_filetransfer_backarrow, container, false );

        TextView switchText = (TextView) view
                .findViewById( ViewIds.filetransfer_switch_to_local );
        // The listener is given this fragment when it is created.
        switchText.setOnClickListener( new SwitchToLocalClickListener( this ) );

        return view;
    }

    @Override
    public void e()
    {
        super.e();
    }

    @Override
    public void e( Bundle outState )
    {
        super.e( outState );
    }

    @Override
    public void p()
    {
        super.p();
    }

    @Override
    public void q()
    {
        super.q();
    }

    @Override
    public void r()
    {
        super.r();
    }
}
