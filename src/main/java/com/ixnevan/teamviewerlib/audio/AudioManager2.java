/*
 * Runs audio for a session as one lazily created instance that wraps a native audio layer and
 * keeps audio sources in a map keyed by id. Id 1 is the mixed source that Speex participants are
 * added to, and id 2 is the Opus remote-sound source. Incoming multimedia and remote-audio
 * commands reach the handle methods, which create sources, feed data to native code and track who
 * is listening. Stream open and close events store stream ids and drive subscriptions through
 * SessionManager, while outgoing init, adjust, data and noise-gate commands go through the
 * eventSender field. Internal states record what native code last accepted and external states
 * record what playback was requested, and the sync methods bring the internal states back in line
 * with them.
 */
package com.ixnevan.teamviewerlib.audio;

import android.os.Build;

import com.ixnevan.teamviewerlib.AdjustParam;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.CodecParam;
import com.ixnevan.teamviewerlib.CodecParamType;
import com.ixnevan.teamviewerlib.DataParam;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.OptionalValue;
import com.ixnevan.teamviewerlib.RemoteAudioParam;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.StreamParam;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.AudioCodec;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.meeting.DataStream;
import com.ixnevan.teamviewerlib.meeting.DefaultStream;
import com.ixnevan.teamviewerlib.meeting.ParticipantId;
import com.ixnevan.teamviewerlib.meeting.ParticipantManager;
import com.ixnevan.teamviewerlib.meeting.StreamSupport;
import com.ixnevan.teamviewerlib.meeting.StreamType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * All state lives in the one instance from getInstance; only setMuted,
 * updateRemoteAudioSubscription and the body of handleRemoteAudioData lock on it.
 */
public class AudioManager2 {

	/**
	 * Set by getInstance and cleared by destroy, so a later getInstance builds a fresh manager
	 * that registers its listeners again.
	 */
	private static AudioManager2 instance = null;

	/**
	 * Stays null until initNativeAudio loads the library and becomes null again in
	 * shutdownListeners; nearly every native call checks it first and only logs when it is
	 * missing.
	 */
	private NativeAudioInterface nativeInterface = null;

	private AudioState audioState = AudioState.UNKNOWN;
	/**
	 * Internal states mirror the last native call that succeeded or failed; ERROR is set here
	 * whenever a native play or record call returns false.
	 */
	private InternalRecordState internalRecordState = InternalRecordState.UNKNOWN;
	private ExternalRecordState externalRecordState = ExternalRecordState.UNKNOWN;
	/**
	 * External playback is set by playAudio only after a successful start or pause, and
	 * syncExternalPlayback uses it as the target after a pause.
	 */
	private ExternalPlaybackState externalPlaybackState = ExternalPlaybackState.UNKNOWN;
	private PlaybackState internalPlaybackState = PlaybackState.UNKNOWN;
	/**
	 * Tracks playback of the remote-sound source (id 2) apart from the mixed VOIP playback held in
	 * internalPlaybackState.
	 */
	private PlaybackState remoteAudioPlaybackState = PlaybackState.UNKNOWN;

	private VolumeObserver settingsObserver;
	/**
	 * Raw map from boxed Long id to AudioSource, so getAudioSource casts on the way out;
	 * createAudioSource adds entries and removeAudioSource drops them.
	 */
	private final Map audioSources;
	private final Map sourceCache;
	/**
	 * Holds one entry per other participant, keyed by ParticipantId.toLong; handleMMAdjust sets
	 * the listening flag and updateSendAudioState reads every entry.
	 */
	final Map<Long, AudioSourceProperties> participantProperties;
	/**
	 * Default Speex parameters that restartStream sends in a new init command while recording.
	 */
	private final SpeexAudioParams initSender;

	/**
	 * A stream id of 0 means no stream; updateRemoteAudioSubscription and handleRemoteAudioData
	 * both do nothing while this is 0.
	 */
	private int remoteAudioStreamId;
	private boolean remoteAudioSubscribed;
	private int remoteControlStreamId;
	private boolean remoteControlSubscribed;
	/**
	 * Participant that opened the remote-audio control stream; both subscriptions are sent to it,
	 * and handleRemoteAudioData drops data from anyone else.
	 */
	private ParticipantId remoteControlSource;

	/**
	 * Becomes true once handleRemoteAudioInit binds source 2 as the remote-sound source;
	 * subscribing and starting pending playback both require it.
	 */
	private boolean remoteAudioActive;
	/**
	 * Lets initVoip run the native VOIP init only once; it stays false after a failure, so a later
	 * call tries again.
	 */
	private boolean voipInitialized;

	/**
	 * Both subscriptions are wanted only while this is true; it starts true.
	 */
	private boolean sendAudioEnabled;
	private boolean audioMuted;

	/**
	 * Set when a remote-audio subscription is sent, so that playback starts on the first data
	 * packet instead of right away.
	 */
	private boolean remoteAudioPending;

	/**
	 * Sends every outgoing command; shutdownListeners sets it to null.
	 */
	private SessionManager eventSender = SessionManager.getInstance();
	/**
	 * Listener objects are kept in fields so that shutdownListeners can remove the same instances
	 * it registered.
	 */
	private EventListener meetingParticipantAddedListener;
	private EventListener meetingParticipantRemovedListener;
	private EventListener streamOutSubscribedListener;
	private EventListener streamInSubscribedListener;
	private EventListener sessionResumeListener;
	private EventListener sessionPauseListener;

