/*
 * Forwards every click on its view to the activity's handleButtonClick and keeps no state of its
 * own.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

class ClientButtonClickListener implements View.OnClickListener {

	final ClientActivity activity;

	ClientButtonClickListener(ClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleButtonClick();
	}

}
