/*
 * Reuses the text-entry row to take a license key, but instead of saving the text it sends it to
 * MasterConnector.activateLicense with LicenseResponseListener as the callback; the
 * move-confirmation path reuses licenseKey and moveLicenseDialogPositive.
 */
package com.ixnevan.commonresourcelib.options;

import android.content.Context;

import com.ixnevan.teamviewerlib.cmdhandler.LicenseCallback;
import com.ixnevan.teamviewerlib.cmdhandler.MasterConnector;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;

public class LicenseActivationOption extends EditTextOption {
	
	public LicenseActivationOption(Context context, int captionRes, String key) {
		super(context, captionRes, key, false);		
	}

	LicenseCallback activationCallback = new LicenseResponseListener(this);
	String licenseKey;

	public DialogButtonListener moveLicenseDialogPositive = new MoveLicenseDialogListener(this);
	
	@Override
	protected void onValueEntered(String text) {
		MasterConnector masterCon = new MasterConnector();
		masterCon.activateLicense(text, true, activationCallback);
	}

}