	/**
	 * Private; getInstance is the only way in.
	 */
	private AudioManager2() {
		settingsObserver = new VolumeObserver(this, null);
		audioSources = new HashMap();
		sourceCache = new HashMap();
		participantProperties = new HashMap();

		initSender = new SpeexAudioParams();
		remoteAudioStreamId = 0;
		remoteAudioSubscribed = false;
		remoteControlStreamId = 0;
		remoteControlSubscribed = false;
		remoteControlSource = ParticipantId.NONE;
		remoteAudioActive = false;
		voipInitialized = false;
		sendAudioEnabled = true;
		audioMuted = false;
		remoteAudioPending = false;

		meetingParticipantAddedListener = new ParticipantAddedHandler(this);
		meetingParticipantRemovedListener = new ParticipantRemovedHandler(this);
		streamOutSubscribedListener = new AudioStreamStartedHandler(this);
		streamInSubscribedListener = new AudioStreamEnabledHandler(this);
		sessionResumeListener = new ConnectionReadyHandler(this);
		sessionPauseListener = new ConnectionLostHandler(this);



		HtmlLogger.info("AudioManager", "create");
		setAudioState(AudioState.UNKNOWN);

		// On a device without audio no listeners or observer are registered, and nativeInterface
		// stays null until some init method loads it.
		if (Settings2.getInstance().hasAudio()) {
			// VOIP starts here only when TVApplication asks for it; otherwise handleMMInit calls
			// initVoip when the first Speex init arrives.
			if (TVApplication.shouldInitVoip())
				initVoip();

			// Participant, stream-subscription and session pause/resume events reach the handler
			// objects made above.
			EventHub eventHub = EventHub.getInstance();
			eventHub.addListener(meetingParticipantAddedListener,
					EventType.EVENT_MEETING_PARTICIPANT_ADDED);
			eventHub.addListener(meetingParticipantRemovedListener,
					EventType.EVENT_MEETING_PARTICIPANT_REMOVED);
			eventHub.addListener(streamOutSubscribedListener,
					EventType.EVENT_STREAM_OUT_SUBSCRIBED);
			eventHub.addListener(streamInSubscribedListener,
					EventType.EVENT_STREAM_IN_SUBSCRIBED);
			eventHub.addListener(sessionResumeListener,
					EventType.EVENT_SESSION_RESUME);
			eventHub.addListener(sessionPauseListener,
					EventType.EVENT_SESSION_PAUSE);

			// Seeds properties for the participants already present; the own id is left out, so
			// only other participants' listening flags decide whether recording runs.
			for (ParticipantId participant : ParticipantManager.getInstance().getParticipantIds().getList()) {
				if (!participant.isEqual(SessionManager.ownParticipantId))
					participantProperties.put(Long.valueOf(participant.toLong()),
							new AudioSourceProperties());
			}

			// watch system settings for changes
			TVApplication
					.getInstance()
					.getContentResolver()
					.registerContentObserver(android.provider.Settings.System.CONTENT_URI,
							true, settingsObserver);
		} else
			HtmlLogger
					.error("AudioManager",
							"skipping audio init - sound not supported on this device");
	}

	/**
	 * The first call runs the constructor and with it all the registrations; later calls return
	 * the same object until destroy.
	 */
	public static AudioManager2 getInstance() {
		if (instance == null)
			instance = new AudioManager2();
		return instance;
	}

	/**
	 * Each state setter writes and logs only on a real change, so setting the same state again is
	 * silent.
	 */
	private void setAudioState(AudioState newState) {
		if (newState != audioState) {
			HtmlLogger.info("AudioManager", "new audio state: " + newState);
			audioState = newState;
		}
	}

	private void setExternalPlaybackState(ExternalPlaybackState newState) {
		if (newState != externalPlaybackState) {
			HtmlLogger.info("AudioManager", "new external playback state: "
					+ newState);
			externalPlaybackState = newState;
		}
	}

	private void setExternalRecordState(ExternalRecordState newState) {
		if (newState != externalRecordState) {
			HtmlLogger.info("AudioManager", "new extrenal record state: "
					+ newState);
			externalRecordState = newState;
		}
	}

	private void setInternalPlaybackState(PlaybackState newState) {
		if (newState != internalPlaybackState) {
			HtmlLogger.info("AudioManager", "new internal playback state: "
					+ newState);
			internalPlaybackState = newState;
		}
	}

	private void setInternalRecordState(InternalRecordState newState) {
		if (newState != internalRecordState) {
			HtmlLogger.info("AudioManager", "new internal record state: "
					+ newState);
			internalRecordState = newState;
		}
	}

	/**
	 * The init command carries the sender's codec parameters, added by
	 * SpeexAudioParams.toCommand.
	 */
	private void sendInitCommand(SpeexAudioParams sender) {
		// Sends own codec parameters on the audio default stream.
		HtmlLogger.info("AudioManager", "sending own audio init command");

		Command command = new Command(CommandType.TVCmdMMInit,
				DefaultStream.DefaultStream_Audio);

		// The stream flag is set before the sender's parameters are appended; toCommand's return
		// value replaces the command, so that result is what gets sent.
		command.putShort(StreamParam.StreamFlags, (short) 1);
		command = sender.toCommand(command);

		eventSender.sendCommand(command);
	}

