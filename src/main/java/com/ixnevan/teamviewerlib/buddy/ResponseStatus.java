package com.ixnevan.teamviewerlib.buddy;

/**
 * Outcome of a partner-list command.
 */
public enum ResponseStatus { Ok, Error, Undefined };
