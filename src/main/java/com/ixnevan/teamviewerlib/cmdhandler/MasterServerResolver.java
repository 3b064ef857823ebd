/*
 * Singleton that picks a master server from a ring of sixteen host names, starting from a slot
 * tied to the client id, resolving each to an IP and skipping addresses already used until the
 * ring wraps.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.TVApplication;

import android.preference.PreferenceManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class MasterServerResolver {

	private static final MasterServerResolver instance = new MasterServerResolver();

	private final Set usedAddresses;
	private int index = 0;
	private int startIndex = 0;
	private String host;
	
	public static MasterServerResolver getInstance() {
		return instance;
	}

	protected MasterServerResolver() {
		int clientId = Settings2.getInstance().getClientId();
		
		// No client id gives a random slot 0 to 15; otherwise id modulo 16, e.g. id 35 gives start
		// 3, so the first pick is slot 4, host number 5.
		if (clientId == 0)
			startIndex = new Random().nextInt(16);
		else
			startIndex = clientId % 16;
		
		index = startIndex;
		usedAddresses = new HashSet();
		
		selectMaster();
	}

	public String getHost() {
		return host;
	}

	public void selectMaster() {
		do {
			index = (index + 1)%16;
			// A MASTER_SERVER preference, when set, replaces the generated name for every slot.
			host = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance()).getString("MASTER_SERVER", "master" + (index+1) + ".relay-service.example");
			try {
				host = InetAddress.getByName(host).getHostAddress();
			} catch (UnknownHostException e) {
				HtmlLogger
						.error("resolve master", "could not resolve address");
				return;
			}
			if (index == startIndex)
				usedAddresses.clear();
		} while (usedAddresses.contains(host));

		usedAddresses.add(host);
	}
}