	/**
	 * shutdownListeners stops native audio before the listeners are removed and the instance is
	 * dropped.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.shutdownListeners();
			instance = null;
		}
	}

	private void setRemoteAudioPlaybackState(PlaybackState newState) {
		if (newState != remoteAudioPlaybackState) {
			HtmlLogger.info("AudioManager",
					"new internal ra playback state: " + newState);
			remoteAudioPlaybackState = newState;
		}
	}

	/**
	 * Calls native code only for a real transition: play from PAUSED or UNKNOWN, or pause from
	 * PLAYING. Any other case skips the native call, leaves success false and takes the failure
	 * branch. For example, play while the state is ERROR sets internal and external playback to
	 * ERROR again. With no native interface it returns false and changes nothing.
	 */
	private final boolean startPlayback(boolean play) {
		boolean success = false;

		if (nativeInterface != null) {
			PlaybackState state = getInternalPlaybackState();

			if ((play && state == PlaybackState.PAUSED)
					|| (play && state == PlaybackState.UNKNOWN)
					|| (!play && state == PlaybackState.PLAYING)) {
				success = nativeInterface.playAudio(play);
			}

			if (success) {
				if (play)
					setInternalPlaybackState(PlaybackState.PLAYING);
				else
					setInternalPlaybackState(PlaybackState.PAUSED);
				// After a successful change, peers learn through an adjust message whether audio
				// is now active.
				sendAdjustMessage(play);
			} else {
				setInternalPlaybackState(PlaybackState.ERROR);
				setExternalPlaybackState(ExternalPlaybackState.ERROR);
				HtmlLogger.error("AudioManager", "playAudio set failed");
			}
		}
		return success;
	}

	/**
	 * The already-playing and already-paused checks only log, and the native call is made anyway;
	 * a failed call leaves the remote playback state unchanged.
	 */
	private final boolean playRemoteAudio(boolean play) {
		boolean success = false;

		if (nativeInterface != null) {
			PlaybackState state = getRemoteAudioPlaybackState();

			if (play && state == PlaybackState.PLAYING)
				HtmlLogger.warning("AudioManager", "play internal: already playing");
			else if (!play && state == PlaybackState.PAUSED)
				HtmlLogger.warning("AudioManager", "play internal: already paused");
			success = nativeInterface.playRemoteAudio(play);
			if (success){
				if (play)
					setRemoteAudioPlaybackState(PlaybackState.PLAYING);
				else
					setRemoteAudioPlaybackState(PlaybackState.PAUSED);
			}
		}
		return success;
	}

	/**
	 * No transition check is made here; each call reaches native code, and a failure marks both
	 * record states ERROR.
	 */
	private boolean recordAudio(boolean record) {
		boolean success = false;

		if (nativeInterface != null) {
			success = nativeInterface.recordAudio(record);

			if (success) {
				if (record)
					setInternalRecordState(InternalRecordState.RECORDING);
				else
					setInternalRecordState(InternalRecordState.PAUSED);
			} else {
				setInternalRecordState(InternalRecordState.ERROR);
				setExternalRecordState(ExternalRecordState.ERROR);
				HtmlLogger.warning("AudioManager", "recordAudio set failed");
			}
		}
		return success;
	}

	/**
	 * Goes out on the misc stream; the audio flag is passed in and the video flag is always false.
	 */
	private void sendAdjustMessage(boolean active) {
		Command message = new Command(CommandType.TVCmdMMAdjust,
				DefaultStream.DefaultStream_Misc);

		message.putBoolean(AdjustParam.TVCmdMMAdjustAudioActive, active);
		message.putBoolean(AdjustParam.TVCmdMMAdjustVideoActive, false);

		eventSender.sendCommand(message);
	}

	/**
	 * Acts only on a real change, then re-evaluates the remote-audio subscription, which needs
	 * audio to be unmuted.
	 */
	synchronized void setMuted(boolean muted) {
		if (audioMuted != muted) {
			audioMuted = muted;
			HtmlLogger.info("AudioManager", "mute audio: " + muted);
			updateRemoteAudioSubscription();
		}
	}

	/**
	 * Native shutdown runs first while nativeInterface is still set, because shutdown needs it to
	 * stop audio and to remove source 2. The observer and listeners are unregistered next, then
	 * the maps are cleared and the references dropped.
	 */
	private void shutdownListeners() {
		HtmlLogger.info("AudioManager", "shutdown");
		shutdown();

		TVApplication.getInstance().getContentResolver()
				.unregisterContentObserver(settingsObserver);

		EventHub eventHub = EventHub.getInstance();
		eventHub.removeListener(meetingParticipantAddedListener);
		eventHub.removeListener(meetingParticipantRemovedListener);
		eventHub.removeListener(streamOutSubscribedListener);
		eventHub.removeListener(streamInSubscribedListener);
		eventHub.removeListener(sessionResumeListener);
		eventHub.removeListener(sessionPauseListener);

		audioSources.clear();
		sourceCache.clear();
		participantProperties.clear();
		nativeInterface = null;
		eventSender = null;
	}

	private final PlaybackState getInternalPlaybackState() {
		return internalPlaybackState;
	}

	private final PlaybackState getRemoteAudioPlaybackState() {
		return remoteAudioPlaybackState;
	}

	private final InternalRecordState getInternalRecordState() {
		return internalRecordState;
	}

