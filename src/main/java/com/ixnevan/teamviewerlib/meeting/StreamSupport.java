package com.ixnevan.teamviewerlib.meeting;

/**
 * The stream features this client knows, per stream type. Every known type gets the flags of
 * StreamFeatureFlags; StreamType_Unknown gets none.
 */
public final class StreamSupport
{
    public static final StreamSupport INSTANCE = new StreamSupport();

    private final FeatureVector knownFeatures = new FeatureVector();

    private StreamSupport()
    {
        for (StreamType type : StreamType.values())
        {
            if (type != StreamType.StreamType_Unknown)
            {
                knownFeatures.setStreamValue(type, StreamFeatureFlags.featureFlags);
            }
        }
    }

    /**
     * The known features, serialised as FeatureVector does.
     */
    public byte[] getKnownFeatures()
    {
        return knownFeatures.serialize();
    }

    /**
     * True when every feature the stream requires is known for its type.
     */
    public static boolean isSupported(StreamType type, long requiredFeatures)
    {
        if (type == null)
        {
            return false;
        }
        long known = INSTANCE.knownFeatures.getStreamValue(type);
        return (requiredFeatures & ~known) == 0;
    }
}
