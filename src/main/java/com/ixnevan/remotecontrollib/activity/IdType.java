/*
 * Enumerates identifier kinds, with Invalid alongside BuddyId and SessionId.
 */
package com.ixnevan.remotecontrollib.activity;

enum IdType
{
	Invalid, BuddyId, SessionId
}
