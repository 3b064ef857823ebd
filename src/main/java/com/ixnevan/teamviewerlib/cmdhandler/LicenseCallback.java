package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * Receives the master's answer to a licence activation (or CONNECTION_ERROR).
 */
public interface LicenseCallback
{
	void onLicenseResponse(String license, String response);
}
