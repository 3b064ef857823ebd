/*
 * Runs the remote control session screen. onCreate checks that the current session is a
 * RemoteControlSession, builds the remote view into the client layout, wires the toolbar and extra
 * keyboard buttons to helper listeners and registers event listeners on EventHub. The helper
 * classes get this activity in their constructors and share its package-visible fields and
 * methods, such as the toolbar flags, the monitor fields and refreshClient. Keys other than Back
 * and trackball motion go to the key and touch handlers built in initClientView. onDestroy
 * unregisters the listeners, confirms a dialog still pending, releases the handlers and view, and
 * ends the session only when the screen is finishing.
 */
package com.ixnevan.remotecontrollib.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixnevan.commonresourcelib.gui.keyboard.RemoteKeyListener;
import com.ixnevan.commonresourcelib.gui.keyboard.TouchHandler;
import com.ixnevan.remotecontrollib.AnimationResources;
import com.ixnevan.remotecontrollib.Drawable2;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.gui.ClientViewBitmap;
import com.ixnevan.remotecontrollib.gui.RemoteView;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.PacketType;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.ScreenResolution;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.diagnostics.MemoryMonitor;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.gesture.TouchController;
import com.ixnevan.teamviewerlib.gesture.TouchInputListener;
import com.ixnevan.teamviewerlib.gesture.ViewportManager;
import com.ixnevan.teamviewerlib.gesture.geometry.SourceSize;
import com.ixnevan.teamviewerlib.gesture.geometry.TargetSize;
import com.ixnevan.teamviewerlib.input.KeyboardHandler;
import com.ixnevan.teamviewerlib.gui.RemoteFrameListener;
import com.ixnevan.teamviewerlib.gui.RemoteViewControl;
import com.ixnevan.teamviewerlib.gui.TVDummyKeyboardInputView;
import com.ixnevan.teamviewerlib.gui.TVSpecialKeyboard;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.settings.InputMethod;

/**
 * The remote control session screen: the remote view with its zoom and input controllers, the
 * session toolbar, the extra and special keyboards and the session dialogs. The helper classes of
 * this package do the work of the single buttons, animations and events.
 */
public class ClientActivity extends FragmentActivity
{
	private static final String TAG = "TV_ClientActivity";

	/**
	 * Null until initClientView picks a ClientViewBitmap or a RemoteView; the methods that use it
	 * after onCreate check for null first.
	 */
	RemoteViewControl clientView;
	ViewportManager zoomControl;
	TouchController inputController;
	TouchInputListener touchListener;
	/**
	 * Built in initToolbar with ToolbarGestureListener for the toolbar handle.
	 */
	GestureDetector gestureDetector;

	/**
	 * The four modifier keys of the extra keyboard; the toolbar options are the same four keys.
	 */
	final ExtraKeyboardState extraKeyboardState = new ExtraKeyboardState();
	/**
	 * Same object as extraKeyboardState, not a copy, so a change made through either name shows
	 * through the other.
	 */
	final ExtraKeyboardState toolbarOptions = extraKeyboardState;

	/**
	 * Set only after initClientView succeeded in onCreate.
	 */
	boolean viewInitialized = false;
	boolean keyboardShown = false;
	boolean softKeyboardShown = false;
	boolean specialKeyboardShown = false;
	boolean extraKeyboardShown = false;

	/**
	 * Toolbar state read by ToolbarAnimationListener and ToolbarHideListener2.
	 */
	boolean toolbarRequested = true;
	boolean suppressToolbarEvent = false;
	boolean skipToolbarAnimation = false;

	/**
	 * When set, the next input method switch shows the help of the new method instead of a toast.
	 */
	boolean inputMethodSwitchPending = false;

	/**
	 * Monitor that the next-monitor button and the change-monitor action switch to.
	 */
	int currentMonitor = 0;
	/**
	 * Copied from currentMonitor each time refreshClient runs.
	 */
	int selectedMonitor = 0;

