/*
 * Hosts the connect screen, where the user enters a partner ID and password and starts a
 * remote-control session. onConnect normalises the ID, hands it to SessionManager, records it in
 * ConnectionHistory and hides the keyboard. updateConnectionStatus maps the ConnectivityManager
 * state to a status icon, text and Connect-button state. While the button stays disabled it keeps
 * a StatusTask scheduled on IdFormatter.timer. The entered ID and password persist across
 * recreation through the instance-state bundle, and across restarts through default
 * SharedPreferences under DYNGATE_ID and PASSWORD. Launch extras from the partner list override
 * the stored values and can trigger a delayed automatic connect.
 */
package com.ixnevan.teamviewer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewer.AppSettings;
import com.ixnevan.teamviewer.ConnectionHistory;
import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewer.ScreenSetting;
import com.ixnevan.teamviewer.SessionManager;
import com.ixnevan.teamviewer.SessionType;
import com.ixnevan.teamviewer.SettingsStore;
import com.ixnevan.teamviewer.StatusNotifier;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewer.Connectivity.ConnectionState;
import com.ixnevan.teamviewer.Connectivity.ConnectivityManager;
import com.ixnevan.teamviewer.event.EventDispatcher;
import com.ixnevan.teamviewer.event.ListenerToken;
import com.ixnevan.teamviewer.event.ResolutionChangeListener;
import com.ixnevan.teamviewer.util.IdFormatter;

public class ConnectActivity extends Activity

{

	/**
	 * Pending status check; only updateConnectionStatus schedules one, and it and onDestroy cancel
	 * it.
	 */
	private StatusTask statusTask;

	/**
	 * Passed through to SessionManager.connect; stays 0 unless the launch extras carry
	 * KEY_BUDDYID.
	 */
	int buddyId;

	private Runnable uiUpdater;

	/**
	 * Registered with EventDispatcher in onResume and unregistered in onStop, so it only receives
	 * events while the screen is started.
	 */
	private ResolutionChangeListener connectionListener;

	protected View.OnClickListener demoClickListener;
	protected View.OnFocusChangeListener focusListener;

	protected DialogInterface.OnClickListener dialogClickListener;

	public ConnectActivity()

	{
		statusTask = new StatusTask(this);
		buddyId = 0;
		uiUpdater = new UiUpdateRunnable(this);
		connectionListener = new ConnectionStateListener(this);

		demoClickListener = new DemoClickListener(this);

		focusListener = new IdFocusListener(this);

		dialogClickListener = new CrashDialogListener(this);
	}

	/**
	 * Static so the click and editor listeners can start a connection with only the activity
	 * reference.
	 */
	static void onConnect(ConnectActivity activity)

	{

		EditText user = (EditText) activity.findViewById(R.id.mainEnterID);
		String dyngateIdStr = user.getText().toString();
		String passwordStr = ((EditText) activity.findViewById(R.id.mainEnterPassword)).getText().toString();

		try {
			dyngateIdStr = dyngateIdStr.trim();

			// remove the blanks the ID may be grouped with
			String[] parts = dyngateIdStr.split(" ");
			if (parts.length > 0) {
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < parts.length; i++) {
					builder.append(parts[i]);
				}
				dyngateIdStr = builder.toString();
			}

			long dyngateId = Long.valueOf(dyngateIdStr);
			SessionManager.getInstance().connect(dyngateId, passwordStr, SessionType.RemoteControl, activity.buddyId);
		} catch (NumberFormatException e) {
			HtmlLogger.error("ConnectActivity", "caught NumberFormatException in onConnect():" + e.getMessage() + " " + dyngateIdStr);
			e.printStackTrace();
			return;
		}

		ConnectionHistory.add(dyngateIdStr, passwordStr, null);

		EditText id = (EditText) activity.findViewById(R.id.mainEnterID);
		EditText password = (EditText) activity.findViewById(R.id.mainEnterPassword);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(id.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(password.getWindowToken(), 0);

		// The status notifier is shown only while the ID field is actually on screen.
		if (user.isShown()) {
			StatusNotifier.getInstance().show();
		}

	}

