/*
 * Acts as the lazily created singleton that ActivityManager2 uses as its auth dialog, showing or
 * hiding the shared PasswordDialog. The callback and cancel listener stored by setCallbacks are
 * handed to PasswordDialog only when it is made visible. destroy() unregisters the instance and
 * clears both from PasswordDialog.
 */
package com.ixnevan.commonresourcelib.gui.dialogfrag;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.ixnevan.commonresourcelib.gui.PasswordDialog;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.auth.AuthDialog;
import com.ixnevan.teamviewerlib.password.PasswordCallback;

public class PasswordDialogManager implements AuthDialog {

	private static PasswordDialogManager instance = null;

	private PasswordCallback cancelCallbacks;
	private DialogInterface.OnCancelListener cancelListener;

	private PasswordDialogManager() {
		// Creating the instance registers it with ActivityManager2, so getInstance() alone is
		// enough to install it.
		ActivityManager2.getInstance().setAuthDialog(this);
	}

	public static final PasswordDialogManager getInstance() {
		if (instance == null)
			instance = new PasswordDialogManager();
		return instance;
	}

	/**
	 * This logs even when no instance exists; the unregistering and clearing happen only when one
	 * does.
	 */
	public static final void destroy() {

		if (instance != null) {
			ActivityManager2.getInstance().setAuthDialog((AuthDialog)null);
			PasswordDialog pd = PasswordDialog.getInstance();
			pd.setOnCancelListener((DialogInterface.OnCancelListener) null);
			pd.setCallback((PasswordCallback) null);
			instance = null;
		}
		HtmlLogger.info("PasswordDialogManager", "destroyed");
	}

	@Override
	public final void setCallbacks(PasswordCallback cancelCallbacks,
			DialogInterface.OnCancelListener cancelListener) {

		this.cancelCallbacks = cancelCallbacks;
		this.cancelListener = cancelListener;
	}

	@Override
	public final void setDialogVisible(boolean visible) {
		PasswordDialog pwd = PasswordDialog.getInstance();
		if (visible) {
			pwd.setOnCancelListener(cancelListener);
			pwd.setCallback(cancelCallbacks);
			// The resumed activity must be a FragmentActivity, or this cast throws
			// ClassCastException.
			pwd.show((FragmentActivity) ActivityManager2.getInstance()
					.getResumedActivity(), "");
		} else {
			pwd.dismiss();
		}
	}

	@Override
	public void resetCallbacks() {
	  HtmlLogger.info("PasswordDialogManager", "resetCallbacks");
		// The fresh instance made next registers itself again with null callback and listener, so
		// callbacks stored before are dropped.
		PasswordDialogManager.destroy();
		PasswordDialogManager.getInstance();
	}
}
