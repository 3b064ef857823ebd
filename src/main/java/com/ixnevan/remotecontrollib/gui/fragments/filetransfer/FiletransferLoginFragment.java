/*
 * Takes a file-transfer access code, typed in or picked from history, and starts the login behind
 * a progress dialog. A login goes ahead only when KeepAliveManager reports a connection to
 * keep-alive; otherwise a no-connection message is shown. Each time the shared
 * ProgressDialogManager is shown it first receives this fragment's cancel and connection
 * listeners. Dismissing the dialog goes through the same showLoading method.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixnevan.commonresourcelib.gui.ProgressDialogManager;
import com.ixnevan.commonresourcelib.gui.elements.InstantAutoComplete;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.gui.adapter.HistoryDropdownAdapter;
import com.ixnevan.teamviewerlib.AppPaths;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.callback.ConnectionListener;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;

import java.util.List;

/**
 * Fragment which is shown, when the user selects the file transfer feature.
 */
public class FiletransferLoginFragment extends Fragment
{
    private View loginView;
	/**
	 * Handed to the progress dialog each time it is shown.
	 */
	private ConnectionListener connectionListener = new ConnectionStateListener(this);
	
	/**
	 * Set only when a login starts while connected, so it holds the last attempted access code.
	 */
	String enteredUsername;
	private DialogInterface.OnCancelListener cancelListener = new CancelLoginListener(this);
	
    @Override
    public View a( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
        // Use login layout for this fragment
        loginView = inflater.inflate( LayoutIds.fragment_filetransfer_login, container, false );

        InstantAutoComplete editText = (InstantAutoComplete)loginView
                .findViewById( ViewIds.filetransfer_edittext_id );

        // Enable enter key to perform login
        editText.setOnEditorActionListener( new LoginEditorActionListener(this) );

        Button loginButton = (Button)loginView.findViewById( ViewIds.filetransfer_login_button );
        // The button and both history listeners read the access code from this same text field.
        loginButton.setOnClickListener( new LoginButtonClickListener( this, editText ) );

        // History is read once for each view creation; when it is empty the history button is
        // hidden, but it still gets its listener.
        List sessionHistory = AppPaths.getInstance().getHistory();
        editText
                .setAdapter( new HistoryDropdownAdapter( i(),
                        LayoutIds.autocompletetextview_history_dropdown, sessionHistory ) );

        editText.setOnItemClickListener( new HistoryItemClickListener( this, editText ) );

        Button historyButton = (Button)loginView
                .findViewById( ViewIds.filetransfer_button_history );
        if( sessionHistory.size() == 0 )
        { // Don't show button, if history is empty
            historyButton.setVisibility( View.GONE );
        }

        historyButton.setOnClickListener( new HistoryButtonClickListener( this, editText ) );

        return loginView;
    }

    /**
     * The access code is read from the text field at call time, and only the password comes from
     * the caller.
     */
    public void loginFromInput( String password )
    {
        InstantAutoComplete editText = (InstantAutoComplete)loginView
                .findViewById( ViewIds.filetransfer_edittext_id );

        String accessCode = editText.getText().toString();
        loginWithCredentials( accessCode, password );
    }

    public void loginWithCredentials( String accessCode, String password )
    {
        // Only the keep-alive state is checked here; the access code itself is not validated.
        boolean connected = (KeepAliveManager.getInstance().getState() == KeepAliveState.connectedToKeepAlive);

        if( connected )
        {
            enteredUsername = accessCode;
            // Passing true shows the dialog with the password instead of dismissing it.
            showLoading( true, password );
        }
        else
        { // Show no connection message
            TVApplication.showMessage( StringResources.connectNoConnection, i() );
        }
    }

    public void toggleLoading( boolean determinateWaiting )
    {
        // With false this only dismisses the dialog; with true it shows the dialog with an empty
        // password.
        showLoading( determinateWaiting, "" );
    }

    public final void showLoading( boolean determinateWaiting, String password )
    {
        ProgressDialogManager progressDialog = ProgressDialogManager.getInstance();

        if( determinateWaiting )
        {
            // Both listeners are set again before every show so that the shared dialog manager
            // reports to this fragment.
            progressDialog.setOnCancelListener( cancelListener );
            progressDialog.setConnectionListener( connectionListener );

            progressDialog.show( i(), password );
        }
        else
        {
            // Dismissing needs neither the listeners nor the password.
            progressDialog.dismiss();
        }
    }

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
