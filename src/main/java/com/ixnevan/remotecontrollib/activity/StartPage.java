/*
 * Enumerates five start-page choices, one of them Default, with no extra data.
 */
package com.ixnevan.remotecontrollib.activity;

public enum StartPage
{
	Default,
	Connect,
	PLLogin,
	PLGroups,
	PLPartner
}
