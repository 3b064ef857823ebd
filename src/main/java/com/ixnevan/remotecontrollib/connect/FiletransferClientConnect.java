/*
 * File transfer version of ClientConnect. connect strips all spaces from the partner id, resets
 * the connection status and asks SessionManager to create a session from a
 * FiletransferSessionLoginData.
 */
package com.ixnevan.remotecontrollib.connect;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.ConnectionManager;
import com.ixnevan.teamviewerlib.connection.FiletransferSessionLoginData;
import com.ixnevan.teamviewerlib.manager.SessionManager;

public class FiletransferClientConnect {

	/* partner ID */
	private String sessionId;

	/* partner password */
	private String password;

	public FiletransferClientConnect(final String sessionId, final String password) {
		this.sessionId = sessionId;
		this.password = password;
	}

	public void connect() {
		try {
			// Same cleaning as for remote control, e.g. "987 654 321" becomes "987654321", stored
			// back into the field.
			this.sessionId = this.sessionId.trim();
			String[] tmpPartnerID = this.sessionId.split(" ");

			if (tmpPartnerID.length > 0) {
				StringBuilder tmp = new StringBuilder();

				for (int i = 0; i < tmpPartnerID.length; i++) {
					tmp.append(tmpPartnerID[i]);
				}

				this.sessionId = tmp.toString();
			}
		}
		catch (final NumberFormatException e) {
			HtmlLogger.error("FiletransferClientConnect", "caught NumberFormatException in onConnect():" + e.getMessage() + " " + this.sessionId);
		}

		// There are no access params here, so the status is always reset before the session is
		// created.
		ConnectionManager.getInstance().resetStatus();

		final FiletransferSessionLoginData dataset = new FiletransferSessionLoginData(this.sessionId, this.password);
		SessionManager.getInstance().createSession(dataset);
	}
}
