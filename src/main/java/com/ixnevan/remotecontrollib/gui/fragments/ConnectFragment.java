/*
 * Shows the screen for entering a partner id and starts connections to it. onCreateView sets up
 * the action bar and inflates the layout. It records the display size, then wires the connect
 * button, the keyboard action, the history dropdown, a one-time crash dialog and a demo button for
 * first-time users. Both entry paths call connectToPartner, which requires an IP address or a live
 * keep-alive connection, throttles attempts to one per 4000 ms and then starts a ClientConnect.
 * rootView is the shared state: it is set in onCreateView and cleared in onDestroyView, and
 * methods that run after that only log.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarHelper;
import com.ixnevan.commonresourcelib.gui.dialogfrag.BaseDialogFragment;
import com.ixnevan.commonresourcelib.gui.dialogfrag.DialogEventFragment;
import com.ixnevan.commonresourcelib.gui.dialogfrag.PasswordDialogManager;
import com.ixnevan.commonresourcelib.gui.elements.InstantAutoComplete;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.MenuIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.connect.ClientConnect;
import com.ixnevan.remotecontrollib.gui.adapters.ConnectHistoryAdapter;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.StatisticKey;
import com.ixnevan.teamviewerlib.StatisticManager;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.password.PasswordCallback;
import com.ixnevan.teamviewerlib.connection.RemoteSessionLoginData;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

import java.util.List;

/**
 * If no connection is set up yet shows a a screen to enter the partner-id
 */
public class ConnectFragment extends DialogEventFragment
{
	/**
	 * Static, so one value is shared by every instance of this class; it is written only when an
	 * attempt passes both checks in connectToPartner.
	 */
	static String lastConnectionId = "";
	/**
	 * SystemClock.elapsedRealtime() of the last accepted attempt, per instance; starting at 0 lets
	 * the first attempt through once uptime exceeds the 4000 ms interval.
	 */
	private long lastSubmitTime = 0;

	/**
	 * Non-null only between onCreateView and onDestroyView; submitEnteredId and setEnteredId test
	 * it before touching the entry field.
	 */
	View rootView = null;

	/**
	 * Created only when default preferences are available; released and cleared in onDestroyView.
	 */
	ConnectHistoryAdapter historyAdapter = null;

	/**
	 * One shared instance, attached to the connect button in onCreateView.
	 */
	final View.OnClickListener ConnectButtonClickListener = new ConnectEnterButtonClickListener(this);

	// listener which updates the history data
	//
	private final EventListener _historyChangedListener = new ConnectHistoryLoadCallback(this);

