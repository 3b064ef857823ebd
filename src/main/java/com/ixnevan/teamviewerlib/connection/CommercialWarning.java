package com.ixnevan.teamviewerlib.connection;

/**
 * Types of commercial usage warnings
 */
public enum CommercialWarning {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal() values.
     */
    Undefined,
    NoWarning,
    CommercialUseSuspected,
    CommercialUseDetected
}