	/**
	 * While external recording is on, the init command is sent again; otherwise an adjust command
	 * reports whether external playback is PLAYING, and it also carries the stream flag.
	 */
	final void restartStream() {
		if (getExternalRecordState() == ExternalRecordState.RECORDING) {
			sendInitCommand(initSender);
		} else {
			boolean active = getExternalPlaybackState() == ExternalPlaybackState.PLAYING;
			Command message = new Command(CommandType.TVCmdMMAdjust,
					DefaultStream.DefaultStream_Misc);

			if (!active)
				HtmlLogger.error("AudioManager", "restartStream: playback not active");

			message.putBoolean(AdjustParam.TVCmdMMAdjustAudioActive, active);
			message.putBoolean(AdjustParam.TVCmdMMAdjustVideoActive, false);
			message.putShort(StreamParam.StreamFlags, (short) 1);

			eventSender.sendCommand(message);
		}
	}

	/**
	 * Clears both the control and audio stream ids, so updateRemoteAudioSubscription skips until a
	 * new audio stream id is stored.
	 */
	private void resetControlStream() {
		remoteControlStreamId = 0;
		remoteControlSubscribed = false;
		remoteAudioStreamId = 0;
		remoteAudioSubscribed = false;
	}

	/**
	 * A request goes out only when the wanted state differs and a control stream id is known; the
	 * flag changes only when a request is sent, so a later call retries.
	 */
	private void updateRemoteControlSubscription() {
		boolean subscribe = sendAudioEnabled;
		if (subscribe != remoteControlSubscribed) {
			if (remoteControlStreamId != 0) {
				remoteControlSubscribed = subscribe;
				SessionManager.getInstance().sendSubscribeStream(remoteControlSource,
						remoteControlStreamId, subscribe);
			}
		}
	}

	/**
	 * Needs source 2 to exist. The wanted state is sendAudioEnabled and not muted, and a request
	 * is sent only when it differs from the current one, remote audio is active and a stream id is
	 * known. Example: muted becomes true while subscribed, so wanted is false, an unsubscribe is
	 * sent and remote playback pauses at once.
	 */
	private synchronized void updateRemoteAudioSubscription() {
		AudioSource src = getAudioSource(2L);
		if (src != null) {
			boolean subscribe = sendAudioEnabled && !audioMuted;
			if (subscribe != remoteAudioSubscribed && remoteAudioActive && remoteAudioStreamId != 0) {
				subscribe = sendAudioEnabled && !audioMuted;
				remoteAudioSubscribed = subscribe;

				HtmlLogger.info("AudioManager",
						"subscribe ra: " + remoteAudioSubscribed);
				SessionManager.getInstance().sendSubscribeStream(remoteControlSource,
						remoteAudioStreamId, subscribe);

				// A subscribe defers playback to the first data packet, because
				// handleRemoteAudioData checks remoteAudioPending.
				if (subscribe)
					remoteAudioPending = true;
				else
					playRemoteAudio(false);
			} else
				HtmlLogger.error("AudioManager",
						"updateRemoteAudioDataStreamSubscription: skipping state change");
		} else
			HtmlLogger.error("AudioManager", "updateRemoteAudioDataStreamSubscription: src not found");
	}

	/**
	 * mute stays true only if no participant is listening, so an empty map also gives true.
	 * Example: two participants, one listening, gives mute false and so recordAudio(true).
	 * Recording is changed only while external recording is RECORDING, and recordAudio is called
	 * even when the native state already matches.
	 */
	final void updateSendAudioState() {
		boolean mute = true;

		for (Iterator i = participantProperties.values().iterator(); i.hasNext();) {
			AudioSourceProperties source = (AudioSourceProperties) i.next();
			mute = mute && !source.isListening();
		}

		HtmlLogger.info("AudioManager", "updateSendAudioState: all muted : " + mute);

		if ((getExternalRecordState() == ExternalRecordState.RECORDING)) {
			if (mute) {
				HtmlLogger.info("AudioManager", "updateSendAudioState: pause recording - no listeners");
				recordAudio(false);
			} else {
				HtmlLogger.info("AudioManager", "updateSendAudioState: resume recording - listeners");
				recordAudio(true);
			}
		}
	}

	/**
	 * Moves internal playback to the external target, for example external PLAYING with internal
	 * PAUSED calls startPlayback(true). External UNKNOWN or ERROR does nothing.
	 */
	final void syncExternalPlayback() {
		if((getExternalPlaybackState() == ExternalPlaybackState.PLAYING) && (getInternalPlaybackState() != PlaybackState.PLAYING))
			startPlayback(true);
		else if((getExternalPlaybackState() == ExternalPlaybackState.PAUSED) && (getInternalPlaybackState() != PlaybackState.PAUSED) )
			startPlayback(false);
	}

	/**
	 * Remote playback follows the subscription flag instead of an external state: subscribed but
	 * not playing starts it, and unsubscribed while playing pauses it.
	 */
	final void syncRemoteAudioPlayback() {
		if((getRemoteAudioPlaybackState() != PlaybackState.PLAYING) && remoteAudioSubscribed)
			playRemoteAudio(true);
		else if(getRemoteAudioPlaybackState() == PlaybackState.PLAYING && !remoteAudioSubscribed)
			playRemoteAudio(false);
	}

	/**
	 * Pauses the native playback of both sources while the session is paused. The external
	 * states stay, so syncExternalPlayback and syncRemoteAudioPlayback restore them on resume.
	 */
	final void pausePlayback() {
		if (getInternalPlaybackState() == PlaybackState.PLAYING)
			startPlayback(false);
		if (getRemoteAudioPlaybackState() == PlaybackState.PLAYING)
			playRemoteAudio(false);
	}

