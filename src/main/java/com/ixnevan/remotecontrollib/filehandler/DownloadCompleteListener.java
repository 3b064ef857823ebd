/*
 * Registered by LocalFileHandler for download-completed events; each event calls startDownload2
 * with the last target, which starts the next queued download, so queued downloads run one after
 * another.
 */
package com.ixnevan.remotecontrollib.filehandler;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class DownloadCompleteListener implements EventListener {

	final LocalFileHandler owner;
	
	DownloadCompleteListener(LocalFileHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleEvent(EventType eventType, EventProperties eventProperties) {
		// once a download has completed, start downloading the next directory
        if(owner.downloadTarget != null)
        	owner.startDownload2(owner.downloadTarget);
	}
}
