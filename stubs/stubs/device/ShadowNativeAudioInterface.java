// Stands in for the device's copy of the app's native audio library "nativeaudio"
// (NativeAudioInterface), which this machine lacks: a Robolectric shadow and a plain stand-in.
// It plays and records nothing and answers every call as a device with working audio does.
package stubs.device;

import com.ixnevan.teamviewerlib.audio.NativeAudioInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeAudioInterface.class, isInAndroidSdk = false)
public class ShadowNativeAudioInterface
{
    /**
     * Robolectric runs this empty body instead of NativeAudioInterface's own static initializer,
     * so none of that class's static set-up happens when it loads.
     */
    @Implementation
    protected static void __staticInitializer__()
    {
    }

    @Implementation
    protected boolean initAudioVOIP()
    {
        return true;
    }

    @Implementation
    protected boolean initAudioRemoteSound(int sampleRate, int bitsPerSample, int channels)
    {
        return true;
    }

    @Implementation
    protected boolean shutdownAudio()
    {
        return true;
    }

    @Implementation
    protected boolean playAudio(boolean play)
    {
        return true;
    }

    @Implementation
    protected boolean playRemoteAudio(boolean play)
    {
        return true;
    }

    @Implementation
    protected boolean recordAudio(boolean record)
    {
        return true;
    }

    @Implementation
    protected boolean createAudioSourceSpeex(long sourceId, int sampleRate, int bitsPerSample, int framesPerPacket, int reserved, int bitrate, int quality, int complexity, int vbr, int vad, int dtx)
    {
        return true;
    }

    @Implementation
    protected boolean createAudioSourceOpus(long sourceId, int sampleRate, int bitsPerSample, int channels, int framesPerPacket, int frameSize)
    {
        return true;
    }

    @Implementation
    protected boolean createAudioSourceMixed(long sourceId, int sampleRate, int bitsPerSample)
    {
        return true;
    }

    @Implementation
    protected boolean createAudioSourceFile(long sourceId, int sampleRate, int bitsPerSample)
    {
        return true;
    }

    @Implementation
    protected boolean createAudioSourcePCM(long sourceId, int sampleRate, int bitsPerSample)
    {
        return true;
    }

    @Implementation
    protected boolean destroyAudioSource(long sourceId)
    {
        return true;
    }

    @Implementation
    protected boolean addAudioSourceToMixedSource(long sourceId, long mixedSourceId)
    {
        return true;
    }

    @Implementation
    protected boolean removeAudioSourceFromMixedSource(long mixedSourceId, long sourceId)
    {
        return true;
    }

    @Implementation
    protected boolean setAudioSourceVOIP(long handle)
    {
        return true;
    }

    @Implementation
    protected boolean setAudioSourceRemoteSound(long handle)
    {
        return true;
    }

    /**
     * The audio data is discarded, and true comes back whatever sourceId is given, even one that
     * was never created or was already destroyed.
     */
    @Implementation
    protected boolean updateAudioSourceVOIP(long sourceId, byte[] data)
    {
        return true;
    }

    @Implementation
    protected boolean updateAudioSourceRemoteSound(long sourceId, int number, long captureTime, byte[] data)
    {
        return true;
    }

    @Implementation
    protected boolean handleNoiseGate(long sourceId, boolean enable)
    {
        return true;
    }
}