	/**
	 * Pauses the native recording while the session is paused; updateSendAudioState resumes it.
	 */
	final void pauseRecording() {
		if (getInternalRecordState() == InternalRecordState.RECORDING)
			recordAudio(false);
	}

	/**
	 * Returns true only when this call created the interface; it returns false when one already
	 * exists, on API levels below 9, or when loading the library throws a LinkageError. Callers
	 * check nativeInterface rather than this result.
	 */
	public final boolean initNativeAudio() {
		boolean retVal = false;

		if (nativeInterface == null) {
			if (Build.VERSION.SDK_INT >= 9)
				try {
					nativeInterface = new NativeAudioInterface();
					retVal = true;
				} catch (LinkageError e) {
					HtmlLogger.error("AudioManager", "NativeAudioInterface failed to load native lib!");
					e.printStackTrace();
				}
			else
				HtmlLogger.warning("AudioManager", "skipping loading native audio lib Android >= 2.3 required");
		}
		return retVal;
	}

	/**
	 * Repeated calls after success do nothing and return false. On success the mixed source with
	 * id 1 is created and set as the VOIP source, and external playback is reset to UNKNOWN. The
	 * native init result is returned even if creating the mixer fails.
	 */
	public final boolean initVoip() {
		boolean retVal = false;

		if (nativeInterface == null)
			initNativeAudio();

		if (!voipInitialized && nativeInterface != null) {
			retVal = nativeInterface.initAudioVOIP();

			if (retVal) {
				voipInitialized = true;
				setAudioState(AudioState.INITIALIZED);
				setExternalPlaybackState(ExternalPlaybackState.UNKNOWN);

				AudioSource mixedAudioSource = createAudioSource(1L,
						new MixedAudioParams());

				if (mixedAudioSource != null) {
					HtmlLogger.info("AudioManager", "init audio success");
					setAudioSourceVoip(1L);
				} else
					HtmlLogger.error("AudioManager", "init audio failed - mixer");
			} else {
				HtmlLogger.error("AudioManager", "init audio failed");
				setAudioState(AudioState.ERROR);
			}
		}

		return retVal;
	}

	/**
	 * nativeInterface is kept here; only shutdownListeners clears it. Source 2 is destroyed only
	 * when remote audio was activated.
	 */
	public final boolean shutdown() {
		boolean retVal = false;

		if (nativeInterface != null) {
			retVal = nativeInterface.shutdownAudio();

			if (remoteAudioActive)
				removeAudioSource(2L);

			// The audio state becomes SHUTDOWN or ERROR from the native result, but the record and
			// external playback states below are reset in both cases.
			if (retVal)
				setAudioState(AudioState.SHUTDOWN);
			else {
				HtmlLogger.error("AudioManager", "shutdown audio failed");
				setAudioState(AudioState.ERROR);
			}

			setExternalRecordState(ExternalRecordState.UNKNOWN);
			setInternalRecordState(InternalRecordState.UNKNOWN);
			setExternalPlaybackState(ExternalPlaybackState.UNKNOWN);
		} else
			HtmlLogger.error("AudioManager", "shutDownAudio: interface is null");

		return retVal;
	}

	public final ExternalPlaybackState getExternalPlaybackState() {
		return externalPlaybackState;
	}

	public final ExternalRecordState getExternalRecordState() {
		return externalRecordState;
	}

	/**
	 * The ERROR check only logs and does not block the call; the external state changes only when
	 * startPlayback succeeds.
	 */
	public final boolean playAudio(boolean play) {
		if (getExternalPlaybackState() == ExternalPlaybackState.ERROR)
			HtmlLogger.error("AudioManager", "playAudio: play state invalid");

		boolean success = startPlayback(play);

		if (success && play)
			setExternalPlaybackState(ExternalPlaybackState.PLAYING);
		else if (success && !play)
			setExternalPlaybackState(ExternalPlaybackState.PAUSED);

		return success;
	}

	/**
	 * Loads native audio on demand, then sets up remote sound with the sample rate, bit depth and
	 * channel count from the parameters.
	 */
	public final boolean initRemoteSound(AudioParams params) {
		boolean retVal = false;

		if (nativeInterface == null)
			initNativeAudio();

		if (nativeInterface != null)
			retVal = nativeInterface.initAudioRemoteSound(
					params.sampleRate, params.bitsPerSample,
					params.channels);

		if (retVal) {
			HtmlLogger.info("AudioManager", " remote sound init done");
		} else {
			HtmlLogger.error("AudioManager", "remote sound init failed");
		}

		return retVal;
	}

	/**
	 * The first id must already be in audioSources; handleMMInit passes the mixer id 1 first and
	 * the participant id second.
	 */
	public final boolean addToMixedSource(long sourceId, long mixedSourceId) {
		boolean bRetVal = false;
		AudioSource src = getAudioSource(sourceId);

		if (src != null && nativeInterface != null) {

			bRetVal = nativeInterface.addAudioSourceToMixedSource(sourceId, mixedSourceId);
		} else {
			if (src == null)
				HtmlLogger.error("AudioManager", "addToMixedSource: src not found");
			else if (nativeInterface == null)
				HtmlLogger.error("AudioManager", "addToMixedSource: audio interface is null");
		}

		return bRetVal;
	}

