/*
 * Selects which member list BuddyGroup.getMembers returns: online or offline.
 */
package com.ixnevan.teamviewerlib.buddy;

public enum GroupType { Online, Offline }
