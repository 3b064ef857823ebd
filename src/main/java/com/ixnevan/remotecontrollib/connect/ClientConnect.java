/*
 * Holds the target id, password and optional access params for one remote control session. connect
 * normalises the id, sets the connection status and hands a RemoteSessionLoginData to
 * SessionManager.
 */
package com.ixnevan.remotecontrollib.connect;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.ConnectionManager;
import com.ixnevan.teamviewerlib.cmdhandler.SecureAccessParams;
import com.ixnevan.teamviewerlib.connection.RemoteSessionLoginData;
import com.ixnevan.teamviewerlib.manager.SessionManager;

/**
 * Cleans up the partner ID and starts a new remote control session.
 */
public class ClientConnect {

	/* partner ID */
	private String sessionId;

	/* partner access info, may be null */
	private SecureAccessParams partnerInfo;

	/* partner password, may be empty */
	private String password;

	public ClientConnect(String sessionId, String password) {
		this(sessionId, password, null);
	}
	
	public ClientConnect(String sessionId, String password, SecureAccessParams partnerAccessParams) {

		this.sessionId = sessionId;
		this.partnerInfo = partnerAccessParams;
		this.password = password;
	}

	public void connect() {

		try {
			// Trimming, splitting on single spaces and joining removes every space, e.g. " 123 456
			// 789" becomes "123456789"; the cleaned value replaces the field.
			sessionId = sessionId.trim();
			String[] tmpPartnerID = sessionId.split(" ");

			if (tmpPartnerID.length > 0) {

				StringBuilder tmp = new StringBuilder();

				for (int i = 0; i < tmpPartnerID.length; i++) {
					tmp.append(tmpPartnerID[i]);
				}

				sessionId = tmp.toString();
			}
		} catch (NumberFormatException e) {
			HtmlLogger.error("ClientConnect", "caught NumberFormatException in onConnect(): " + e.getMessage() + " " + sessionId);
		}

		// With access params the status shows the wait-for-accept text; without them any earlier
		// status is reset.
		if (partnerInfo == null) {
			ConnectionManager.getInstance().resetStatus();
		} else {
			ConnectionManager.getInstance().setStatus(StringResources.connectingWaitForAccept);
		}
		// The login data is built after the cleaning, so the session gets the id without spaces.
		final RemoteSessionLoginData dataset = new RemoteSessionLoginData(sessionId, password, partnerInfo);
		SessionManager.getInstance().createSession(dataset);
	}
}
