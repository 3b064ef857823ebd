/*
 * Runs a login form for a file transfer account: an account name and a password are sent through a
 * connection taken from the session holder once the keep-alive link is connected. onCreateView
 * inflates the form and wires its listeners, onResume marks the fragment active, fills the account
 * name and subscribes to connectivity events, and onPause reverses the activity flag and
 * subscription. updateLoginState maps the current connectivity state to a UI runnable and, when
 * connected, calls login(). onStop clears the password field and stores the typed account name in
 * Settings, where restoreSavedAccount falls back to it later.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.gui.customactionbar.ActionBarActivity;
import com.ixnevan.teamviewerlib.BusyIndicator;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddylist.CallbackLoginListener;
import com.ixnevan.teamviewerlib.connectivity.ConnectivityState;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.session.SessionHolder;
import com.ixnevan.teamviewerlib.settings.Settings;

public class FiletransferPLLoginFragment extends Fragment {
    /**
     * True only between onResume and onPause; updateLoginState returns early while it is false, so
     * events arriving while paused change nothing.
     */
    private boolean isActive;
    /**
     * Set in onCreateView; every field lookup goes through it, so the other methods rely on
     * onCreateView having inflated the layout.
     */
    View rootView;
    /**
     * Taken from the session holder in onCreateView; stays null if no holder was available.
     */
    private com.ixnevan.teamviewerlib.buddylist.Connection connection;

    public FiletransferPLLoginFragment() {
        isActive = false;
    }

    private View.OnClickListener loginClickListener = new LoginClickListener(this);

    /**
     * Returns after logging when the state is not connectedToKeepAlive, or when either field is
     * empty, so no login request and no busy indicator happen in those cases.
     */
    final void login()
    {
        if(com.ixnevan.teamviewerlib.connectivity.ConnectivityManager.getInstance().getState() == com.ixnevan.teamviewerlib.connectivity.ConnectivityState.connectedToKeepAlive)
        {
            EditText accountName = (EditText) rootView.findViewById(ViewIds.filetransfer_account_name);
            String loginName = accountName.getText().toString();
            if (loginName.length() == 0) {
                HtmlLogger.error("FiletransferPLLoginFragment", "onLoginClick loginName empty");
                return;
            }

            EditText password = (EditText) rootView.findViewById(ViewIds.filetransfer_account_pw);
            String pw = password.getText().toString();
            if (pw.length() == 0)
            {
                HtmlLogger.error("FiletransferPLLoginFragment", "onLoginClick password empty");
                return;
            }

            // hide on screen keyboard
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Both windows are hidden because either field may hold the keyboard focus.
            imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(accountName.getWindowToken(), 0);
            // Credentials are stored on the connection before login is called, since the call
            // itself carries only the callbacks.
            connection.setLoginName(loginName);
            connection.setPassword(pw);

            // The listener gets the activity plus the success and error runnables of this
            // fragment, one of which it runs for the result.
            connection.login(new CallbackLoginListener(getActivity(), loginSuccessCallback, loginErrorCallback));

            // isShown is false unless the field and all its ancestors are visible and attached, so
            // no indicator appears for a hidden form; the isShowing check avoids showing it twice.
            if(accountName.isShown() && !BusyIndicator.getInstance().isShowing())
                BusyIndicator.getInstance().show();
        }
        else
            HtmlLogger.error("FiletransferPLLoginFragment", "login: keepalive is offline");
    }

    /**
     * A non-empty preference value wins and is then cleared, so it is used once; e.g. preference
     * "user1" fills the field and empties the entry, and the next resume falls back to the
     * Settings value written by onStop.
     */
    private void restoreSavedAccount()
    {
        // check if user has saved his account data to auto populate the form
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Settings settings = com.ixnevan.teamviewerlib.settings.Settings.getInstance();
        String accountName = preferences.getString("PL_ACCOUNTNAME", "");
        if(accountName.length() > 0 )
        {
            SharedPreferences.Editor et = preferences.edit();
            et.putString("PL_ACCOUNTNAME", "");
            et.commit();
            HtmlLogger.debug("FiletransferPLLoginFragment", "init view done");
        }
        else
            accountName = settings.getString("PL_ACCOUNTNAME","");
        // The stored password entry is cleared once read; only the account name is put into the
        // form.
        String password = preferences.getString("PL_PASSWORD", "");
        if(password.length() > 0 )
        {
            SharedPreferences.Editor et = preferences.edit();
            et.putString("PL_PASSWORD", "");
            et.commit();
            HtmlLogger.debug("FiletransferPLLoginFragment", "init view done");
        }
        else
            settings.getString("PL_PASSWORD","");

        EditText accountNameField = (EditText) rootView.findViewById(ViewIds.filetransfer_account_name);

        // With no name from either source the field keeps its current text, such as a name
        // restored in onActivityCreated.
        if(accountName.length() > 0)
            accountNameField.setText(accountName);
    }

    /**
     * Hides the keyboard for both fields regardless of which one has focus.
     */
    final void hideKeyboard() {
        EditText accountName = (EditText) rootView
                .findViewById(ViewIds.filetransfer_account_name);
        EditText password = (EditText) rootView
                .findViewById(ViewIds.filetransfer_account_pw);
        // hide on screen keyboard
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(accountName.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
    }

    /**
     * Passed to CallbackLoginListener in login(); the success callback is nulled in onDestroyView
     * and rebuilt in onCreateView.
     */
    protected Runnable loginSuccessCallback = new LoginSuccessRunnable(this);
    private Runnable loginErrorCallback = new LoginErrorRunnable(this);

    /**
     * States are checked in order: no network, connecting, connected; any other state posts
     * nothing. UI work is posted through runOnUiThread, but login() runs on the calling thread and
     * may start before the posted runnable.
     */
    final void updateLoginState()
    {
        // The tracked activity is cast to ActionBarActivity; the check below guards only a missing
        // activity.
        ActionBarActivity ma = (ActionBarActivity) com.ixnevan.teamviewerlib.activity.ActivityTracker.getInstance().getCurrentActivity();

        if(!isActive || ma == null)
            return;

        if(!com.ixnevan.teamviewerlib.connectivity.ConnectivityManager.getInstance().isNetworkAvailable())
        {
            ma.runOnUiThread(new NoNetworkRunnable(this));
        }
        else if(com.ixnevan.teamviewerlib.connectivity.ConnectivityManager.getInstance().getState() == ConnectivityState.connectingToKeepAlive)
        {
            ma.runOnUiThread(new ConnectingStateRunnable(this));
        }
        else if(com.ixnevan.teamviewerlib.connectivity.ConnectivityManager.getInstance().getState() == ConnectivityState.connectedToKeepAlive)
        {
            ma.runOnUiThread(new ConnectedStateRunnable(this));
            login();
        }
	}

    /**
     * Registered for two event types in onResume and unregistered in onPause.
     */
    protected final com.ixnevan.teamviewerlib.event.EventListener connectivityListener = new ConnectivityEventListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.fragment_filetransfer_pl_login, container,
				false);
        SessionHolder sh = TVApplication.getInstance().getSessionHolder();
        // activate is called before the connection is read; without a holder the method returns a
        // null view, leaving connection null.
        if(sh!=null) {
            sh.activate();
            connection = sh.getConnection();
        }
        else
        {
            HtmlLogger.error("FiletransferPLLoginFragment", "KeepAlive is null");
            return null;
        }

        //init view
		EditText accountName = (EditText) rootView
				.findViewById(ViewIds.filetransfer_account_name);
		EditText password = (EditText) rootView
				.findViewById(ViewIds.filetransfer_account_pw);

		Button loginButton = (Button) rootView
				.findViewById(ViewIds.plConnectButton);
		// Field initializers run once per instance, so after onDestroyView has nulled these a new
		// view needs them rebuilt.
		if (loginClickListener == null)
			loginClickListener = new LoginClickListener(this);
		if (loginSuccessCallback == null)
			loginSuccessCallback = new LoginSuccessRunnable(this);
		loginButton.setOnClickListener(this.loginClickListener);

		accountName.addTextChangedListener(new AccountNameTextWatcher(this, password));

		password.setOnEditorActionListener(new PasswordEditorActionListener(this));

		password.setOnFocusChangeListener(new PasswordFocusChangeListener(this, accountName, password));

		password.setOnClickListener(new PasswordClickListener(this, password));
		
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restore the entered account name.
		if (savedInstanceState != null) {
			// Only the account name is restored here, although onSaveInstanceState also stores the
			// password.
			String accountName = savedInstanceState.getString("PL_ACCOUNTNAME");
			EditText accountNameField = (EditText) rootView.findViewById(ViewIds.filetransfer_account_name);
			if(accountName!=null && accountName.length() > 0)
				accountNameField.setText(accountName);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
        // Pairs with registerFragment in onResume.
        com.ixnevan.teamviewerlib.activity.ActivityTracker.getInstance().unregisterFragment(this);
		EditText accountName = (EditText) rootView
				.findViewById(ViewIds.filetransfer_account_name);
		String accNameString = accountName.getText().toString();
		
		EditText password = (EditText) rootView
				.findViewById(ViewIds.filetransfer_account_pw);
		// The password text is not kept when the fragment is stopped.
		password.setText("");
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Settings settings = com.ixnevan.teamviewerlib.settings.Settings.getInstance();
		SharedPreferences.Editor et = preferences.edit();
		// The account name goes to Settings, which restoreSavedAccount reads when the preference
		// entry is empty; the password entry is stored empty.
		settings.putString("PL_ACCOUNTNAME", accNameString);
		settings.putString("PL_PASSWORD", "");
		et.commit();

        // Dismissed here so the indicator does not outlive the form.
        if(BusyIndicator.getInstance().isShowing())
            BusyIndicator.getInstance().dismiss();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// rootView is null if onCreateView never ran, in which case nothing is saved.
		if(rootView!=null) {
			EditText accountName = (EditText) rootView
					.findViewById(ViewIds.filetransfer_account_name);
			EditText password = (EditText) rootView
					.findViewById(ViewIds.filetransfer_account_pw);
			String accNameString = accountName.getText().toString();
			String passwordString = password.getText().toString();
			outState.putString("PL_ACCOUNTNAME", accNameString);
			outState.putString("PL_PASSWORD", passwordString);
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
        {
            com.ixnevan.teamviewerlib.activity.ActivityTracker.getInstance().registerFragment(this);
            // Set before the listener is registered, so an event delivered right after
            // registration passes the check in updateLoginState.
            isActive = true;
            ActionBarActivity ma = (ActionBarActivity) com.ixnevan.teamviewerlib.activity.ActivityTracker.getInstance().getCurrentActivity();
            if (ma != null) {
                ma.getActionBarHelper().refresh();
            } else
                HtmlLogger.error("FiletransferPLLoginFragment", "onResume(): MainActivity is NULL");

            restoreSavedAccount();

            com.ixnevan.teamviewerlib.event.EventHub e = com.ixnevan.teamviewerlib.event.EventHub.getInstance();
            // A failed registration is only logged; the fragment then gets no updates for that
            // event type.
            if (!e.registerListener(connectivityListener, EventType.EVENT_CONNECTIVITY_CHANGED))
                HtmlLogger.warning("FiletransferPLLoginFragment", "register connectivity changed listener failed");
            if (!e.registerListener(connectivityListener, EventType.EVENT_KEEP_ALIVE_RECONNECTING))
                HtmlLogger.warning("FiletransferPLLoginFragment", "register connectivity changed listener to ReconnectKeepAlive failed");

        }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Cleared before unregistering, so an event still delivered meanwhile is ignored by
		// updateLoginState.
		isActive = false;
        {
            com.ixnevan.teamviewerlib.event.EventHub e = com.ixnevan.teamviewerlib.event.EventHub.getInstance();
            if (!e.unregisterListener(connectivityListener)) {
                HtmlLogger.warning("FiletransferPLLoginFragment", "unregister connectivity changed listener failed");
            }
        }
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView recreates both when they are null.
        loginClickListener = null;
        loginSuccessCallback = null;
    }
}
