package com.ixnevan.teamviewerlib.meeting;

/**
 * Properties of one registered meeting stream, shared by incoming and outgoing streams.
 */
public abstract class DataStream
{
    public int streamId = 0;
    public ParticipantId participant = ParticipantId.NONE;
    public StreamType streamType = StreamType.StreamType_Unknown;
    public CompressionType compression = CompressionType.Compression_None;
    /**
     * True when the outgoing data is compressed; packets then carry flag 4.
     */
    public boolean compressed = false;
    public boolean defaultEnabled = false;
    public boolean isPrivate = false;
    public boolean cached = false;
    public boolean toleratesLoss = false;
    public byte priority = 0;
    public long requiredFeatures = 0;
}
