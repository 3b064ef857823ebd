package com.ixnevan.teamviewerlib.audio;

/**
 * One native audio source. The native layer keys each source by its id, so the id is also the
 * handle passed to it. A subclass creates the native source and reports the outcome with setValid.
 */
public abstract class AudioSource {

    private final long sourceId;
    private final AudioParams params;
    private boolean valid = false;

    AudioSource(long sourceId, AudioParams params) {
        this.sourceId = sourceId;
        this.params = params;
    }

    protected final void setValid(boolean valid) {
        this.valid = valid;
    }

    public final boolean isValid() {
        return valid;
    }

    public final long getNativeHandle() {
        return sourceId;
    }

    public final AudioParams getParams() {
        return params;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " id: " + sourceId + " valid: " + valid;
    }
}