	/**
	 * Hands the registered source's native handle to native code as the VOIP source; initVoip
	 * calls this with the mixer id 1.
	 */
	public final boolean setAudioSourceVoip(long microphoneSourceId) {
		boolean retVal = false;
		AudioSource audioSource = getAudioSource(microphoneSourceId);

		if (audioSource != null && nativeInterface != null) {
			retVal = nativeInterface.setAudioSourceVOIP(audioSource.getNativeHandle());
		} else {
			if (audioSource == null)
				HtmlLogger.error("AudioManager",
						"setAudioSourceVOIP - voip : src not found");
			else if (nativeInterface == null)
				HtmlLogger.error("AudioManager",
						"setAudioSourceVOIP - voip :  audio interface is null");
		}
		return retVal;
	}

	/**
	 * Same as setAudioSourceVoip, for remote sound; handleRemoteAudioInit calls it with id 2.
	 */
	public final boolean setAudioSourceRemoteSound(long remoteSoundSourceId) {
		boolean retVal = false;
		AudioSource audioSource = getAudioSource(remoteSoundSourceId);

		if (audioSource != null && nativeInterface != null) {
			retVal = nativeInterface.setAudioSourceRemoteSound(audioSource.getNativeHandle());
		} else {
			if (audioSource == null)
				HtmlLogger.error("AudioManager", "setAudioSource - rs : src not found");
			else if (nativeInterface == null)
				HtmlLogger.error("AudioManager", "setAudioSource - rs  audio interface is null");
		}

		return retVal;
	}

	/**
	 * Returns null for an unknown id; the key is boxed to Long to match the map entries.
	 */
	public final AudioSource getAudioSource(long id) {
		return (AudioSource) audioSources.get(Long.valueOf(id));
	}

	/**
	 * The order of the checks matters: subclasses are tested before the AudioParams base, which
	 * turns any other non-null parameters into a PCM source. Only null parameters reach the error
	 * branch.
	 */
	public final AudioSource createAudioSource(long sourceId,
			AudioParams params) {
		AudioSource ret = null;

		if (nativeInterface != null) {
			if (params instanceof SpeexAudioParams)
				ret = new SpeexAudioSource(nativeInterface, sourceId, params);
			else if (params instanceof OpusAudioParams)
				ret = new OpusAudioSource(nativeInterface, sourceId, params);
			else if (params instanceof MixedAudioParams)
				ret = new MixedAudioSource(nativeInterface, sourceId, params);
			else if (params instanceof RawAudioParams)
				ret = new RawFileAudioSource(nativeInterface, sourceId, params);
			else if (params instanceof AudioParams)
				ret = new PcmAudioSource(nativeInterface, sourceId, params);
			else {
				HtmlLogger.error("AudioManager", "createAudioSource: unknown params for source:" + sourceId + " " + params);
			}

			// Only a created source is stored, and put replaces any entry with the same id.
			if (ret != null)
				audioSources.put(sourceId, ret);
		} else
			HtmlLogger.error("AudioManager", "createAudioSource: audio interface is null");

		return ret;
	}

	/**
	 * The map entry is removed even when native destroy fails, and the return value is the destroy
	 * result. Ids other than 2 are also detached from mixer 1.
	 */
	public final boolean removeAudioSource(long sourceId) {
		boolean retVal = false;

		if (getAudioSource(sourceId) != null) {
			if (nativeInterface != null) {
				retVal = nativeInterface.destroyAudioSource(sourceId);

				if (!retVal)
					HtmlLogger.error("AudioManager", "removeAudioSourceVOIP: destroy native source failed");

				audioSources.remove(Long.valueOf(sourceId));

				if (sourceId != 2L)
					// --- remove audio src from mixed source
					nativeInterface.removeAudioSourceFromMixedSource(1L, sourceId);
			} else
				HtmlLogger.error("AudioManager", "removeAudioSourceVOIP: audio interface is null");
		} else {
			HtmlLogger.error("AudioManager", "removeAudioSourceVOIP: source not found: "
					+ sourceId);
		}

		return retVal;
	}

	// ************************* STREAMS
	// *****************************************************