	/**
	 * Only read here, for the log line in onDestroy.
	 */
	PacketType sessionState = null;
	/**
	 * Set by finishAfterDialog just before finishing; onDestroy logs it.
	 */
	boolean endedByUser = false;

	/**
	 * Dialog opened by rebootRemote or showEndSessionDialog; onDestroy calls onConfirm on it if it
	 * is still set, and clearPendingDialog drops it.
	 */
	private DialogCallback pendingDialog = null;
	/**
	 * Both handlers are created in initClientView for the chosen view and released in onDestroy;
	 * they are null before and after, which onKeyDown, onKeyUp and onTrackballEvent check.
	 */
	private RemoteKeyListener keyListener = null;
	private TouchHandler trackballHandler = null;

	/**
	 * Each listener is created once with this activity and reused by every animation that sets it,
	 * as handleClick does with toolbarDownListener.
	 */
	final Animation.AnimationListener toolbarSlideUpListener = new ToolbarSlideInListener(this);
	final Animation.AnimationListener toolbarTapListener = new ToolbarShowListener(this);
	final Animation.AnimationListener toolbarAnimationListener = new ToolbarSlideInListener(this);
	final Animation.AnimationListener toolbarDownListener = new ToolbarHideListener(this);
	final Animation.AnimationListener toolbarHideListener = new ExtraKeyboardHideToolbarListener(this);
	final Animation.AnimationListener toolbarShowListener = new ExtraKeyboardHideShowToolbarListener(this);
	final Animation.AnimationListener extraToolbarDownListener = new ExtraKeyboardShowListener(this);
	final Animation.AnimationListener extraToolbarUpListener = new ExtraKeyboardHideShowToolbarListener(this);
	final Animation.AnimationListener keyboardHideListener = new SpecialKeyboardHideListener(this);
	final Animation.AnimationListener keyboardHideAfterExtraListener = new SpecialKeyboardHideShowButtonListener(this);
	final Animation.AnimationListener keyboardDownListener = new SpecialKeyboardHideToolbarListener(this);
	final Animation.AnimationListener specialKeyboardHideListener = new SpecialKeyboardHideListener(this);
	final Animation.AnimationListener specialKeyboardShowListener = new SpecialKeyboardShowListener(this);

	/**
	 * Dialog button listeners; the dialog factory finds them by field name.
	 */
	public final DialogButtonListener endSessionDialogPositive = new EndSessionDialogListener(this);
	/**
	 * The field names must match the strings passed to TVDialogListenerMetaData in
	 * showEndSessionDialog and rebootRemote; renaming one without the other breaks that button.
	 */
	public final DialogButtonListener endSessionDialogNegative = new DialogDismissListener(this);
	public final DialogButtonListener onLowMemoryDialogPositive = new LowMemoryDialogCallback(this);
	public final DialogButtonListener rebootDialogPositive = new RebootDialogListener(this);

