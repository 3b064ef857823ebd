/*
 * Shows the buddy list account login form, fills it from saved settings and starts a login when
 * asked. onCreateView brings the keep-alive connection online and takes its BuddyList, which
 * login, handleBuddyListState and onResume then share. onResume either jumps to
 * BuddyListGroupsFragment when the account is already online or registers three EventHub listeners
 * built with this fragment, and onPause removes them again. login hands the typed name and
 * password to the BuddyList only while it is offline. handleBuddyListState maps the connection
 * state onto the shared progress indicator and, once online, swaps in the groups view.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.dialogfrag.DialogEventFragment;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.MenuIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.ConnectionManager;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.ConnectionState;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.diagnostics.EncryptedPreferenceManager;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;

public class BuddyListLoginFragment extends DialogEventFragment
{
	/**
	 * Inflated layout that the other methods search for the form fields. It is null until
	 * onCreateView runs, and login and onSaveInstanceState check for that.
	 */
	View rootView;	
	/**
	 * BuddyList taken from the keep-alive manager in onCreateView. It stays null if that manager
	 * is missing, which login and onResume check for.
	 */
	private BuddyList accountManager;

	/**
	 * The listeners are kept in final fields so that onPause removes the very instances that
	 * onResume added.
	 */
	protected final EventListener loginEventListener = new BuddyListLoginConnectedListener(this);
	protected final EventListener loginTriggeredListener = new BuddyListLoginStateListener(this);
	protected final EventListener loginFailedListener = new BuddyListLoginEventListener(this);
	
	/**
	 * Button handlers attached in onCreateView.
	 */
	private final View.OnClickListener connectClickListener = new BuddyListLoginClickListener(this);
	private final View.OnClickListener registerClickListener = new BuddyListRegisterClickListener(this);
	
	/**
	 * Starts an account login from the form. It only logs and returns if there is no view or
	 * BuddyList, the keep-alive link is not connected, a field is missing, or either field is
	 * empty. In each of those cases the keyboard stays open and nothing is sent.
	 */
	final void login()
	{
		if (accountManager == null || rootView == null)
		{
			HtmlLogger.error("BuddyListLoginFragment", "login: abort - invalid state");
			return;
		}

		if (KeepAliveManager.getInstance().getState() != KeepAliveState.connectedToKeepAlive)
		{
			HtmlLogger.error("BuddyListLoginFragment", "login: keepalive is offline");
			return;
		}

		EditText accountNameEdit = (EditText) rootView.findViewById(ViewIds.plAccountName);
		EditText passwordEdit = (EditText) rootView.findViewById(ViewIds.plAccountPassword);
		if (accountNameEdit == null || passwordEdit == null)
		{
			HtmlLogger.error("BuddyListLoginFragment", "login: invalid gui state - abort");
			return;
		}

		String accountName = accountNameEdit.getText().toString();
		// An empty field gives a zero-length string here, so the length test is what rejects it.
		if (accountName == null || accountName.length() == 0)
		{
			HtmlLogger.error("BuddyListLoginFragment", "onLoginClick loginName empty");
			return;
		}

		String password = passwordEdit.getText().toString();
		if (password == null || password.length() == 0)
		{
			HtmlLogger.error("BuddyListLoginFragment", "onLoginClick password empty");
			return;
		}

		// hide the soft keyboard when it was open
		Activity activity = getActivity();
		// The keyboard is hidden only after both fields pass validation.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
		{
			imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(accountNameEdit.getWindowToken(), 0);
		}
		else
			HtmlLogger.error("BuddyListLoginFragment", "login: imm is null");

		// don't try to login when we are already online or try to connect
		ConnectionState state = accountManager.getConnectionState();
		// Only an offline BuddyList takes new credentials: connecting or online is logged and
		// ignored. The password is stored as the token before loginAccount2 starts the attempt.
		if (state == ConnectionState.offline)
		{				
			accountManager.setLoginName(accountName);
			accountManager.setToken(password);
			accountManager.loginAccount2(null);
		}
		else
			HtmlLogger.warning("BuddyListLoginFragment", "login: login aborted because already connecting or online");
	}
	
	/**
	 * Refills the form on each onResume. The name is set whenever one is saved, and the password
	 * only when auto-login is on and a password exists. With auto-login off, the password field is
	 * left as it is. The checked-change listener is attached after setChecked, so restoring the
	 * box does not fire it.
	 */
	private void loadSavedAccount()
	{
		boolean isAutoLogin = BuddyList.isAutoLoginEnabled();
		String savedAccountName = BuddyList.getSavedAccountName();
		String tmpPassword = BuddyList.getSavedPassword();
		
		EditText accountPlName = (EditText) rootView.findViewById(ViewIds.plAccountName);
		EditText accountPlPassword = (EditText) rootView.findViewById(ViewIds.plAccountPassword);			
		CheckBox autoLoginCheck = (CheckBox) rootView.findViewById(ViewIds.plAutoLogin);

		if (savedAccountName.length() > 0)
			accountPlName.setText(savedAccountName);
		
		autoLoginCheck.setChecked(isAutoLogin);
		if (isAutoLogin && tmpPassword.length() > 0)
			accountPlPassword.setText(tmpPassword);
		
		autoLoginCheck.setOnCheckedChangeListener(new BuddyListLoginCheckedListener(this));
	}
						
	/**
	 * Package-private, like login and handleBuddyListState, so other classes in this package can
	 * call it. Without an activity or a view it only logs.
	 */
	final void hideSoftKeyboard()
	{
		Activity activity = getActivity();
		if (activity != null)
		{
			if (rootView != null)
			{
				EditText accountNameEdit = (EditText) rootView.findViewById(ViewIds.plAccountName);
				EditText passwordEdit = (EditText) rootView.findViewById(ViewIds.plAccountPassword);
				
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(accountNameEdit.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
			}
			else
				HtmlLogger.error("BuddyListLoginFragment", "hideSoftkeyboard: view is null");
		}
		else
			HtmlLogger.error("BuddyListLoginFragment", "hideSoftkeyboard: activity is null");
	}

	/**
	 * Connecting shows the shared progress indicator, while online and offline hide it. The
	 * isShowingProgress checks keep show and hide from repeating when this runs again for the same
	 * state.
	 */
	final void handleBuddyListState()
	{
		ConnectionState state = accountManager.getConnectionState();
		switch (state)
		{
			case connecting:
			{
				HtmlLogger.info("BuddyListLoginFragment", "connecting");			
				if (!ConnectionManager.getInstance().isShowingProgress())
				{
					ConnectionManager.getInstance().showProgress();
				}
				break;
			}
			case online:
			{
				HtmlLogger.info("BuddyListLoginFragment", "online");
				if (ConnectionManager.getInstance().isShowingProgress())
				{
					ConnectionManager.getInstance().hideProgress();
				}
				// The activity comes from ActivityManager2, not getActivity(). With no active
				// activity, the groups view is not opened.
				Activity activity = ActivityManager2.getInstance().getActiveActivity();
				if (activity != null)
				{
					BuddyListGroupsFragment bgf = new BuddyListGroupsFragment();
					((ActionBarActivity) activity).showFragment(bgf);
				}
				break;
			}
			case offline:
			{
				HtmlLogger.info("BuddyListLoginFragment", "offline");
				if (ConnectionManager.getInstance().isShowingProgress())
				{
					ConnectionManager.getInstance().hideProgress();
				}
				break;
			}
			// Any ConnectionState other than the three above is only logged.
			default:
			{
				HtmlLogger.error("BuddyListLoginFragment", "unknown state: " + state);
				break;
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Hides the action bar's up button when the activity has an action bar helper.
		if(((ActionBarActivity)getActivity()).getActionBarHelper() != null)
		{
			((ActionBarActivity)getActivity()).getActionBarHelper().setUpShown(false);
		}
		
		rootView = inflater.inflate(LayoutIds.fragment_buddylistlogin, container, false);
		
		// The keep-alive manager goes online and yields its BuddyList before any field is wired.
		// If the manager is missing, the method returns null, so the fragment gets no view and
		// accountManager stays null.
		KeepAliveManager keepAlive = TVApplication.getInstance().getKeepAliveManager();
		if (keepAlive != null)
		{
			keepAlive.goOnline();
			accountManager = keepAlive.getBuddyList();
		}
		else
		{
			HtmlLogger.error("BuddyListLoginFragment", "KeepAlive is null");
			return null;
		}

		EditText accountName = (EditText) rootView.findViewById(ViewIds.plAccountName);
		EditText password = (EditText) rootView.findViewById(ViewIds.plAccountPassword);
		
		Button connect = (Button) rootView.findViewById(ViewIds.plConnectButton);
		connect.setOnClickListener(connectClickListener);

		Button register = (Button) rootView.findViewById(ViewIds.plRegisterButton);
		register.setOnClickListener(registerClickListener);

		// The watcher, focus and clear-text listeners are handed the fields they act on.
		accountName.addTextChangedListener(new BuddyListLoginTextWatcher(this, password));
		password.setOnEditorActionListener(new BuddyListLoginEditorActionListener(this));
		password.setOnFocusChangeListener(new BuddyListLoginFocusListener(this, accountName, password));
		password.setOnClickListener(new BuddyListClearTextClickListener(this, password));
		
		// Sets the login menu and title, turns off the action-bar drop-down, then refreshes the
		// menu.
		ActionBarActivity mainActivity = (ActionBarActivity) getActivity();
		mainActivity.setMenuId(MenuIds.buddylistlogin_menu);
		mainActivity.setTitle(StringResources.login_title);
		if (mainActivity.getActionBarHelper() != null)
		{
			mainActivity.getActionBarHelper().setDropDownEnabled(false);
		}
		mainActivity.refreshMenu();
		
		return rootView;
	}
	
	/**
	 * Restores the name and auto-login box saved under the same keys by onSaveInstanceState; an
	 * empty name leaves the field alone. Because onResume then calls loadSavedAccount, a non-empty
	 * stored name and the stored auto-login flag replace what is set here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if(null != savedInstanceState)
		{
			String accountname = savedInstanceState.getString("PL_ACCOUNTNAME");
			boolean autologin = savedInstanceState.getBoolean("PL_AUTO_LOGIN");
			
			EditText accountPlName = (EditText) rootView.findViewById(ViewIds.plAccountName);
			CheckBox autoLoginCheck = (CheckBox) rootView.findViewById(ViewIds.plAutoLogin);
	
			if (accountname != null && accountname.length() > 0)
				accountPlName.setText(accountname);
			
			autoLoginCheck.setChecked(autologin);
		}
	}
	
	/**
	 * Saves only the account name and the auto-login flag; the password is not saved. Nothing is
	 * saved when no view was created.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		if(null != rootView)
		{
			EditText accountPlName = (EditText) rootView.findViewById(ViewIds.plAccountName);
			CheckBox autoLoginCheck = (CheckBox) rootView.findViewById(ViewIds.plAutoLogin);
			savedInstanceState.putString("PL_ACCOUNTNAME", accountPlName.getText().toString());
			savedInstanceState.putBoolean("PL_AUTO_LOGIN", autoLoginCheck.isChecked());
		}
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * After reporting the stop to ActivityManager2, clears the password field unless auto-login is
	 * checked. It then stores the current account name in the encrypted preferences.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		ActivityManager2.getInstance().fragmentStopped(this);
		
		boolean autologin = ((CheckBox) rootView.findViewById(ViewIds.plAutoLogin)).isChecked();
		String accountname = ((EditText) rootView.findViewById(ViewIds.plAccountName)).getText().toString();
		EditText tmpPasswordEdit = (EditText) rootView.findViewById(ViewIds.plAccountPassword);
		if (!autologin)
			tmpPasswordEdit.setText("");
		EncryptedPreferenceManager.getInstance().putString("PL_ACCOUNTNAME", accountname);
	}
	
	/**
	 * The form is refilled and the start is reported first. If accountManager is null, it returns
	 * there with no listeners added. If an active activity exists, its action bar is refreshed,
	 * and when the account is already online the groups fragment is shown and the method returns
	 * before any listener is added.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		
		loadSavedAccount();

		ActivityManager2.getInstance().fragmentStarted(this);
		
		if (accountManager == null)
		{
			HtmlLogger.error("BuddyListLoginFragment", "onResume(): account manager is null");
			return;
		}
		
		ActionBarActivity activity = (ActionBarActivity) ActivityManager2.getInstance().getActiveActivity();
		if (activity != null)
		{
			activity.getActionBarHelper().refresh();
			if (accountManager.isOnline())
			{
				activity.showFragment(new BuddyListGroupsFragment());
				return;
			}
		}
		else
			HtmlLogger.error("BuddyListLoginFragment", "onResume(): MainActivity is NULL");
		// A failed registration is only logged.
		if (!EventHub.getInstance().addListener(loginEventListener, EventType.EVENT_PARTNER_LIST_LOGIN))
		{
			HtmlLogger.warning("BuddyListLoginFragment", "register partner list login listener failed");
		}
		if (!EventHub.getInstance().addListener(loginTriggeredListener, EventType.EVENT_PARTNER_LIST_LOGIN_TRIGGERED))
		{
			HtmlLogger.warning("BuddyListLoginFragment", "register partner list login triggered listener failed");
		}
		if (!EventHub.getInstance().addListener(loginFailedListener, EventType.EVENT_PARTNER_LIST_LOGIN_FAILED))
		{
			HtmlLogger.warning("BuddyListLoginFragment", "register partner list login failed listener failed");
		}

		// Applies the current state once after registering, so a state reached before registration
		// is still handled.
		handleBuddyListState();
	}
	
	/**
	 * Removes the three listeners added in onResume; a false result is only logged.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		
		if (!EventHub.getInstance().removeListener(loginEventListener))
		{
			HtmlLogger.warning("BuddyListLoginFragment", "unregister partner list login listener failed");
		}
		if (!EventHub.getInstance().removeListener(loginTriggeredListener))
		{
			HtmlLogger.warning("BuddyListLoginFragment", "unregister partner list login triggered listener failed");
		}
		if (!EventHub.getInstance().removeListener(loginFailedListener))
		{
			HtmlLogger.warning("BuddyListLoginFragment", "unregister partner list login failed listener failed");
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
}
