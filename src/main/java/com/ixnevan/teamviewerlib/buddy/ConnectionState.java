/*
 * Enumerates the three connection states, in declaration order offline, connecting, online.
 */
package com.ixnevan.teamviewerlib.buddy;

public enum ConnectionState { offline, connecting, online };