	/**
	 * Registered in registerListeners and removed in unregisterListeners; initClientView also
	 * calls inputMethodListener directly.
	 */
	private final EventListener inputMethodListener = new InputMethodChangedListener(this);
	private final EventListener lowMemoryListener = new LowMemoryListener(this);
	private final EventListener keyboardShownListener = new ToolbarHideListener2(this);
	private final EventListener keyboardHiddenListener = new ToolbarAnimationListener(this);
	private final EventListener remoteInfoListener = new UiThreadRefreshListener(this);
	/**
	 * Registered for both the input-disabled and the resolution-change event.
	 */
	private final EventListener remoteSettingsListener = new UiThreadRefreshListener2(this);
	private final EventListener sessionEndListener = new UiThreadRefreshListener3(this);
	/**
	 * Handed to the session through setClientView in initClientView.
	 */
	private final RemoteFrameListener frameListener = new ScreenFrameListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activity_client);

		// Registered before the session check; onDestroy, which clears it only if it still points
		// here, also runs after the early finish below.
		ActivityManager2.getInstance().setPendingActivity(this);

		SessionHandler session = SessionManager.getSession();
		// Any other session type, or a missing layout or settings in initClientView, finishes at
		// once and the toolbar and listeners are never set up.
		if (!(session instanceof RemoteControlSession) || !initClientView((RemoteControlSession) session))
		{
			HtmlLogger.error(TAG, "onCreate(): no remote control session");
			finish();
			return;
		}
		viewInitialized = true;

		// registerListeners runs after initClientView, so the event listeners are added only once
		// clientView and its handlers exist.
		initToolbar();
		registerListeners();
		MemoryMonitor.getInstance().setMonitoring(true);

		// HELP_ON_STARTUP_ROCKHOPPER is cleared by the help screen's check box.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to true when the key was never written, so a first start shows the hint.
		inputMethodSwitchPending = pref.getBoolean("HELP_ON_STARTUP_ROCKHOPPER", true);
		// Only a fresh start shows the hint; a re-creation, for example after rotation, has a
		// saved state and skips it.
		if (savedInstanceState == null && inputMethodSwitchPending)
		{
			showInputMethodHint();
		}
	}

	/**
	 * Puts the remote view into the client layout (once): a ClientViewBitmap that shows the
	 * session's screen bitmap, or, when the screen is drawn with OpenGL from the tile cache (no
	 * bitmap), a RemoteView. Builds zoom and input controllers for the session's input method.
	 * Returns false when the layout or the settings are missing.
	 */
	boolean initClientView(RemoteControlSession session)
	{
		ViewGroup layout = (ViewGroup) findViewById(ViewIds.clientlayout);
		// All three are checked before anything is added to the layout, so a false result leaves
		// the layout untouched.
		if (layout == null || session.getRemoteSettings() == null || session.getSessionInfo() == null)
		{
			HtmlLogger.error(TAG, "initClientView(): layout or session settings missing");
			return false;
		}

		// clientView is only created while null, so a second call keeps the existing view; a
		// bitmap from the session selects ClientViewBitmap.
		if (clientView == null && session.getDisplayBitmap() != null)
		{
			ClientViewBitmap view = new ClientViewBitmap(this);
			view.setImageBitmap(session.getDisplayBitmap());
			// Index 0 puts the remote view below the layout's other children, which are drawn over
			// it.
			layout.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			clientView = view;
		}
		else if (clientView == null)
		{
			RemoteView view = new RemoteView(this);
			layout.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// The mouse and remote mouse views go to indices 1 and 2, above the remote view.
			layout.addView(view.getMouseView(), 1, view.getMouseLayout());
			layout.addView(view.getRemoteMouseView(), 2, view.getRemoteMouseLayout());
			clientView = view;
		}
		// A new view, or one cleared by invalidate2, gets a size object; layout keeps it current.
		if (clientView.getViewDimension() == null)
		{
			View view = (View) clientView;
			TargetSize size = new TargetSize();
			// Called from onCreate the view is not laid out yet, so the size starts as 0 x 0.
			size.setSize(view.getWidth(), view.getHeight());
			clientView.setDimensionView(size);
		}

		// The same steps as an input method change build the controllers.
		EventProperties properties = new EventProperties();
		properties.putString(EventParamKey.EP_SETTINGS_KEY, "INPUT_METHOD");
		// The synthetic settings-changed event with the INPUT_METHOD key goes straight to the
		// listener, not through EventHub, so only this activity reacts to it.
		inputMethodListener.handleEvent(EventType.EVENT_SETTINGS_CHANGED, properties);

		// The decoded screen updates redraw the view; a new screen bitmap replaces the shown one.
		session.setListener(clientView::postInvalidate);
		// frameListener receives the frame callbacks; the lambda above only schedules a redraw of
		// clientView.
		session.setClientView(frameListener);

		keyListener = new RemoteKeyListener(clientView);
		// Both depend on clientView, so they are built here after it exists and released in
		// onDestroy.
		trackballHandler = new TouchHandler(clientView, session.getMouseHandler());

		// Soft keyboard and special keyboard type on the partner's keyboard.
		KeyboardHandler keyboard = session.getKeyboardHandler();
		TVDummyKeyboardInputView keyboardEdit = (TVDummyKeyboardInputView) findViewById(ViewIds.DummyKeyboardEdit);
		if (keyboardEdit != null)
		{
			keyboardEdit.setActivity(this);
			// The hidden input field and the special keyboard share one KeyboardHandler, so both
			// send keys the same way.
			keyboardEdit.setKeyListener(keyboard);
		}
		TVSpecialKeyboard specialKeyboard = (TVSpecialKeyboard) findViewById(ViewIds.specialKeyboard);
		if (specialKeyboard != null)
		{
			specialKeyboard.setKeyListener(keyboard);
		}

		// The toolbar state is read again once the view has its size.
		((View) clientView).post(new RefreshClientRunnable2(this));
		// Also true when the keyboard views are absent; they are optional.
		return true;
	}

	private void initToolbar()
	{
		// Each button gets a helper listener built with this activity; setClick logs an id missing
		// from the layout instead of failing.
		setClick(ViewIds.client_button_close, new SessionActionClickListener(this));
		setClick(ViewIds.client_button_hidetoolbar, new ClientClickListener(this));
		setClick(ViewIds.client_button_requestControl, new ClientButtonClickListener(this));
		setClick(ViewIds.client_button_options, new ActionClickListener(this));
		setClick(ViewIds.client_button_ctrl_alt_del, new CtrlAltDelClickListener(this));
		setClick(ViewIds.client_button_next_monitor, new NextMonitorClickListener(this));
		setClick(ViewIds.client_button_keyboard, new KeyboardToggleClickListener(this));
		setClick(ViewIds.client_button_input_method, new InputMethodToggleClickListener(this));
		setClick(ViewIds.client_button_settings, new ConnectionSettingsClickListener(this));
		setClick(ViewIds.client_button_win_ui_control, new ShowUiEventsMenuClickListener(this));

		setClick(ViewIds.extraKeyboard_close, new ExtraKeyboardToggleListener(this));
		setClick(ViewIds.extraKeyboard_Keyboard, new KeyboardToggleClickListener2(this));
		setClick(ViewIds.extraKeyboard_Shift, new ToolbarOption1ClickListener(this));
		setClick(ViewIds.extraKeyboard_Ctrl, new ToolbarOption2ClickListener(this));
		setClick(ViewIds.extraKeyboard_Alt, new ToolbarOption3ClickListener(this));
		setClick(ViewIds.extraKeyboard_WinKey, new ToolbarOption4ClickListener(this));

		// The handle that brings the toolbar back: drag, tap and double tap.
		gestureDetector = new GestureDetector(this, new ToolbarGestureListener(this));
		// The gesture detector is created above, before the handle's touch listener is set.
		View handle = findViewById(ViewIds.session_showtoolbar);
		if (handle != null)
		{
			handle.setOnTouchListener(new TouchForwardListener(this));
		}
	}

	private void setClick(int viewId, View.OnClickListener listener)
	{
		View view = findViewById(viewId);
		if (view != null)
		{
			view.setOnClickListener(listener);
		}
		else
		{
			// Logs the numeric resource id; the remaining buttons are still wired.
			HtmlLogger.error(TAG, "initToolbar(): view not found: " + viewId);
		}
	}

	private void registerListeners()
	{
		// Every listener added here is removed in unregisterListeners, which onDestroy calls.
		EventHub hub = EventHub.getInstance();
		hub.addListener(inputMethodListener, EventType.EVENT_SETTINGS_CHANGED);
		hub.addListener(lowMemoryListener, EventType.EVENT_LOW_ON_MEMORY);
		hub.addListener(keyboardShownListener, EventType.EVENT_SOFT_KEYBOARD_SHOWN);
		hub.addListener(keyboardHiddenListener, EventType.EVENT_SOFT_KEYBOARD_HIDDEN);
		hub.addListener(remoteInfoListener, EventType.EVENT_REMOTE_INFO_RECEIVED);
		hub.addListener(remoteSettingsListener, EventType.EVENT_INPUT_DISABLED);
		hub.addListener(remoteSettingsListener, EventType.EVENT_RESOLUTION_CHANGE);
		hub.addListener(sessionEndListener, EventType.EVENT_SESSION_SHUTDOWN);
	}

	private void unregisterListeners()
	{
		EventHub hub = EventHub.getInstance();
		hub.removeListener(inputMethodListener);
		hub.removeListener(lowMemoryListener);
		hub.removeListener(keyboardShownListener);
		hub.removeListener(keyboardHiddenListener);
		hub.removeListener(remoteInfoListener);
		hub.removeListener(remoteSettingsListener);
		hub.removeListener(sessionEndListener);
	}

	/**
	 * Brings the toolbar in line with the session: finishes when the session has ended, shows only
	 * the buttons the partner supports and picks the next monitor.
	 */
	void refreshClient()
	{
		// No session, or one of another type, means the session ended; the isFinishing check keeps
		// repeated events from calling finish twice.
		SessionHandler session = SessionManager.getSession();
		if (!(session instanceof RemoteControlSession))
		{
			HtmlLogger.info(TAG, "refreshClient(): session ended");
			if (!isFinishing())
			{
				finish();
			}
			return;
		}

		RemoteSettings rs = session.getRemoteSettings();
		SessionInfo si = session.getSessionInfo();
		if (rs == null || si == null)
		{
			HtmlLogger.error(TAG, "refreshClient(): rs or ri null");
			return;
		}

		// Picks the monitor after the current one, wrapping around. Example: 3 monitors with
		// current 2 give (2 + 1) % 3 = 0; with one or no monitor the value is 0.
		int monitorCount = rs.getMonitorCount();
		currentMonitor = monitorCount > 1 ? (rs.getCurrentMonitor() + 1) % monitorCount : 0;
		selectedMonitor = currentMonitor;

		// Hidden buttons are GONE, not INVISIBLE, so they take no space in the toolbar.
		setVisible(ViewIds.client_button_next_monitor, monitorCount > 1);
		setVisible(ViewIds.client_button_win_ui_control, si.usedUiControlEvents != 0);
		setVisible(ViewIds.client_button_input_method, si.supportsModernProtocol);
		// The request-control button shows only while input is not allowed.
		setVisible(ViewIds.client_button_requestControl, !rs.isInputAllowed());

		View ctrlAltDel = findViewById(ViewIds.client_button_ctrl_alt_del);
		if (ctrlAltDel != null)
		{
			ctrlAltDel.setEnabled(si.canCtrlAltDel);
		}

		// The button shows the input method that a tap switches to.
		ImageView inputMethodButton = (ImageView) findViewById(ViewIds.client_button_input_method);
		if (inputMethodButton != null)
		{
			inputMethodButton.setImageResource(rs.getInputMethod() == InputMethod.Mouse ? Drawable2.stoolbar_im_touch : Drawable2.stoolbar_im_mouse);
		}

		ImageView closeButton = (ImageView) findViewById(ViewIds.client_button_close);
		if (closeButton != null)
		{
			closeButton.setImageResource(si.autoLock ? Drawable2.stoolbar_close_lock : Drawable2.stoolbar_close);
		}

		// A new remote resolution has to reach the view.
		if (clientView != null)
		{
			ScreenResolution resolution = rs.getCurrentResolution();
			SourceSize shown = clientView.getDimensionBitmap();
			// A change in width or height posts a ClientUpdateRunnable to the view's queue, so it
			// runs on the UI thread after this call returns.
			if (resolution != null && (resolution.width != shown.getWidth() || resolution.height != shown.getHeight()))
			{
				((View) clientView).post(new ClientUpdateRunnable(this));
			}
		}
	}

	private void setVisible(int viewId, boolean visible)
	{
		View view = findViewById(viewId);
		if (view != null)
		{
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Hands the session's current resolution to the view.
	 */
	void updateClient()
	{
		SessionHandler session = SessionManager.getSession();
		// Waits until the view has a size object, which initClientView sets; setRemoteSession
		// comes before fitToScreen so the fit uses the session just handed over.
		if (session instanceof RemoteControlSession && clientView != null && clientView.getViewDimension() != null)
		{
			clientView.setRemoteSession((RemoteControlSession) session);
			clientView.fitToScreen();
		}
	}

	/**
	 * The hide-toolbar button: the toolbar slides down and the handle appears.
	 */
	void handleClick()
	{
		// Cleared before the animation starts, so the toolbar counts as not requested while it
		// slides away.
		toolbarRequested = false;
		// The result is used without a null check, so toolbar_default must be in the layout.
		View toolbar = findViewById(ViewIds.toolbar_default);
		Animation animation = AnimationUtils.loadAnimation(this, AnimationResources.slide_toolbar_default_down);
		animation.setAnimationListener(toolbarDownListener);
		toolbar.startAnimation(animation);
	}

	/**
	 * The request-control button of a session without input rights.
	 */
	void handleButtonClick()
	{
		SessionHandler session = SessionManager.getSession();
		// Without a RemoteControlSession the click is only logged.
		if (session instanceof RemoteControlSession)
		{
			((RemoteControlSession) session).requestControl();
		}
		else
		{
			HtmlLogger.error(TAG, "handleButtonClick(): no remote control session");
		}
	}

	/**
	 * The options button opens the in-session settings.
	 */
	void onActionButtonClicked()
	{
		startActivity(new Intent(this, SessionSettingsActivity.class));
	}

	/**
	 * Shows the help of the current input method, with its check box.
	 */
	void showInputMethodHint()
	{
		Intent intent = new Intent(this, ShowHelpActivity.class);
		intent.putExtra("KEY_SHOW_CONTROL", true);
		startActivity(intent);
	}

	/**
	 * Touch input needs the remote screen to fit the local one.
	 */
	void applyFittingResolution()
	{
		SessionHandler session = SessionManager.getSession();
		// Does nothing when there is no session or no settings.
		RemoteSettings rs = session != null ? session.getRemoteSettings() : null;
		if (rs != null)
		{
			rs.findBestFitResolutionAndApply();
		}
	}

	/**
	 * Hides the status bar content on API level 14 and above.
	 */
	void updateSystemUi()
	{
		// LOW_PROFILE dims the system bars rather than hiding them; onResume only calls this from
		// API 14, where the flag exists.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}

	/**
	 * Asks before the partner's computer is restarted; RebootDialogListener sends the reboot.
	 */
	void rebootRemote()
	{
		DialogBuilder builder = ActivityManager2.getInstance().getDialog();
		DialogCallback dca = builder.setPositiveButton();
		dca.onToggle(true);
		dca.onSelectItem(StringResources.message_RemoteRebootConfirmation_Title);
		dca.onSetProgress(StringResources.message_RemoteRebootConfirmation);
		dca.onSetMax(StringResources.yes);
		dca.onSetStyle(StringResources.no);
		// The name "rebootDialogPositive" must match the public field of that name; only the
		// Positive button gets a listener here.
		builder.addClickListener(this, new TVDialogListenerMetaData("rebootDialogPositive", dca.getResultCode(), TVDialogListenerMetaData.Button.Positive));
		builder.dismissByType(dca.getResultCode());
		// Kept so onDestroy can call onConfirm on it if the screen goes away while the dialog is
		// open.
		pendingDialog = dca;
		dca.onDismiss();
	}

	/**
	 * Asks before the session is ended; EndSessionDialogListener ends it.
	 */
	private void showEndSessionDialog()
	{
		DialogBuilder builder = ActivityManager2.getInstance().getDialog();
		DialogCallback dca = builder.setPositiveButton();
		dca.onToggle(true);
		dca.onSelectItem(StringResources.clientDialogQuit);
		dca.onSetProgress(StringResources.closeConnection_Text);
		dca.onSetMax(StringResources.yes);
		dca.onSetStyle(StringResources.no);
		builder.addClickListener(this, new TVDialogListenerMetaData("endSessionDialogPositive", dca.getResultCode(), TVDialogListenerMetaData.Button.Positive));
		// Unlike rebootRemote, both buttons get listeners here and no dismissByType call is made.
		builder.addClickListener(this, new TVDialogListenerMetaData("endSessionDialogNegative", dca.getResultCode(), TVDialogListenerMetaData.Button.Negative));
		pendingDialog = dca;
		dca.onDismiss();
	}

	void clearPendingDialog()
	{
		pendingDialog = null;
	}

	/**
	 * The low memory warning ends the session once it is confirmed.
	 */
	void finishAfterDialog()
	{
		// The pending dialog is dropped first so onDestroy does not call onConfirm on it.
		clearPendingDialog();
		endedByUser = true;
		finish();
	}

	@Override
	public void onBackPressed()
	{
		// Back never closes the screen directly; it always goes through the end-session dialog.
		showEndSessionDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is left to the activity so it reaches onBackPressed; other keys are consumed only
		// when keyListener handles them, else the default handling runs.
		if (keyCode != KeyEvent.KEYCODE_BACK && keyListener != null && keyListener.onKeyDown(keyCode, event))
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK && keyListener != null && keyListener.onKeyUp(keyCode, event))
		{
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event)
	{
		if (trackballHandler != null)
		{
			// While a handler exists, trackball motion goes to the touch handler built with the
			// session's mouse handler.
			return trackballHandler.handleTouch(event);
		}
		return super.onTrackballEvent(event);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		ActivityManager2.getInstance().activityStarted(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Only RemoteView gets the resume and pause calls; ClientViewBitmap does not.
		if (clientView instanceof RemoteView)
		{
			((RemoteView) clientView).onResume();
		}
		if (Build.VERSION.SDK_INT >= 14)
		{
			updateSystemUi();
		}
		// Called on the UI thread, runOnUiThread runs the refresh at once instead of queuing it.
		runOnUiThread(new RefreshClientRunnable(this));
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (clientView instanceof RemoteView)
		{
			((RemoteView) clientView).onPause();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		ActivityManager2.getInstance().activityStopped(this);
	}

	@Override
	protected void onDestroy()
	{
		// Listeners are removed first so no event reaches the screen while it is torn down.
		unregisterListeners();

		if (pendingDialog != null)
		{
			pendingDialog.onConfirm();
			pendingDialog = null;
		}

		if (trackballHandler != null)
		{
			trackballHandler.release();
			trackballHandler = null;
		}
		keyListener = null;

		if (clientView != null)
		{
			// The clear runnable runs directly, not posted, since onDestroy already runs on the UI
			// thread.
			new ClearViewRunnable(this).run();
			clientView.invalidate2();
		}

		// Leaving the screen (not a re-creation) ends the session.
		if (isFinishing())
		{
			HtmlLogger.info(TAG, "session screen closed, ended by user: " + endedByUser + " " + sessionState);
			// Memory monitoring, turned on in onCreate, stops together with the session.
			MemoryMonitor.getInstance().setMonitoring(false);
			SessionManager.getInstance().endSession();
		}

		// Cleared only if it still points here, so an activity registered later is kept.
		if (ActivityManager2.getInstance().getPendingActivity() == this)
		{
			ActivityManager2.getInstance().setPendingActivity(null);
		}
		super.onDestroy();
	}
}