	/**
	 * Recomputes the whole status display from the current and keep-alive states; it must run on
	 * the UI thread because it touches views.
	 */
	final void updateConnectionStatus()

	{

		String statusText = "";
		int iconSrc = 0;

		ConnectionState state = ConnectivityManager.getInstance().getState();
		ConnectionState lastState = ConnectivityManager.getInstance().getKeepAliveState();

		switch (state)

		{

		case connected: {

			statusText = ConnectivityManager.getStateText(state);
			iconSrc = R.drawable.connection_status_ok;

		}
			break;

		case connected_initialized: {

			statusText = ConnectivityManager.getStateText(state);
			iconSrc = R.drawable.connection_status_ok;
			StatusNotifier.getInstance().hide();

		}
			break;

		case connecting: {

			statusText = ConnectivityManager.getStateText(state);
			iconSrc = R.drawable.connection_status_try;

		}
			break;

		case connectfailed: {

			statusText = ConnectivityManager.getStateText(state);
			iconSrc = R.drawable.connection_status_fail;
			StatusNotifier.getInstance().hide();

		}
			break;

		// While disconnected, the text comes from the keep-alive state rather than the main state.
		// A keep-alive still connecting shows the "try" icon; any other keep-alive state shows
		// "ok".
		case disconnected: {
			statusText = ConnectivityManager.getStateText(lastState);
			if (lastState == ConnectionState.connectingToKeepAlive) {
				iconSrc = R.drawable.connection_status_try;
			} else {
				iconSrc = R.drawable.connection_status_ok;
			}

			StatusNotifier.getInstance().hide();

		}
			break;

		default: {

			HtmlLogger.error("ConnectActivity", "unknown connection state in updateGUI");
			statusText = ConnectivityManager.getStateText(state);
			iconSrc = R.drawable.connection_status_try;

		}

		}

		ImageView statusIcon = (ImageView) findViewById(R.id.statusIcon);
		statusIcon.setImageResource(iconSrc);
		TextView statusMain = (TextView) findViewById(R.id.mainStatusText);
		statusMain.setText(statusText);

		Button connectButton = (Button) findViewById(R.id.connectButton);

		// Because && binds tighter than ||, this reads (disconnected and keep-alive
		// connectedToKeepAlive) or connectfailed. Example: disconnected with keep-alive
		// connectingToKeepAlive gives false, so the button is disabled.
		boolean enabled = state == ConnectionState.disconnected && lastState == ConnectionState.connectedToKeepAlive || state == ConnectionState.connectfailed;

		// Every disabled state except connected_initialized re-arms the 2000 ms check. The old
		// task is cancelled first so only the new one fires.
		if (!enabled && (state != ConnectionState.connected_initialized)) {
			if (statusTask != null) {
				statusTask.cancel();
			}
			statusTask = new StatusTask(this);
			IdFormatter.timer.schedule(statusTask, 2000);
		}

		connectButton.setEnabled(enabled);

	}

	/**
	 * Safe to call from a background thread because the work is posted to the UI thread.
	 */
	public final void refreshUi()