	public final void handleStreamClosed(int streamId, StreamType type) {
		HtmlLogger.info("AudioManager", "handle close audio stream: " + streamId);

		// Closing the control stream clears both stream ids; closing the audio stream pauses
		// playback and clears its id, but only if source 2 exists.
		switch (type) {
		case StreamType_RemoteAudioControl:
			resetControlStream();
			break;
		case StreamType_RemoteAudio:
			if (getAudioSource(2L) != null) {
				playRemoteAudio(false);
				remoteAudioSubscribed = false;
				remoteAudioStreamId = 0;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Always returns false, for every stream type.
	 */
	public final boolean handleStreamOpened(DataStream stream) {
		HtmlLogger.info("AudioManager", "handle new audio stream: " + stream.streamId);

		switch (stream.streamType) {
		case StreamType_RemoteAudioControl:
			HtmlLogger.info("AudioManager", "Remote audio control stream registered: "
					+ stream.streamId + " from: " + stream.participant);
			// A new control stream replaces the old one, and the reset also drops any stored audio
			// stream id.
			if (remoteControlStreamId != 0)
				resetControlStream();

			// If the features are unsupported the ids stay cleared, so no subscription is sent.
			if (StreamSupport.isSupported(stream.streamType, stream.requiredFeatures)) {
				remoteControlStreamId = stream.streamId;
				remoteControlSource = stream.participant;
				updateRemoteControlSubscription();
			} else
				HtmlLogger.error("AudioManager", "!!! requested stream features not supported - please update App !!!");
			break;
		case StreamType_RemoteAudio:
			HtmlLogger.info("AudioManager", "Remote audio data stream registered: "
					+ stream.streamId + " from: " + stream.participant);

			if (StreamSupport.isSupported(stream.streamType, stream.requiredFeatures)) {
				// Only the id is stored here; subscribing also needs source 2 and
				// remoteAudioActive from handleRemoteAudioInit, which calls
				// updateRemoteAudioSubscription again, so either arrival order ends with one
				// subscribe.
				remoteAudioStreamId = stream.streamId;
				updateRemoteAudioSubscription();
			} else
				HtmlLogger.error("AudioManager", "!!! requested stream features not supported - please update App !!!");
			break;
		default:
			break;
		}

		return false;
	}

	// ************************* DATA HANDLING
	// *****************************************************

	void sendAudioData(byte[] byteArray2) {
		// Audio is sent only while native recording is on and a command handler exists; empty
		// buffers are dropped.
		if ((getInternalRecordState() == InternalRecordState.RECORDING) && eventSender.hasCommandHandler()) {
			if (byteArray2.length > 0) {
				Command message = new Command(CommandType.TVCmdMMAudData, DefaultStream.DefaultStream_Audio);
				message.putBytes(DataParam.TVCmdMMData_data, byteArray2);
				eventSender.sendCommand(message);
			}
		}
	}

	void sendNoiseGateEnable(boolean bEnable) {
		// Uses the same guard as sendAudioData; the command carries no parameters.
		if ((getInternalRecordState() == InternalRecordState.RECORDING) && eventSender.hasCommandHandler()) {
			Command message = new Command(CommandType.TVCmdMMNoiseGateEnable, DefaultStream.DefaultStream_Audio);
			eventSender.sendCommand(message);
		}
	}

	// ********************************* VOIP
	// **********************************************

	public final void handleMMInit(Command params) {
		// The OptionalValue length acts as a presence check; without a sender id nothing is
		// created.
		ParticipantId pid = ParticipantId.NONE;
		AudioCodec codecType = AudioCodec.CodNul;

		OptionalValue<Integer> codec_type = params.getInt(CodecParamType.TVCmdMMChangeCodec_type);
		OptionalValue<byte[]> senderId = params.getBytes(StreamParam.SenderParticipantID);

		if (senderId.length > 0) {
			pid = ParticipantId.fromBytes(senderId.value);

			// A missing codec field leaves CodNul, which reaches the default branch and only logs.
			if (codec_type.length > 0)
				codecType = AudioCodec.fromValue(codec_type.value);

			switch (codecType) {
			case CodAudSpeex:
				// Makes sure the mixer exists first; this does nothing if VOIP is already
				// initialized.
				initVoip();
				SpeexAudioParams speexParams = new SpeexAudioParams(params);

				if (speexParams.isReady()) {
					// The source is keyed by the sender's long id, the same key that
					// handleMMAudioData and handleMMQuit use.
					AudioSource audioSource = createAudioSource(Long.valueOf(pid.toLong()), speexParams);
					if (audioSource != null) {
						if (addToMixedSource(1L, pid.toLong())) {
							HtmlLogger.info("AudioManager", "source added: " + pid.toLong());
							// The first participant added starts playback; later ones find
							// external playback already PLAYING.
							if (getExternalPlaybackState() != ExternalPlaybackState.PLAYING)
								playAudio(true);
						} else
							HtmlLogger.error("AudioManager", "handleMMInit: source added failed: " + pid.toLong());
					} else
						HtmlLogger.error("AudioManager", "handleMMInit: createAudioSource failed");
				}
				break;
			default:
				HtmlLogger.error("AudioManager", "handleMMInit : codec not implemented " + codecType);

			}
		} else
			HtmlLogger.error("AudioManager", "handleMMInit: sender pid missing");
	}

	public final void handleMMAdjust(Command params) {
		HtmlLogger.info("AudioManager", "mm adjust received");
		ParticipantId pid = ParticipantId.NONE;

		OptionalValue<byte[]> senderId = params.getBytes(StreamParam.SenderParticipantID);

		if (senderId.length > 0) {
			pid = ParticipantId.fromBytes(senderId.value);

			OptionalValue audioActive = params
					.getBoolean(AdjustParam.TVCmdMMAdjustAudioActive);
			// Adjust messages from the own participant are ignored, and an unknown participant
			// only logs.
			if ((audioActive.length > 0) && !pid.isEqual(SessionManager.ownParticipantId)) {
				AudioSourceProperties properties = participantProperties.get(Long.valueOf(pid.toLong()));

				if (properties != null) {
					// Changing one listener's flag can pause or resume own recording through
					// updateSendAudioState.
					properties.setListening(((Boolean) audioActive.value).booleanValue());
					updateSendAudioState();
				} else
					HtmlLogger.error("AudioManager", "handleMMAdjust source properties not found");
			}
		} else
			HtmlLogger.error("AudioManager", "handleMMAudioData: sender pid missing");
	}

	public final void handleMMAudioData(Command params) {
		ParticipantId pid = ParticipantId.NONE;
		OptionalValue<byte[]> senderId = params.getBytes(StreamParam.SenderParticipantID);

		if (senderId.length > 0) {
			pid = ParticipantId.fromBytes(senderId.value);

			OptionalValue<byte[]> dataField = params.getBytes(DataParam.TVCmdMMData_data);
			// Empty data is dropped; non-empty data goes to native code under the sender id,
			// whether or not a source was created for it.
			if (dataField.length > 0) {
				if (nativeInterface != null)
					nativeInterface.updateAudioSourceVOIP(Long.valueOf(pid.toLong()),
							dataField.value);
			}
		} else
			HtmlLogger.error("AudioManager", "handleMMAudioData: sender pid missing");
	}

	public final void handleNoiseGateEnable(Command params) {
		ParticipantId pid = ParticipantId.NONE;

		OptionalValue<byte[]> senderId = params.getBytes(StreamParam.SenderParticipantID);
		if (senderId.length > 0) {
			pid = ParticipantId.fromBytes(senderId.value);

			if (nativeInterface != null) {
				// The gate is always switched on for the sender; the command carries no enable
				// flag.
				nativeInterface.handleNoiseGate(pid.toLong(), true);
			} else
				HtmlLogger.error("AudioManager", "handleNoiseGateEnable: audio interface is null");
		} else
			HtmlLogger.error("AudioManager", "handleMMAudioData: sender pid missing");
	}

	public final void handleMMQuit(Command params) {
		ParticipantId pid = ParticipantId.NONE;
		OptionalValue<byte[]> senderId = params.getBytes(StreamParam.SenderParticipantID);

		if (senderId.length > 0) {
			pid = ParticipantId.fromBytes(senderId.value);
			// Destroys the sender's source and detaches it from mixer 1.
			removeAudioSource(pid.toLong());
		} else
			HtmlLogger.error("AudioManager", "handleMMQuit: sender pid missing");
	}

	// ************************* REMOTE SOUND
	// *****************************************************

	public final void handleRemoteAudioInit(Command params) {
		ParticipantId senderPid = ParticipantId.NONE;
		int codec = 0;

		OptionalValue<byte[]> senderId = params.getBytes(StreamParam.SenderParticipantID);
		if (senderId.length > 0) {
			senderPid = ParticipantId.fromBytes(senderId.value);

			OptionalValue<Integer> codecBuffer = params
					.getInt(CodecParam.Codec);
			if (codecBuffer.length > 0)
				codec = codecBuffer.value;

			HtmlLogger.info("AudioManager",
					"received init remote audio from: " + senderPid);

			// Only Opus1 is accepted; a missing codec field leaves 0, which is compared like any
			// other value.
			if (codec == AudioCodec.CodAudOpus1.getValue()) {
				OpusAudioParams audioParams = new OpusAudioParams(params);

				// isReady is checked first, so remote sound is not set up from incomplete
				// parameters.
				if (audioParams.isReady() && initRemoteSound(audioParams)) {
					AudioSource audioSrc = createAudioSource(2L, audioParams);
					if (audioSrc != null) {
						HtmlLogger.info("AudioManager", "init audio success");
						// remoteAudioActive is set only when binding succeeds; the subscription
						// update that follows is skipped when it is not active.
						if (setAudioSourceRemoteSound(2L))
							remoteAudioActive = true;
						updateRemoteAudioSubscription();
					} else
						HtmlLogger.error("AudioManager", "init audio src opus failed");
				} else
					HtmlLogger.error("AudioManager", "init remote sound failed ");
			} else
				HtmlLogger.error("AudioManager", "unsupported audio codec requested: "
						+ codec);
		} else
			HtmlLogger.error("AudioManager", "handleRemoteAudioData: sender pid missing");
	}

	public final void handleRemoteAudioData(Command params) {
		// Holds the same lock as setMuted and updateRemoteAudioSubscription, so the pending and
		// subscribed flags do not change while a packet is being handled.
		synchronized (this) {
			ParticipantId senderPid = ParticipantId.NONE;
			int number = 0;

			OptionalValue<byte[]> senderId = params.getBytes(StreamParam.SenderParticipantID);
			if (senderId.length > 0) {
				senderPid = ParticipantId.fromBytes(senderId.value);

				// Only data from the participant of the control stream is accepted; before any
				// control stream, remoteControlSource is NONE.
				if (!senderPid.isEqual(remoteControlSource)) {
					HtmlLogger.error("AudioManager", "skipping remote audio data - wrong source: "
							+ senderPid);
					return;
				}

				OptionalValue<Integer> numberBuffer = params
						.getInt(RemoteAudioParam.Number);
				// A missing number or capture time defaults to 0, and missing data stays null and
				// is passed on to native code as is.
				if (numberBuffer.length > 0)
					number = numberBuffer.value;

				long capTime = 0L;
				OptionalValue<Long> captureTime = params
						.getLong(RemoteAudioParam.CaptureTime);
				if (captureTime.length > 0)
					capTime = captureTime.value;

				byte[] data = null;
				OptionalValue<byte[]> dataField = params.getBytes(RemoteAudioParam.Data);
				if (dataField.length > 0)
					data = dataField.value;

				// Packets are dropped until an audio stream id is stored.
				if (nativeInterface != null && remoteAudioStreamId != 0) {
					boolean result = nativeInterface.updateAudioSourceRemoteSound(2L, number, capTime, data);

					if(!result)
						HtmlLogger.error("AudioManager", "process remote data failed");

					// The first packet after a subscribe starts playback once and clears the flag;
					// later packets only feed data.
					if(remoteAudioPending && remoteAudioActive){
						remoteAudioPending = false;
						playRemoteAudio(true);
					}
				}
			} else
				HtmlLogger.error("AudioManager", "handleRemoteAudioData: sender pid missing");
		}
	}

}
