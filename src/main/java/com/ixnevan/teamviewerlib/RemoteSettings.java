/*
 * Holds the display and input state of one remote session and turns changes to it into commands or
 * session-info updates, sent through the session that SessionManager currently returns. The
 * constructor seeds cursor, quality, input method and preferred resolution from shared
 * preferences. The setters for input method and preferred resolution write back to those
 * preferences and dispatch a settings-changed event. Per-monitor data (native resolutions, zoom
 * levels and mouse offsets) is sized by setMonitorCount, which needs to run before the
 * monitor-indexed methods. Resolution lists from the partner feed findBestFit, which scores
 * candidates against the local screen and may apply the winner.
 */
package com.ixnevan.teamviewerlib;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.cmdhandler.ConnectionMode;
import com.ixnevan.teamviewerlib.diagnostics.Tristate;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.gui.DisplayView;
import com.ixnevan.teamviewerlib.input.MouseHandler;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.meeting.CommandSource;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.settings.BlockInputState;
import com.ixnevan.teamviewerlib.settings.InputMethod;
import com.ixnevan.teamviewerlib.settings.PreferredResolution;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RemoteSettings {
	/**
	 * Guarded by synchronizing on the list itself; every method below that reads or writes it does
	 * so, and callers receive copies rather than the list.
	 */
	private List availableResolutions = new ArrayList();
	private ScreenResolution currentResolution = new ScreenResolution();
	private ScreenResolution bestFitResolution = new ScreenResolution();
	private boolean autoLockOnSessionEnd = false;
	private int monitorCount;
	private int currentMonitor;

	/**
	 * After construction this is read and written only inside methods synchronized on this
	 * instance.
	 */
	private BlockInputState inputBlockState;
	/**
	 * Set while input is disallowed, and forces the remote cursor on regardless of the user's
	 * show-cursor choice (see updateRemoteCursorState).
	 */
	private boolean cursorUpdatePending;
	/**
	 * The user's preference for the remote cursor; the value actually sent to the partner lives in
	 * qualitySettings.showRemoteCursor.
	 */
	private boolean showRemoteCursor;
	private InputMethod inputMethod;
	private PreferredResolution preferredResolution;
	private QualitySettings qualitySettings;
	private boolean inputAllowed;
	/**
	 * One entry per monitor, created lazily by setNativeDisplayResolution and null until then.
	 */
	private ScreenResolution[] nativeResolutions;
	private boolean paused;
	/**
	 * Per-monitor pairs of zoom scales indexed by monitor number, kept in step with monitorCount
	 * by setMonitorCount.
	 */
	private List zoomLevels;
	/**
	 * Per-monitor mouse offsets, holding (-1,-1) until changeMonitorZoom stores a real offset for
	 * that monitor.
	 */
	private List monitorOffsets;

	/**
	 * If preferences or resources are unavailable, the cursor stays hidden, quality mode stays
	 * Auto, and input method and preferred resolution stay null. Only a RemoteControl connection
	 * starts with input allowed.
	 */
	public RemoteSettings(ConnectionMode action) {
		inputBlockState = BlockInputState.NotBlocked;
		cursorUpdatePending = false;
		showRemoteCursor = false;
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
		PerformanceMode mode = PerformanceMode.Auto;
		if (pref != null) {
			showRemoteCursor = pref.getBoolean("SHOW_REMOTE_CURSOR", false);
			Resources res = TVApplication.getInstance().getResources();
			if (res != null) {
				mode = QualitySettings.qualityFromString(pref.getString("QUALITY_SETTINGS",
					res.getString(StringResourceIds.options_Automatic)));
				// Small screens ignore the stored input method and resolution preference and
				// always use Mouse and DontChange.
				if (LocalConstraints.getInstance().isLargeScreen()) {
					inputMethod =
						InputMethod.parse(pref.getString("INPUT_METHOD", InputMethod.Mouse.name()));
					preferredResolution =
						PreferredResolution.parse(pref.getString("PREFERRED_RESOLUTION",
							PreferredResolution.DontChange.name()));
				}
				else {
					inputMethod = InputMethod.Mouse;
					preferredResolution = PreferredResolution.DontChange;
				}
			}
		}
		qualitySettings = new QualitySettings(mode);

		if (action == ConnectionMode.RemoteControl) {
			inputAllowed = true;
		}
		else {
			inputAllowed = false;
		}
	}

	/**
	 * Does nothing when the count is unchanged. Otherwise the native resolution array is
	 * reallocated and keeps its leading entries; for example, going from 3 to 2 keeps monitors 0
	 * and 1. Zoom levels and offsets grow by appending defaults. When they are not growing, they
	 * are cleared and rebuilt with defaults, so stored zooms and offsets are lost.
	 */
	public void setMonitorCount(int monitorCount) {
		if (this.monitorCount != monitorCount) {
			// resizing
			this.monitorCount = monitorCount;
			
			// update native resolutions array all already set sizs
			if(nativeResolutions != null){
				ScreenResolution[] oldNRes = nativeResolutions;
				nativeResolutions = new ScreenResolution[monitorCount];
				for(int i=0; i< monitorCount && i < oldNRes.length; i++){
					nativeResolutions[i] = oldNRes[i];
				}
			}
			
			// new zoom level array
			Float[] f = { 1f, 1f };
			if (zoomLevels == null) {
				zoomLevels = new LinkedList();
				for (int i = 0; i < monitorCount; i++) {
					zoomLevels.add(f);
				}
			}
			else {
				int diff = monitorCount - zoomLevels.size();
				if (diff > 0) {
					while (diff > 0) {
						zoomLevels.add(f);
						diff--;
					}
				}
				else {
					zoomLevels.clear();
					for (int i = 0; i < monitorCount; i++) {
						zoomLevels.add(f);
					}
				}
			
			}
			// new monitor offsets list
			if (monitorOffsets == null) {
				monitorOffsets = new LinkedList();
				for (int i = 0; i < monitorCount; i++) {
					monitorOffsets.add(new Point(-1, -1));
				}
			}
			else {
				int diff = monitorCount - monitorOffsets.size();
				if (diff > 0) {
					while (diff > 0) {
						monitorOffsets.add(new Point(-1, -1));
						diff--;
					}
				}
				else {
					monitorOffsets.clear();
					for (int i = 0; i < monitorCount; i++) {
						monitorOffsets.add(new Point(-1, -1));
					}
				}
			}
		}
	}

	/**
	 * A repeated index is logged and ignored without sending. An index at or beyond monitorCount
	 * falls back to 0 after the equality check. For example, with current 0, count 2 and request
	 * 5, the request is reset to 0 and is still sent when the flag is true.
	 */
	public void setCurrentMonitor(int currentMonitor, boolean packetNeedsToBeSend) {
		if (currentMonitor == this.currentMonitor) {
			HtmlLogger.warning("RemoteSettings", "skipping set current monitor - no change");
			return;
		}

		if (currentMonitor >= monitorCount) {
			HtmlLogger.error("RemoteSettings",
				"current monitor is higher than monitor count - switch to primary monitory");
			currentMonitor = 0;
		}

		this.currentMonitor = currentMonitor;
		if (packetNeedsToBeSend) {
			sendMonitorChange();
		}
	}

	/**
	 * Sends the current index. With no session the change is only logged, but the local index has
	 * already been updated by the caller.
	 */
	private void sendMonitorChange() {
		HtmlLogger.info("RemoteSettings", " send change monitor :" + currentMonitor);
		Command msg = new Command(CommandType.TVCmdSelectMonitor, CommandSource.DEFAULT);
		msg.addIntParam(MonitorNumberKey.MonitorNumber, currentMonitor);
		SessionHandler session = SessionManager.getSession();
		if (session != null) {
			session.sendCommand(msg, false);
		}
		else {
			HtmlLogger
				.error("RemoteSettings", "change monitor NOT send because TeamViewerSession is null!");
		}

	}

	public void setCurrentResolution(ScreenResolution input) {
		currentResolution = input;
	}

	/**
	 * The first resolution reported for a monitor is stored as is and triggers a best-fit search.
	 * Later reports matter only when their orientation differs from the stored one. In that case
	 * the stored entry, not the input, is rotated by swapping width and height, keeping depth and
	 * frequency. For example, stored 1920x1080 with input 1080x1920 stores 1080x1920 built from
	 * the old entry, while input 1280x720 changes nothing.
	 */
	public void setNativeDisplayResolution(ScreenResolution input, int monitor) {
		// Sized by monitorCount at first use, so setMonitorCount needs to have run already.
		if (nativeResolutions == null) {
			nativeResolutions = new ScreenResolution[monitorCount];
		}

		if (monitor >= monitorCount) {
			HtmlLogger
				.error("RemoteSettings",
					"setNativeDisplayResolution: current monitor is higher than monitor count - switch to primary monitory");
			monitor = 0;
		}
		ScreenResolution nr = nativeResolutions[monitor];
		if (nr == null) {
			nativeResolutions[monitor] = input;
			findBestFitResolutionAndApply();
		}

		else if ((input.width > input.height && nr.width < nr.height)
			|| (input.width < input.height && nr.width > nr.height)) {
			// update width / height

			ScreenResolution newRes =
				new ScreenResolution(nr.height, nr.width, nr.bitsPerPixel, nr.frequency);
			nativeResolutions[monitor] = newRes;
			findBestFitResolutionAndApply();
		}
	}

	/**
	 * Replaces the settings object and pushes it to the partner through the session info.
	 */
	public void setQualitySettings(QualitySettings settings) {
		qualitySettings = settings;
		sendQualitySettings();
	}

	/**
	 * Sends only when the state differs; an unchanged state is logged and nothing is sent. The
	 * field is updated before sending, so it holds the new state even when no session exists.
	 */
	public synchronized void setInputBlockState(BlockInputState blockState) {
		if (blockState != inputBlockState) {
			inputBlockState = blockState;
			HtmlLogger.info("RemoteSettings", " send block input with: " + blockState);
			Command msg = new Command(CommandType.TVCmdServerInput, CommandSource.DEFAULT);
			msg.addIntParam(InputStateKey.InputState, blockState.getValue());

			SessionHandler session = SessionManager.getSession();
			if (session != null) {
				session.sendCommand(msg, true);
			}
			else {
				HtmlLogger.error("RemoteSettings",
					"block input NOT send because TeamViewerSession is null!");
			}
		}
		else {
			HtmlLogger.info("RemoteSettings", " Block Input not send. State:" + blockState);
		}
	}

	/**
	 * Persists the choice under INPUT_METHOD, the key the constructor reads, and announces that
	 * key through EVENT_SETTINGS_CHANGED.
	 */
	public void setInputMethod(InputMethod input) {
		HtmlLogger.info("RemoteSettings", "New input method: " + input.name());
		inputMethod = input;

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
		if (pref != null) {
			SharedPreferences.Editor edit = pref.edit();
			edit.putString("INPUT_METHOD", input.name());
			// commit writes to storage synchronously before returning.
			edit.commit();
		}
		else {
			HtmlLogger.error("RemoteSettings", "no shared preferences");
		}

		EventProperties payload = new EventProperties();
		payload.putString(EventParamKey.EP_SETTINGS_KEY, "INPUT_METHOD");
		EventHub.getInstance().dispatch(EventType.EVENT_SETTINGS_CHANGED, payload);
	}

	/**
	 * Works like setInputMethod but for the PREFERRED_RESOLUTION key. It does not call
	 * findBestFitResolutionAndApply itself.
	 */
	public void setPreferredResolution(PreferredResolution resolution) {
		HtmlLogger.info("RemoteSettings", "New preferred resolution: " + resolution.name());
		preferredResolution = resolution;

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
		if (pref != null) {
			SharedPreferences.Editor edit = pref.edit();
			edit.putString("PREFERRED_RESOLUTION", resolution.name());
			edit.commit();
		}
		else {
			HtmlLogger.error("RemoteSettings", "no shared preferences");
		}

		EventProperties payload = new EventProperties();
		payload.putString(EventParamKey.EP_SETTINGS_KEY, "PREFERRED_RESOLUTION");
		EventHub.getInstance().dispatch(EventType.EVENT_SETTINGS_CHANGED, payload);
	}

	/**
	 * Cycles to the next monitor. It stores the view's current scale for the current monitor and
	 * saves the mouse offset. It then advances the index with wrap-around (with 2 monitors, 1 goes
	 * to 0) and gives the new monitor the same scale. Finally it restores that monitor's saved
	 * offset and moves the mouse to the origin before notifying the partner.
	 */
	public void changeMonitorZoom(DisplayView displayView) {
		if (zoomLevels == null) {
			HtmlLogger.error("RemoteSettings", "changeMonitor - zoomlevels not setup");
		}
		else {
			Float[] zoomLevel =
				new Float[] { displayView.getZoomState().getScale(), displayView.getZoomState().getScale() };

			zoomLevels.set(currentMonitor, zoomLevel);

			RemoteControlSession remMain =
				(RemoteControlSession) SessionManager.getSession();

			if (remMain != null) {
				MouseHandler mHandler = remMain.getMouseHandler();
				if (mHandler != null) {
					monitorOffsets.set(currentMonitor, new Point(mHandler.getOffset().x, mHandler.getOffset().y));
					currentMonitor++;
					if (currentMonitor >= monitorCount) {
						currentMonitor = 0;
					}
					zoomLevels.set(currentMonitor, zoomLevel);

					mHandler.setOffset((Point) monitorOffsets.get(currentMonitor));
					mHandler.moveTo(0f, 0f);
				}
				// Sent even when no mouse handler exists, in which case the index did not advance.
				sendMonitorChange();
			}
			else {
				HtmlLogger.error("RemoteSettings",
					"change monitor NOT send because SessionRemoteControl is null!");
			}
		}
	}

	/**
	 * Expects entries separated by ';', each parsed by the ScreenResolution string constructor.
	 * The list is replaced under its lock. If parsing an entry throws
	 * ArrayIndexOutOfBoundsException, the entries parsed before it stay and the rest are dropped.
	 */
	public void parseDisplayResolutions(String msgString) {
		ScreenResolution resolution;

		try {
			final String RESOLUTION_SEPARATOR = ";";
			String[] resolutionList = msgString.split(RESOLUTION_SEPARATOR);

			synchronized (availableResolutions) {
				availableResolutions.clear();
				for (int i = 0; i < resolutionList.length; i++) {
					resolution = new ScreenResolution(resolutionList[i]);
					availableResolutions.add(resolution);
				}
			}
		}
		catch (ArrayIndexOutOfBoundsException e) {
			HtmlLogger.info("RemoteSettings", " parseDisplayResolution exception caught: " + msgString);
			e.printStackTrace();
		}
		// Fired after success and after a caught parse failure alike.
		EventHub.getInstance()
			.fire(EventType.EVENT_RESOLUTION_CHANGE);
	}

	public final void setPausedFlag(boolean paused) {
		this.paused = paused;
	}

	public final boolean isInputAllowed() {
		return inputAllowed;
	}

	/**
	 * Sent only while input is allowed; otherwise the event is logged and dropped.
	 */
	public void sendWinUIControlEvent(int event) {
		if (inputAllowed) {
			Command msg = new Command(CommandType.TVCmdUIControlEvent);
			msg.addIntParam(UiControlKey.Events, event);
			SessionHandler session = SessionManager.getSession();
			if (session != null) {
				session.sendCommand(msg, false);
			}
			else {
				HtmlLogger.error("RemoteSettings",
					"WinUIControlEvent NOT send because TeamViewerSession is null!");
			}
		}
		else {
			HtmlLogger.error("RemoteSettings", "sendWinUIControlEvent: input not allowed!");
		}
	}

	/**
	 * Disabling input sets cursorUpdatePending, which forces the remote cursor on; enabling clears
	 * it. Trace with the cursor preference off: disabling makes the sent flag true and sends
	 * session info, and re-enabling makes it false and sends again. The event fires only on an
	 * actual change.
	 */
	public final void setInputAllowed(boolean allowed) {
		if (allowed != this.inputAllowed) {
			cursorUpdatePending = false;
			if (!allowed) {
				cursorUpdatePending = true;
			}
			inputAllowed = allowed;
			updateRemoteCursorState();
			EventHub.getInstance().fire(EventType.EVENT_INPUT_DISABLED);
		}
	}

	/**
	 * Reports the value last pushed to the partner. It may be true because input is disabled, even
	 * when the preference is off.
	 */
	public boolean isCursorShown() {
		return qualitySettings.showRemoteCursor;
	}

	/**
	 * The sent flag is the preference OR the pending flag. Session info is sent when the sent flag
	 * disagrees with the preference or an update is pending.
	 */
	private void updateRemoteCursorState() {
		if (qualitySettings.showRemoteCursor != showRemoteCursor || cursorUpdatePending) {
			qualitySettings.showRemoteCursor = showRemoteCursor || cursorUpdatePending;

			SessionHandler session = SessionManager.getSession();
			if (session != null) {
				session.sendSessionInfo();
			}
			else {
				HtmlLogger.error("RemoteSettings", "updateRemoteCursorState failed");
			}
		}
	}

	/**
	 * Like setInputBlockState, but it only records the state and returns whether it changed,
	 * sending nothing. Both methods lock on this instance, so the check and the write happen
	 * together.
	 */
	public synchronized boolean compareAndSetInputBlockState(BlockInputState inputBlockState) {
		boolean changed = false;
		if (inputBlockState != this.inputBlockState) {
			this.inputBlockState = inputBlockState;
			changed = true;
		}
		return changed;
	}

	/**
	 * Expects "WIDTHxHEIGHT", for example "1280x800"; a string without 'x' or with non-numeric
	 * parts throws before any session check. The new resolution keeps the current bit depth and
	 * frequency. It is applied when the partner's changeability is Yes or Unknown, and only No
	 * shows the unsupported message. With no session, it returns false and logs an error.
	 */
	public boolean setResolution(String resolution) {
		boolean success = false;
		final String RESOLUTION_SEPARATOR = "x";
		String[] resolutionList = resolution.split(RESOLUTION_SEPARATOR);

		int width = Integer.valueOf(resolutionList[0]);
		int height = Integer.valueOf(resolutionList[1]);

		SessionHandler session = SessionManager.getSession();
		if (session != null) {
			SessionInfo info = session.getSessionInfo();
			if (info != null
				&& info.screenResolutionChangeable != Tristate.No) {
				ScreenResolution resolution2change = getCurrentResolution();
				if (resolution2change != null) {
					ScreenResolution newRes =
						new ScreenResolution(width, height, resolution2change.bitsPerPixel,
							resolution2change.frequency);

					HtmlLogger.info("RemoteSettings", "change resolution: " + newRes.toSerializedString());

					newRes.apply(session);
					success = true;
				}
				else {
					HtmlLogger.error("RemoteSettings",
						"change resolution NOT send because DisplayResolution is null!");
				}
			}
			else {
				HtmlLogger.warning("RemoteSettings", "change Resolution not supported by partner");
				TVApplication.showMessage(StringResourceIds.supportedFeatureMessage_NoScreenResChange,
					null);
			}
		}
		if (!success) {
			HtmlLogger.error("RemoteSettings", "setResolution: apply new resolution failed");
		}
		return success;
	}

	public QualitySettings getQualitySettings() {
		return qualitySettings;
	}

	/**
	 * Stores the preference and recomputes the sent cursor flag only when the value changes.
	 */
	public final void setShowRemoteCursor(boolean showRemoteCursor) {
		if (showRemoteCursor != this.showRemoteCursor) {
			this.showRemoteCursor = showRemoteCursor;
			updateRemoteCursorState();
		}
	}

	public void sendQualitySettings() {
		SessionHandler session = SessionManager.getSession();
		if (session != null) {
			session.sendSessionInfo();
		}
		else {
			HtmlLogger.error("RemoteSettings",
				"Quality settings NOT send because TeamViewerSession is null!");
		}
	}

	/**
	 * Sends the new flag to the partner, unlike setAutoLockFlag, which records the value without
	 * sending.
	 */
	public void setAutoLockOnSessionEnd(boolean value) {
		autoLockOnSessionEnd = value;

		Command msg = new Command(CommandType.TVCmdAutoLockWorkstation);
		msg.addBooleanParam(ValueKey.Value, autoLockOnSessionEnd);
		SessionHandler session = SessionManager.getSession();
		if (session != null) {
			session.sendCommand(msg, false);
		}
		else {
			HtmlLogger
				.error("RemoteSettings", "AutoLockOnSessionEnd NOT send because TeamViewerSession is null!");
		}
	}

	public int getMonitorCount() {
		return monitorCount;
	}

	public int getCurrentMonitor() {
		return currentMonitor;
	}

	public void setAutoLockFlag(boolean autoLockOnSessionEnd) {
		this.autoLockOnSessionEnd = autoLockOnSessionEnd;
	}

	public ScreenResolution getCurrentResolution() {
		return currentResolution;
	}

	/**
	 * The command is sent first. The usage statistic is recorded afterwards, and only if the
	 * session has a StatisticManager.
	 */
	public void sendRemoteReboot() {
		HtmlLogger.info("RemoteSettings", " send remote reboot ");
		Command msg = new Command(CommandType.TVCmdRemoteReboot, CommandSource.DEFAULT);
		SessionHandler session = SessionManager.getSession();
		if (session != null) {
			session.sendCommand(msg, true);
			StatisticManager stat = session.getStatistics();
			if (stat != null) {
				stat.setSessionValue(StatisticKey.RemoteRebootUsed, true);
			}
			else {
				HtmlLogger.error("RemoteSettings",
					"remote reboot NOT send because StatisticManager is null!");
			}
		}
		else {
			HtmlLogger.error("RemoteSettings",
				"remote reboot NOT send because TeamViewerSession is null!");
		}
	}

	/**
	 * Follows the same send-then-record order as sendRemoteReboot, flagging CtrlAltDelUsed.
	 */
	public void sendCtrlAltDel() {
		HtmlLogger.info("RemoteSettings", " send ctrl+alt+del: ");
		Command msg = new Command(CommandType.TVCmdCtrlAltDel, CommandSource.DEFAULT);
		SessionHandler session = SessionManager.getSession();
		if (session != null) {
			session.sendCommand(msg, true);
			StatisticManager stat = session.getStatistics();
			if (stat != null) {
				stat.setSessionValue(StatisticKey.CtrlAltDelUsed, true);
			}
			else {
				HtmlLogger.warning("RemoteSettings",
					"ctrl+alt+del statistic NOT set because StatisticManager is null!");
			}
		}
		else {
			HtmlLogger.error("RemoteSettings",
				"ctrl+alt+del NOT send because TeamViewerSession is null!");
		}
	}

	public void sendLockWorkstation() {
		HtmlLogger.info("RemoteSettings", " send lock workstation: ");
		Command msg = new Command(CommandType.TVCmdLockWorkstation);
		SessionHandler session = SessionManager.getSession();
		if (session != null) {
			session.sendCommand(msg, true);
		}
		else {
			HtmlLogger.error("RemoteSettings",
				"lock workstation NOT send because TeamViewerSession is null!");
		}
	}

	public synchronized BlockInputState getInputBlockState() {
		return inputBlockState;
	}

	public void clearResolutions() {
		synchronized (availableResolutions) {
			availableResolutions.clear();
		}
	}

	/**
	 * Returns a snapshot taken under the lock, so callers can iterate while a new partner list
	 * replaces the stored one.
	 */
	public List getResolutionsCopy() {
		synchronized (availableResolutions) {
			return new ArrayList(availableResolutions);
		}
	}

	/**
	 * Built under the lock, so the array size and the entries come from one list state.
	 */
	public CharSequence[] getResolutionNames() {
		synchronized (availableResolutions) {
			CharSequence[] resolutionNames = new CharSequence[availableResolutions.size()];
			for (int i = 0; i < availableResolutions.size(); i++) {
				resolutionNames[i] = ((ScreenResolution) availableResolutions.get(i)).toSizeString();
			}
			return resolutionNames;
		}
	}

	public InputMethod getInputMethod() {
		return inputMethod;
	}

	public PreferredResolution getPreferredResolution() {
		return preferredResolution;
	}

	/**
	 * Null until any native resolution has been reported.
	 */
	public ScreenResolution getNativeResolution() {
		return nativeResolutions != null ? nativeResolutions[currentMonitor] : null;
	}

	/**
	 * Runs only on large screens. A search that rejects candidates narrower than the screen ratio
	 * goes first, and if none remains, any candidate is accepted. The winner is recorded as
	 * bestFitResolution. It is applied only when the preference is BestFit and its size string
	 * differs from the current one.
	 */
	public void findBestFitResolutionAndApply() {
		if (!LocalConstraints.getInstance().isLargeScreen()) {
			HtmlLogger.info("RemoteSettings",
				"findBestFitResolution: It's not a tablet");
			return;
		}

		/*
		 * Find the best-fit resolution:
		 * 
		 * First, iterate over a list of available resolutions and compute differences between
		 * desired resolution (which is 'AutoFit to window size') and the available ones. Then
		 * decide on the resolution with the minimal difference, i.e. the one you need to resize the
		 * remote window the least.
		 */
		ScreenResolution bestFit = findBestFit(true);
		if (bestFit == null) {
			bestFit = findBestFit(false);
		}
		if (bestFit == null) {
			HtmlLogger.error("RemoteSettings", "Could not find a bestfit resolution!");
			return;
		}

		final String newResString = bestFit.toSizeString();

		bestFitResolution = bestFit;
		HtmlLogger.info("RemoteSettings", "Bestfit resolution found! It's " + newResString);

		if (preferredResolution == PreferredResolution.BestFit
			&& !currentResolution.toSizeString().equals(newResString)) {
			setResolution(newResString);
		}
	}

	public ScreenResolution getBestFitResolution() {
		return bestFitResolution;
	}

	/**
	 * Scores each partner resolution against the local screen and returns the one with the lowest
	 * score. It returns null when the list is empty or every entry is skipped. On ties the later
	 * entry wins, because the comparison uses <=.
	 */
	private ScreenResolution findBestFit(boolean exact) {
		LocalConstraints constraints = LocalConstraints.getInstance();

		int screenWidth = constraints.getScreenWidth();
		int screenHeight = constraints.getScreenHeight();

		// Set when the partner's session info reports operating system 14; the loop then skips
		// resolutions with either side below 768.
		boolean androidX86 = false;
		SessionHandler session = SessionManager.getSession();
		if (session != null) {
			SessionInfo info = session.getSessionInfo();
			if (info != null) {
				if (info.operatingSystem == 14) {
					androidX86 = true;
				}
			}
		}
		List resolutionList = getResolutionsCopy();
		if (resolutionList.size() > 0) {
			ScreenResolution firstRes = (ScreenResolution) resolutionList.get(0);
			// The condition holds when either side is square or the orientations differ. For
			// example, local 1280x800 with remote 1024x768 does not swap, but local 800x1280 with
			// the same remote does.
			if ((screenWidth <= screenHeight || firstRes.width <= firstRes.height)
				&& (screenWidth >= screenHeight || firstRes.width >= firstRes.height)) {
				// swap width and height unless the remote orientation matches the local one
				if (!constraints.hasHardwareMenuButton()) {
					Resources resources = TVApplication.getInstance().getResources();
					float density = resources.getDisplayMetrics().density;
					// 48 dp converted to pixels and rounded. With density 2.0 that is 96, so an
					// 800x1280 screen becomes 1376x704.
					int menuHeight = (int) (48.0F * density + 0.5);
					int temp = screenWidth - menuHeight;
					screenWidth = screenHeight + menuHeight;
					screenHeight = temp;
				}
				else {
					int temp = screenWidth;
					screenWidth = screenHeight;
					screenHeight = temp;
				}
			}
		}

		// compute ratio: screen width to screen height
		float screenRatio = (float) ((screenWidth * 1.0) / (screenHeight * 1.0));

		// attempt to find resolution which best fits the screen
		float bestFitDifference = Float.MAX_VALUE;
		ScreenResolution result = null;
		for (int i = 0; i < resolutionList.size(); i++) {
			ScreenResolution currentResolution = (ScreenResolution) resolutionList.get(i);
			float currentWidth = currentResolution.width;
			float currentHeight = currentResolution.height;
			if (androidX86) {
				if (currentHeight < 768f) {
					continue;
				}

				if (currentWidth < 768f) {
					continue;
				}
			}

			// ratio of current resolution to current screen ratio
			// 0f means equal; >0f means the resolution's ratio is larger; <0f means it is smaller
			float currentResolutionRatioDiff = ((currentWidth / currentHeight) - screenRatio);
			if (exact && (currentResolutionRatioDiff < 0f)) {
				// no stretched, just zooming
				continue;
			}

			// ratio of remote screen width to current screen width
			float currentWidthDiff = ((currentWidth / screenWidth) - 1f);

			// ratio of remote screen height to current screen height
			float currentHeightDiff = ((currentHeight / screenHeight) - 1f);

			// compute best fit - candidate has values near 0f
			float currentFitRating =
				currentResolutionRatioDiff * currentResolutionRatioDiff + currentWidthDiff
					* currentWidthDiff + currentHeightDiff * currentHeightDiff;

			// lower is better
			if (currentFitRating <= bestFitDifference) {
				bestFitDifference = currentFitRating;
				result = currentResolution;
			}
		}
		return result;
	}
}