	{

		runOnUiThread(uiUpdater);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			final EditText ID = (EditText) findViewById(R.id.mainEnterID);
			final EditText Password = (EditText) findViewById(R.id.mainEnterPassword);
			Rect IDrect = new Rect();
			Rect Passwordrect = new Rect();
			ID.getGlobalVisibleRect(IDrect);
			Password.getGlobalVisibleRect(Passwordrect);

			// A touch outside both input fields hides the soft keyboard. The event is still passed
			// on below, so the touch itself is not swallowed.
			boolean wasInside = (IDrect.contains((int) event.getX(), (int) event.getY()) || Passwordrect.contains((int) event.getX(), (int) event.getY()));
			if (!wasInside) {
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ID.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(Password.getWindowToken(), 0);
			}
		}

			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)

	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_connect);

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int localWidth = metrics.widthPixels;
		int localHeight = metrics.heightPixels;

		HtmlLogger.info("ConnectActivity", "Display is " + localWidth + "x" + localHeight + ", Pixelformat=" + display.getPixelFormat());

		// The display size is published before any session starts so other code can read the local
		// screen dimensions.
		SettingsStore.set(ScreenSetting.LocalScreenWidth, localWidth);
		SettingsStore.set(ScreenSetting.LocalScreenHeight, localHeight);

		Rect stdSizeRect = new Rect(0, 0, localWidth, localHeight);
		AppSettings.getInstance().setScreenRect(stdSizeRect);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

		if (settings != null)

		{

			int starts = settings.getInt("STAT_COUNT_STARTS", 0);
			int connections = settings.getInt("STAT_COUNT_CONNECTIONS", 0);
			boolean crashOccured = settings.getBoolean("CRASH_OCCURED", false);

			TVApplication app = TVApplication.getInstance();
			app.setConnectActivity(this);
			app.setStartedFromPartnerList(false);

			Button btnConnect = (Button) findViewById(R.id.connectButton);
			btnConnect.setOnClickListener(new ConnectClickListener(this));

			// The demo button is hidden by default in the layout logic here and is shown only
			// while no connection has been counted.
			if (connections == 0) {

				Button btnDemo = (Button) findViewById(R.id.demoButton);
				btnDemo.setVisibility(View.VISIBLE);
				btnDemo.setOnClickListener(demoClickListener);

			}

			// Values saved in onDestroy; launch extras below replace them.
			String dyngateIdStr = settings.getString("DYNGATE_ID", "");
			String passwordStr = settings.getString("PASSWORD", "");

			final EditText user = (EditText) findViewById(R.id.mainEnterID);

			user.setOnFocusChangeListener(focusListener);

			final EditText pass = (EditText) findViewById(R.id.mainEnterPassword);

			pass.setOnEditorActionListener(new PasswordEditorListener(this));

			user.addTextChangedListener(new IdTextWatcher(this, pass));

			pass.setOnFocusChangeListener(new IdFocusChangeListener(this, user, pass));

			pass.setOnClickListener(new PasswordClickListener(this, pass));

			Intent intent = getIntent();

			if (intent != null) {

				Bundle extras = intent.getExtras();

				if (extras != null) {

					HtmlLogger.info("ConnectActivity", "started by PL");

					// Missing keys give null here; the length checks further down then keep
					// whatever the fields already hold.
					dyngateIdStr = extras.getString("KEY_DYNGATEID");
					passwordStr = extras.getString("KEY_PASSWORD");
					buddyId = extras.getInt("KEY_BUDDYID");

					app.setStartedFromPartnerList(true);

					View layout = findViewById(R.id.mainLinearLayout);

					if (layout != null) {

						layout.setBackgroundResource(R.drawable.background);

						// Auto-connect starts 500 ms later, only when a non-empty password came
						// with the extras. Otherwise the start counter goes up by one instead.
						boolean isConnectFromPartnerList = passwordStr != null && passwordStr.length() > 0;

						if (isConnectFromPartnerList) {
							DelayedAutoConnect autoTask = new DelayedAutoConnect(this);
							IdFormatter.timer.schedule(autoTask, 500);
						} else {
							SharedPreferences.Editor editor = settings.edit();
							starts++;
							editor.putInt("STAT_COUNT_STARTS", starts);
							editor.commit();
						}

					}

					else {

						HtmlLogger.error("ConnectActivity", "layout not found");

					}

				}

				if (dyngateIdStr != null && dyngateIdStr.length() > 0) {

					user.setText(dyngateIdStr);

				}

				if (passwordStr != null && passwordStr.length() > 0)

				{

					pass.setText(passwordStr);

				}

			}

			if (crashOccured)

			{

				// The flag is cleared and committed before the dialog is shown, so a given crash
				// prompts only once even if the dialog is dismissed.
				int crashes = settings.getInt("CRASH_COUNT", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("CRASH_COUNT", ++crashes);
				editor.putBoolean("CRASH_OCCURED", false);
				editor.commit();

				AlertDialog.Builder adb = new AlertDialog.Builder(this);

				adb.setMessage(R.string.errorMessage_CrashMessageText);
				adb.setTitle(R.string.errorMessage_CrashMessageCaption);
				adb.setNegativeButton(R.string.no, null);
				adb.setPositiveButton(R.string.send, new SendCrashReportListener(this));
				adb.show();
			}
		}

		else {
			HtmlLogger.error("ConnectActivity", "shared preference is null");
		}
	}

	@Override
	public void onDestroy()

	{

		SharedPreferences settingsPref = PreferenceManager.getDefaultSharedPreferences(this);

		// Clearing the field first means the save below stores an empty PASSWORD unless
		// remembering is enabled.
		if (!settingsPref.getBoolean("REMEMBER_HISTORY_PASSWORD", false))

		{
			EditText editView = (EditText) findViewById(R.id.mainEnterPassword);
			editView.setText("");
		}

		// statusTask is non-null here because the constructor creates one and only this method
		// nulls it.
		statusTask.cancel();
		statusTask = null;
		StatusNotifier.getInstance().hide();

		SharedPreferences.Editor edit = settingsPref.edit();
		EditText id = (EditText) findViewById(R.id.mainEnterID);
		String idStr = id.getText().toString();
		EditText password = (EditText) findViewById(R.id.mainEnterPassword);
		String passwordStr = password.getText().toString();
		edit.putString("DYNGATE_ID", idStr);
		edit.putString("PASSWORD", passwordStr);
		edit.commit();

		ImageView statusIcon = (ImageView) findViewById(R.id.statusIcon);
		Drawable drawable = statusIcon.getDrawable();
		if (drawable != null) {
			// Detaching the drawable callback stops it from holding a reference to the destroyed
			// view.
			drawable.setCallback(null);
		}
		statusIcon.setBackgroundDrawable(null);
		statusIcon.setImageBitmap(null);

		Button btnConnect = (Button) findViewById(R.id.connectButton);
		btnConnect.setOnClickListener(null);
		Button btnDemo = (Button) findViewById(R.id.demoButton);
		btnDemo.setOnClickListener(null);

		demoClickListener = null;
		focusListener = null;
		dialogClickListener = null;

		uiUpdater = null;

		super.onDestroy();

	}

	@Override
	public void onPause()

	{

		super.onPause();

	}

	@Override
	public void onRestart()

	{

		super.onRestart();

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)

	{

		super.onRestoreInstanceState(savedInstanceState);

		// Restores what onSaveInstanceState wrote under the same two keys.
		if (savedInstanceState != null)

		{

			String accountid = savedInstanceState.getString("DYNGATE_ID");
			String passwd = savedInstanceState.getString("PASSWORD");

			EditText id = (EditText) findViewById(R.id.mainEnterID);
			EditText password = (EditText) findViewById(R.id.mainEnterPassword);

			id.setText(accountid);
			password.setText(passwd);

		}

	}

	@Override
	public void onResume()

	{
		super.onResume();

		Button btn = (Button) findViewById(R.id.connectButton);
		// Enabled optimistically; updateConnectionStatus below replaces this with the computed
		// state.
		btn.setEnabled(true);

		this.refreshUi();

		TVApplication.getInstance().activityStarted(this);

		EventDispatcher eventDispatcher = EventDispatcher.getInstance();
		ListenerToken token = new ListenerToken();
		// Paired with the unregister in onStop.
		eventDispatcher.register(connectionListener, token);

		updateConnectionStatus();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)

	{
		EditText id = (EditText) findViewById(R.id.mainEnterID);
		EditText password = (EditText) findViewById(R.id.mainEnterPassword);
		String idString = id.getText().toString();
		String passString = password.getText().toString();
		outState.putString("DYNGATE_ID", idString);
		outState.putString("PASSWORD", passString);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart()

	{

		super.onStart();

	}

	@Override
	public void onStop()

	{

		TVApplication.getInstance().activityStopped(this);

		EventDispatcher eventDispatcher = EventDispatcher.getInstance();
		eventDispatcher.unregister(connectionListener);

		super.onStop();

	}

}