	/**
	 * Reads the default display's metrics and logs them with the pixel format, stores width and
	 * height as global statistics, and sets Settings2's screen rect from the origin, e.g. a
	 * 1080x1920 display gives Rect(0, 0, 1080, 1920). Needs an attached activity, because
	 * getActivity() is dereferenced directly.
	 */
	private void updateScreenMetrics()
	{
		Display display = getActivity().getWindowManager().getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		// widthPixels and heightPixels are already absolute pixels.
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		HtmlLogger.info("ConnectFragment", "Display is " + width + "x" + height + ", Pixelformat="
				+ display.getPixelFormat());

		StatisticManager.setGlobalValue(StatisticKey.LocalScreenWidth, width);
		StatisticManager.setGlobalValue(StatisticKey.LocalScreenHeight, height);

		Rect dimensions = new Rect(0, 0, width, height);

		Settings2.getInstance().setScreenRect(dimensions);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// init ActionBarHelper
		final Activity activity = getActivity();

		// Only an ActionBarActivity gets the menu, title and helper setup; any other activity is
		// logged and the layout is still inflated.
		if (activity instanceof ActionBarActivity)
		{
			final ActionBarActivity actionBarActivity = (ActionBarActivity) activity;
			final ActionBarHelper actionbarHelper = actionBarActivity.getActionBarHelper();
			if (actionbarHelper != null)
			{
				actionbarHelper.setUpShown(false);
			}

			// set actionbar resources
			actionBarActivity.setMenuId(MenuIds.connect_menu);
			actionBarActivity.setTitle(StringResources.teamviewer);
			// switch of dropdown arrow, invalidate menu
			if (actionbarHelper != null)
			{
				actionbarHelper.setDropDownEnabled(false);
			}
			// Runs after the menu id and title are set, so the refreshed menu uses them.
			actionBarActivity.refreshMenu();
		}
		else
		{
			HtmlLogger.error("ConnectFragment", "onCreateView: getActivity of wron type");
		}

		rootView = inflater.inflate(LayoutIds.fragment_connect, container, false);

		// Runs on every view creation, so the stored size follows the current display metrics.
		updateScreenMetrics();

		boolean crashed = false;

		// read some preferences, but keep in mind that this might be null
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// When preferences are null, none of the listeners, the adapter or the demo button below
		// are set up, and the bare view is returned.
		if (sharedPrefs != null)
		{
			// A stored value of 0 (or a missing key) makes the demo button visible further down.
			int countOfconnectFragmentShowed = sharedPrefs.getInt("STAT_COUNT_CONNECTIONS", 0);
			crashed = sharedPrefs.getBoolean("CRASH_OCCURED", false);

			// onclick-listener for connect
			final Button connectButton = (Button) rootView.findViewById(ViewIds.connectButton);
			final InstantAutoComplete autoCompleteTextView = (InstantAutoComplete) rootView
					.findViewById(ViewIds.mainEnterID);

			connectButton.setOnClickListener(ConnectButtonClickListener);

			rootView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ConnectButtonLayoutListener(this, connectButton));

			autoCompleteTextView.setOnEditorActionListener(new ConnectEditorActionListener(this,
					autoCompleteTextView));

			// The same list feeds the dropdown adapter and decides whether the history button is
			// shown.
			final List connectionData = ConnectionHistory.getInstance()
					.getRecentConnections();
			historyAdapter = new ConnectHistoryAdapter(getActivity(),
					LayoutIds.autocompletetextview_history_dropdown, connectionData);
			autoCompleteTextView.setAdapter(historyAdapter);

			autoCompleteTextView.setOnItemClickListener(new ConnectHistoryItemClickListener(this,
					autoCompleteTextView));

			// set up history button
			final Button bHistoryDropDown = (Button) rootView.findViewById(ViewIds.historyButton);

			// hide history button, if not history is available
			if (connectionData.size() == 0)
			{
				// GONE also removes the button from layout; its click listener is still attached
				// below.
				bHistoryDropDown.setVisibility(View.GONE);
			}

			bHistoryDropDown.setOnClickListener(new ConnectAutoCompleteClickListener(this,
					autoCompleteTextView));

			// alert dialog crash
			if (crashed)
			{
				// CRASH_COUNT is incremented and CRASH_OCCURED cleared, and the change is
				// committed before the dialog is built, so each recorded crash produces the dialog
				// once; e.g. a stored count of 2 becomes 3.
				final SharedPreferences.Editor editor = sharedPrefs.edit();
				int crashCount = sharedPrefs.getInt("CRASH_COUNT", 0) + 1;
				editor.putInt("CRASH_COUNT", crashCount);
				editor.putBoolean("CRASH_OCCURED", false);

				editor.commit();

				// crash occurred
				BaseDialogFragment basicFragment = new BaseDialogFragment();

				// These four setters hand the dialog the crash text, the caption, and the "no" and
				// "send" strings.
				basicFragment.onSetProgress(StringResources.errorMessage_CrashMessageText);
				basicFragment.onSelectItem(StringResources.errorMessage_CrashMessageCaption);
				basicFragment.onSetStyle(StringResources.no);
				basicFragment.onSetMax(StringResources.send);

				// positive button
				addDialogEvent2(new TVDialogListenerMetaData("crashedPositive", basicFragment
						.getResultCode(), TVDialogListenerMetaData.Button.Positive));

				// negative button
				addDialogEvent2(new TVDialogListenerMetaData("crashedNegative", basicFragment
						.getResultCode(), TVDialogListenerMetaData.Button.Negative));

				// The two events registered above tie the dialog's result code to the names
				// "crashedPositive" and "crashedNegative", which match the public listener fields
				// at the end of this class.
				basicFragment.showInActivity(getActivity());
			}

			// add demo option
			if (countOfconnectFragmentShowed == 0)
			{
				// show demo button, if no connection was made yet
				final LinearLayout demoButtonLayout = (LinearLayout) rootView
						.findViewById(ViewIds.demoButtonLayout);
				// Shown only when the stored count is 0; otherwise the layout keeps its default
				// visibility.
				demoButtonLayout.setVisibility(View.VISIBLE);
				final Button demoButton = (Button) rootView.findViewById(ViewIds.demoButton);
				demoButton.setOnClickListener(new ConnectDemoButtonClickListener(this));
			}
		}
		else
		{
			HtmlLogger.error("ConnectFragment", "shared preference is null");
		}

