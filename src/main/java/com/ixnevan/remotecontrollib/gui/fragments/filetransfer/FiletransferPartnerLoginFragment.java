/*
 * Shows the partner-list login form in the file-transfer area and drives the login through the
 * keep-alive manager's BuddyList. Construction asks that manager to go online and keeps its buddy
 * list. login copies the entered name and password into the buddy list and starts its login. While
 * resumed, the fragment keeps three EventHub listeners registered, and handleKeepAliveState
 * matches ConnectionManager to the buddy list state, moving on to the group list once online.
 * onStop stores the account name and clears the password field.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.app.Activity;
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

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.activity.StartPage;
import com.ixnevan.teamviewerlib.ConnectionManager;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;
import com.ixnevan.teamviewerlib.diagnostics.EncryptedPreferenceManager;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

public class FiletransferPartnerLoginFragment extends Fragment {

	/**
	 * These three listeners are registered with EventHub in onResume and removed in onPause. Being
	 * final, the same instances are added and removed each time.
	 */
	protected final EventListener partnerListLoginListener = new PartnerlistLoginListener(this);
	protected final EventListener partnerListLoginTriggeredListener = new ConnectionChangeListener(this);
	protected final EventListener partnerListLoginFailedListener = new DisconnectListener(this);

	/**
	 * Not final because onDestroyView clears it and onCreateView rebuilds it when it is null.
	 */
	private View.OnClickListener connectClickListener = new ConnectOnClickListener(this);

	/**
	 * Set in the constructor from the keep-alive manager and left null when that manager is null,
	 * a case handleKeepAliveState checks for.
	 */
	private BuddyList loginAccount;

	/**
	 * Package-visible inflated layout; null before onCreateView and after onDestroyView.
	 */
	View rootView;

	/**
	 * Runs at construction, including when the navigation listener creates the fragment, so going
	 * online is requested before any view exists.
	 */
	public FiletransferPartnerLoginFragment() {
		final KeepAliveManager ka = TVApplication.getInstance().getKeepAliveManager();
		if (ka != null) {
			ka.goOnline();
			loginAccount = ka.getBuddyList();
		} else {
			HtmlLogger.error("FiletransferPLLoginFragment", "KeepAlive is null");
		}
	}

	/**
	 * Starts the buddy-list login only when the keep-alive link is up, the view exists and both
	 * fields are non-empty. Each failed check only logs an error and shows the user nothing.
	 */
	final void login() {
		KeepAliveState connectionState = KeepAliveManager.getInstance().getState();
		if (connectionState == KeepAliveState.connectedToKeepAlive && rootView != null) {
			final EditText loginEditText = (EditText)rootView.findViewById(ViewIds.filetransfer_account_name);
			final String loginName = loginEditText.getText().toString();
			if (loginName.length() == 0) {
				HtmlLogger.error("FiletransferPLLoginFragment", "onLoginClick loginName empty");
			} else {
				final EditText passwordEditText = (EditText)rootView.findViewById(ViewIds.filetransfer_account_pw);
				final String password = passwordEditText.getText().toString();
				if (password.length() == 0) {
					HtmlLogger.error("FiletransferPLLoginFragment", "onLoginClick password empty");
				} else {
					// The keyboard is hidden first, then the name and password are set on the
					// buddy list before its login is called.
					hideSoftKeyboard();
					loginAccount.setLoginName(loginName);
					loginAccount.setToken(password);
					loginAccount.loginAccount2(null);
					// ConnectionManager is started only while the name field is shown and no
					// connection is already open.
					if (loginEditText.isShown() && !ConnectionManager.getInstance().isConnected())
						ConnectionManager.getInstance().connect();
				}
			}
		} else {
			HtmlLogger.error("FiletransferPLLoginFragment", "login: keepalive is offline");
		}
	}

	/**
	 * Puts the saved account name into the field when one exists; an empty saved name leaves the
	 * field as it is. Needs rootView, which onResume has once the view exists.
	 */
	private void fillSavedAccountName() {
		final String savedAccountName = BuddyList.getSavedAccountName();
		final EditText loginEditText = (EditText)rootView.findViewById(ViewIds.filetransfer_account_name);
		if (savedAccountName.length() > 0) {
			loginEditText.setText(savedAccountName);
		}
	}


	/**
	 * Hides the soft keyboard for both fields' windows; without a view it logs an error instead.
	 */
	final void hideSoftKeyboard() {
		if (rootView != null) {
			final EditText accountNameEditText = (EditText)rootView.findViewById(ViewIds.filetransfer_account_name);
			final EditText passwordEditText = (EditText)rootView.findViewById(ViewIds.filetransfer_account_pw);
			final InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imgr.hideSoftInputFromWindow(accountNameEditText.getWindowToken(), 0);
			imgr.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
		} else {
			HtmlLogger.error("FiletransferPLLoginFragment", "hideSoftKeyboard: view is already null");
		}
	}

	/**
	 * Matches ConnectionManager to the buddy list's connection state: offline disconnects,
	 * connecting connects if needed, and online disconnects and shows the group list. Called from
	 * onResume, so returning here while online moves straight on.
	 */
	final void handleKeepAliveState() {
		if (loginAccount == null) {
			HtmlLogger.error("FiletransferPLLoginFragment", "handleKeepAliveState: no command handler");
			return;
		}
		switch (loginAccount.getConnectionState()) {
			case offline:
				HtmlLogger.warning("FiletransferPLLoginFragment", "offline");
				if (ConnectionManager.getInstance().isConnected())
					ConnectionManager.getInstance().disconnect();
				break;
			case connecting:
				HtmlLogger.warning("FiletransferPLLoginFragment", "connecting");
				if (!ConnectionManager.getInstance().isConnected())
					ConnectionManager.getInstance().connect();
				break;
			case online:
				HtmlLogger.warning("FiletransferPLLoginFragment", "online");
				if (ConnectionManager.getInstance().isConnected()) {
					ConnectionManager.getInstance().disconnect();
				}
				// The page is changed through the activity ActivityManager2 reports as resumed; if
				// there is none, or it is not a MainActivity, the page stays.
				Activity act = ActivityManager2.getInstance().getResumedActivity();
				if (act != null && act instanceof MainActivity) {
					((MainActivity) act).showPage(new GroupListFragment(), StartPage.PLGroups);
				}
				break;
			default:
				HtmlLogger.error("FiletransferPLLoginFragment", "unknown state: " + loginAccount.getConnectionState());
		}
	}

	/*
	 * Lifecycle methods
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.fragment_filetransfer_pl_login, container, false);

		final EditText editTextLoginName = (EditText) rootView.findViewById(ViewIds.filetransfer_account_name);
		final EditText editTextPassword = (EditText) rootView.findViewById(ViewIds.filetransfer_account_pw);

		Button loginButton = (Button) rootView.findViewById(ViewIds.ftplConnectButton);
		// A view rebuilt after onDestroyView finds this listener null and gets a new one.
		if (connectClickListener == null) {
			connectClickListener = new ConnectOnClickListener(this);
		}
		loginButton.setOnClickListener(connectClickListener);
		editTextLoginName.addTextChangedListener(new AccountNameTextWatcher(this, editTextPassword));
		editTextPassword.setOnEditorActionListener(new ConnectEditorActionListener(this));
		editTextPassword.setOnFocusChangeListener(new ClearOnFocusListener(this, editTextLoginName, editTextPassword));
		editTextPassword.setOnClickListener(new ClearTextOnClickListener(this, editTextPassword));

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// restore the state of the account name
		if (savedInstanceState != null) {
			// Reads the key written in onSaveInstanceState; a missing or empty name leaves the
			// field as inflated, and onResume may still overwrite it with the saved name.
			final String accountName = savedInstanceState.getString("PL_ACCOUNTNAME");
			final EditText loginEditText = (EditText)rootView.findViewById(ViewIds.filetransfer_account_name);
			if (accountName != null && accountName.length() > 0) {
				loginEditText.setText(accountName);
			}
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Without a view there is no field to read, so no account name is stored in the bundle.
		if (rootView != null) {
			final EditText loginEditText = (EditText)rootView.findViewById(ViewIds.filetransfer_account_name);
			final String accountName = loginEditText.getText().toString();
			outState.putString("PL_ACCOUNTNAME", accountName);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Paired with fragmentStarted in onResume.
		ActivityManager2.getInstance().fragmentStopped(this);
		// save the entered account name
		final EditText loginEditText = (EditText)rootView.findViewById(ViewIds.filetransfer_account_name);
		final String accountName = loginEditText.getText().toString();
		// clear the password field
		final EditText passwordEditText = (EditText)rootView.findViewById(ViewIds.filetransfer_account_pw);
		passwordEditText.setText("");

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		final EncryptedPreferenceManager encPrefs = EncryptedPreferenceManager.getInstance();
		final SharedPreferences.Editor edit = prefs.edit();
		// Stored through EncryptedPreferenceManager under the same PL_ACCOUNTNAME key used for the
		// instance-state bundle.
		encPrefs.putString("PL_ACCOUNTNAME", accountName);
		edit.commit();

		// Any open ConnectionManager connection is closed whenever this screen stops.
		if (ConnectionManager.getInstance().isConnected()) {
			ConnectionManager.getInstance().disconnect();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityManager2.getInstance().fragmentStarted(this);
		// The cast requires the resumed activity to be an ActionBarActivity; if none is resumed,
		// only an error is logged.
		final ActionBarActivity activity = (ActionBarActivity)ActivityManager2.getInstance().getResumedActivity();
		if (activity != null) {
			activity.getActionBarHelper().refresh();
		} else {
			HtmlLogger.error("FiletransferPLLoginFragment", "onResume(): MainActivity is NULL");
		}
		// Runs on every resume after onActivityCreated, so a non-empty saved name replaces
		// whatever the bundle restored.
		fillSavedAccountName();
		// addListener returns false when registration fails; the fragment only logs a warning and
		// carries on.
		if (!EventHub.getInstance().addListener(partnerListLoginListener, EventType.EVENT_PARTNER_LIST_LOGIN)) {
			HtmlLogger.warning("FiletransferPLLoginFragment", "register partner list login listener failed");
		}
		if (!EventHub.getInstance().addListener(partnerListLoginTriggeredListener, EventType.EVENT_PARTNER_LIST_LOGIN_TRIGGERED)) {
			HtmlLogger.warning("FiletransferPLLoginFragment", "register partner list login triggered listener failed");
		}
		if (!EventHub.getInstance().addListener(partnerListLoginFailedListener, EventType.EVENT_PARTNER_LIST_LOGIN_FAILED)) {
			HtmlLogger.warning("FiletransferPLLoginFragment", "register partner list login failed listener failed");
		}
		// Called after the listeners are registered, so the current state is acted on at once, not
		// only at the next event.
		handleKeepAliveState();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Balances the registrations made in onResume, so the listeners are not called while the
		// fragment is paused.
		if (!EventHub.getInstance().removeListener(partnerListLoginListener)) {
			HtmlLogger.warning("FiletransferPLLoginFragment", "unregister partner list login listener failed");
		}
		if (!EventHub.getInstance().removeListener(partnerListLoginTriggeredListener)) {
			HtmlLogger.warning("FiletransferPLLoginFragment", "unregister partner list login triggered listener failed");
		}
		if (!EventHub.getInstance().removeListener(partnerListLoginFailedListener)) {
			HtmlLogger.warning("FiletransferPLLoginFragment", "unregister partner list login failed listener failed");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both are cleared with the view; with rootView null, login and hideSoftKeyboard log an
		// error instead of touching it.
		connectClickListener  = null;
		rootView = null;
	}
}
