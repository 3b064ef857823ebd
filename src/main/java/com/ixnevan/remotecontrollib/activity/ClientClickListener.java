/*
 * Forwards every click on its view to the activity's handleClick and keeps no state of its own.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

class ClientClickListener implements View.OnClickListener {

	final ClientActivity activity;

	ClientClickListener(ClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleClick();
	}

}