		return rootView;
	}

	protected View.OnFocusChangeListener focusChangeListener = new ConnectDemoFocusListener(this);

	/**
	 * Handed to PasswordDialogManager, together with cancelListener, by
	 * registerConnectionListeners on each onStart.
	 */
	private PasswordCallback stateListener = new ConnectPasswordCallback(this);

	private DialogInterface.OnCancelListener cancelListener = new ConnectCancelListener(this);

	/**
	 * Called from onStart() each time, replacing whatever callbacks PasswordDialogManager held with this
	 * fragment's.
	 */
	public void registerConnectionListeners()
	{
		// register to password statemanager for new password request
		PasswordDialogManager.getInstance().setCallbacks(stateListener, cancelListener);
	}

	/**
	 * connects to the id entered in the partner id field
	 */
	public void submitEnteredId(String password)
	{
		// grab partner id eingabe feld
		if (rootView != null)
		{
			// After onDestroyView() sets rootView to null, a late call only logs.
			Editable enteredText = ((InstantAutoComplete) rootView.findViewById(ViewIds.mainEnterID)).getText();
			// With null text no connection attempt is made, and the throttle time is not touched.
			if (enteredText != null)
			{
				connectToPartner(enteredText.toString(), password);
			}
			else
			{
				HtmlLogger.error("ConnectFragment", "submit: text is null");
			}
		}
		else
		{
			HtmlLogger.error("ConnectFragment", "submit: view is null");
		}
	}

	/**
	 * An id that is a valid IP address only needs to pass the throttle; any other id also needs
	 * the keep-alive state connectedToKeepAlive, otherwise a message is shown.
	 */
	public void connectToPartner(String idText, String password)
	{
		boolean isValidIpAddress = RemoteSessionLoginData.isValidIpAddress(idText);

		// without keep-alive connection only an IP address can be connected
		if (!isValidIpAddress
				&& KeepAliveManager.getInstance().getState() != KeepAliveState.connectedToKeepAlive)
		{
			// Rejected before the throttle check, so lastSubmitTime and lastConnectionId keep
			// their old values.
			TVApplication.showMessage(StringResources.connectNoConnection, getActivity());
		}
		else
		{
			long now = SystemClock.elapsedRealtime();

			// flood prevention: at most one connection attempt per interval
			//
			final long timeBetweenConnections = 4000;

			// The comparison is strict. With the last attempt at 10000 ms, a submit at 14000 is
			// skipped and one at 14001 is accepted.
			if (now > (lastSubmitTime + timeBetweenConnections))
			{
				// Updated before connect() is called, so the interval applies even if that
				// connection fails.
				lastSubmitTime = now;

				// remember the connection-id
				lastConnectionId = idText;

				ClientConnect connectClient = new ClientConnect(lastConnectionId, password);
				connectClient.connect();
			}
			else
			{
				HtmlLogger.warning("ConnectFragment",
						"FloodPrevention: Skipped submit(). Please wait " + timeBetweenConnections
								+ "ms between connection attempts");
			}
		}
	}

	/**
	 * Writes text into the partner-id field; once the view is destroyed it only logs.
	 */
	public void setEnteredId(String text)
	{
		// set edittext of id
		if (rootView != null)
		{
			final InstantAutoComplete field1 = (InstantAutoComplete) rootView.findViewById(ViewIds.mainEnterID);

			field1.setText(text);
		}
		else
		{
			HtmlLogger.error("ConnectFragment", "setTextViewText: mainview is null");
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Paired with fragmentStopped in onStop(); the password callbacks are installed again on every
		// call.
		ActivityManager2.getInstance().fragmentStarted(this);

		// Runs after fragmentStarted, on every start, so this fragment's callbacks replace any
		// that PasswordDialogManager held.
		registerConnectionListeners();
	}

	@Override
	public void onStop()
	{
		super.onStop();

		ActivityManager2.getInstance().fragmentStopped(this);
	}

	@Override
	public void onDestroyView()
	{
		if (rootView != null)
		{
			// unset the auto complete view
			final InstantAutoComplete autoCompleteTextView = (InstantAutoComplete) rootView
					.findViewById(ViewIds.mainEnterID);
			autoCompleteTextView.setAdapter((ConnectHistoryAdapter) null);

			// remove the click listener
			autoCompleteTextView.setOnClickListener(null);

			// From here on, submitEnteredId and setEnteredId take their logging branch.
			rootView = null;
		}

		if (historyAdapter != null)
		{
			// release() is called before the reference is dropped, so the adapter is released
			// once.
			historyAdapter.release();
			historyAdapter = null;
		}

		// Discards the PasswordDialogManager that holds this fragment's callbacks, then calls
		// getInstance() at once; the next onStart registers on whatever instance that returns.
		PasswordDialogManager.destroy();
		PasswordDialogManager.getInstance();
		super.onDestroyView();
	}

	/**
	 * registers the history listener and hides the action bar
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		// Paired with removeListener in onPause(). A failed registration is only logged.
		if (!EventHub.getInstance().addListener(_historyChangedListener,
				EventType.EVENT_CONNECTION_HISTORY_IS_VALID))
		{
			HtmlLogger.warning("ConnectFragment", "register history changed listener failed");
		}

		// hide action bar
		ActionBarActivity activity = (ActionBarActivity) getActivity();

		// Unlike onCreateView, the cast above has no instanceof check, so here the activity must
		// be an ActionBarActivity or null.
		if (activity != null)
		{
			// Hides the action bar; OptionsFragment.onResume() shows it again.
			activity.getActionBarHelper().hide();
		}
		else
		{
			HtmlLogger.error("ConnectFragment", "onResume(): MainActivity is null");
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Runs on every pause, so history events reach this fragment only while it is resumed.
		if (!EventHub.getInstance().removeListener(_historyChangedListener))
		{
			HtmlLogger.warning("ConnectFragment", "unregister history changed listener failed");
		}
	}

	/**
	 * This field and crashedNegative share the names registered with the crash dialog in
	 * onCreateView.
	 */
	public DialogButtonListener crashedPositive = new ConnectSendCrashLogDialogListener(this);

	public DialogButtonListener crashedNegative = new ConnectDismissDialogListener(this);

	public DialogButtonListener onConnectDemomachine = new ConnectDemoDialogListener(this);
}
