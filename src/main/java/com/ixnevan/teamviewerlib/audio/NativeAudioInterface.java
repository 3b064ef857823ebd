/*
 * Declares the Java entry points into the native audio library; every method is an instance method
 * that returns a boolean. Sources are made by the create calls, and the add, remove, set, update,
 * noise gate and destroy calls name them by the same long id.
 */
package com.ixnevan.teamviewerlib.audio;

/**
 * The native audio library: sources keyed by id, the VOIP mixer (source 1) and remote sound
 * (source 2), playback and recording. Loading the class fails with a LinkageError when the
 * library is missing; AudioManager2 catches it.
 */
public class NativeAudioInterface {

    static {
        // The static block runs once when the class initialises, so the library is loaded before
        // any native method here can be called.
        System.loadLibrary("nativeaudio");
    }

    public native boolean initAudioVOIP();

    public native boolean initAudioRemoteSound(int sampleRate, int bitsPerSample, int channels);

    public native boolean shutdownAudio();

    public native boolean playAudio(boolean play);

    public native boolean playRemoteAudio(boolean play);

    public native boolean recordAudio(boolean record);

    public native boolean createAudioSourceSpeex(long sourceId, int sampleRate, int bitsPerSample, int framesPerPacket, int reserved, int bitrate, int quality, int complexity, int vbr, int vad, int dtx);

    public native boolean createAudioSourceOpus(long sourceId, int sampleRate, int bitsPerSample, int channels, int framesPerPacket, int frameSize);

    public native boolean createAudioSourceMixed(long sourceId, int sampleRate, int bitsPerSample);

    public native boolean createAudioSourceFile(long sourceId, int sampleRate, int bitsPerSample);

    public native boolean createAudioSourcePCM(long sourceId, int sampleRate, int bitsPerSample);

    public native boolean destroyAudioSource(long sourceId);

    public native boolean addAudioSourceToMixedSource(long sourceId, long mixedSourceId);

    /**
     * Here the mixed source comes first, the reverse of the argument order in
     * addAudioSourceToMixedSource.
     */
    public native boolean removeAudioSourceFromMixedSource(long mixedSourceId, long sourceId);

    public native boolean setAudioSourceVOIP(long handle);

    public native boolean setAudioSourceRemoteSound(long handle);

    public native boolean updateAudioSourceVOIP(long sourceId, byte[] data);

    /**
     * Unlike the VOIP update, this call also passes a packet number and a capture time along with
     * the data.
     */
    public native boolean updateAudioSourceRemoteSound(long sourceId, int number, long captureTime, byte[] data);

    public native boolean handleNoiseGate(long sourceId, boolean enable);
}
