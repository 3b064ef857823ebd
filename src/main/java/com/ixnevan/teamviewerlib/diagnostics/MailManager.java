/*
 * Builds ACTION_SEND plain-text mail intents addressed to one receiver, often with a zip of log
 * files attached. FileManager first copies the log files to external storage and then zips them;
 * the zip is attached only when it can be read. The crash-log and event-log intents take their
 * receiver, subject and body from string resources, and add the client id and build info from
 * Settings2 to the subject. The connection-log intent zips connection.txt instead. sendEmail hands
 * such an intent to an activity.
 */
package com.ixnevan.teamviewerlib.diagnostics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import com.ixnevan.teamviewerlib.CrashLogs;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class MailManager {
    /**
     * Created on the first getInstance() call and reused after that.
     */
    private static MailManager instance = null;
    private static String logTag = "MailManager";

    public static MailManager getInstance() {
        if (MailManager.instance == null) MailManager.instance = new MailManager();
        return MailManager.instance;
    }

    private MailManager() {
    }

    /**
     * Returns false and shows a long toast when no installed activity handles the send intent, and
     * true once the activity has started. The body is empty, and crash logs are attached through
     * createEmailIntentWithLogs.
     */
    public final boolean sendEmail(Activity activity, String subject, String receiver) {
        Intent mailClientIntent = MailManager.getInstance().createEmailIntentWithLogs(receiver, subject, "", false);
        try {
            activity.startActivity(mailClientIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast toastText = Toast.makeText(TVApplication.getInstance().getApplicationContext(), StringResourceIds.sendEmail_ActivityNotFoundException, Toast.LENGTH_LONG);
            toastText.show();
            return false;
        }
        return true;
    }

	/**
	 * Crash log files are copied to external storage and zipped as files.zip. When zipFiles
	 * returns null, the intent is returned with no attachment.
	 */
	public final Intent createEmailIntentWithLogs(String email, String subject, String text, boolean withLogs) {
		Intent emailIntent = createEmailIntent(email, subject, text);

		List<File> files = FileManager.copyFilesToExternalStorage(CrashLogs.getCrashLogFiles());
		File zipFile = FileManager.zipFiles(files, "files.zip");
		if (zipFile != null) {
			emailIntent = addAttachment(emailIntent, zipFile.getPath());
		} 
		return emailIntent;
	}

	public final Intent createEmailIntent(String email, String subject, String message) {
		// EXTRA_EMAIL takes a String array, so the single receiver is wrapped in a one-element
		// array.
		String[] TO = { email };
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
		return emailIntent;
	}

	/**
	 * Always returns the intent it was given, and that intent may be null. The file is added as a
	 * file Uri only when it is readable. Null input and unreadable files are only logged, so the
	 * caller still gets a usable intent without the attachment.
	 */
	public final Intent addAttachment(Intent emailIntent, String fileNameToAdd) {
		if (emailIntent == null || fileNameToAdd == null) {
			HtmlLogger.error(logTag,"addAttachments: intent or fileNameToAdd are null");
		} else {
			File f = new File(fileNameToAdd);
			if (f.canRead()) {
				emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(f));
			} else {
				HtmlLogger.error(logTag,"addAttachments: " + fileNameToAdd	+ " : file not found");
			}
		}
		return emailIntent;
	}

	public final Intent createCrashLogIntent(Context context) {
		List<String> crashlogFiles = CrashLogs.getCrashLogFiles();
		// Returns null when there are no crash logs or no context. The strings come from
		// TVApplication's resources, not from the context.
		if (crashlogFiles.size() < 1 || context == null) {
			HtmlLogger.error(logTag,"no crashlog found to send");
			return null;
		}

		Settings2 settings = Settings2.getInstance();
		String clientId = String.valueOf(settings.getClientId());
		Resources resources = TVApplication.getInstance().getResources();

		String receiver = resources
				.getString(StringResourceIds.options_CrashLogDefaultReceiver);
		String subject = resources
				.getString(StringResourceIds.options_CrashLogDefaultSubject);
		// For example, client id 12345 and build 678 give "<default subject> (12345) Build: 678".
		subject += " (" + clientId + ") Build: "
				+ String.valueOf(settings.getVersionBuild());
		String text = resources
				.getString(StringResourceIds.options_CrashLogDefaultText);

        Intent emailIntent = createEmailIntent(receiver, subject,
        		text);

		if (emailIntent != null) {
			// The crash log list checked above is copied and zipped as files.zip, in the same way
			// as createEmailIntentWithLogs.
			List<File> files = FileManager.copyFilesToExternalStorage(crashlogFiles);
			File zipFile = FileManager.zipFiles(files, "files.zip");
			if (zipFile != null) {
				emailIntent = addAttachment(emailIntent, zipFile.getPath());
			} 
			if (emailIntent == null) {
				HtmlLogger.error(logTag,"addAttachments failed");
				// The callback comes from the current dialog's setPositiveButton. It receives the
				// no-storage title, text and ok string ids before dismissByType uses its result
				// code and onDismiss is called.
				DialogBuilder dialog = ActivityManager2.getInstance().getDialog();
				DialogCallback params = dialog.setPositiveButton();
				params.onToggle(true);
				params.onSelectItem(StringResourceIds.errorMessage_NoStorageAvailableTitle);
				params.onSetProgress(StringResourceIds.errorMessage_NoStorageAvailableText);
				params.onSetStyle(StringResourceIds.ok);
				dialog.dismissByType(params.getResultCode());
				params.onDismiss();
			}
		} else {
			HtmlLogger.error(logTag,"create mail failed");
		}
		return emailIntent;
	}

	public final Intent createEventLogIntent() {
		Settings2 settings = Settings2.getInstance();
		// A missing Settings2 instance is the only case that returns null here.
		if (settings == null)
			return null;

		String clientId = String.valueOf(settings.getClientId());
		Resources resources = TVApplication.getInstance().getResources();

		String receiver = resources.getString(StringResourceIds.options_EventLogDefaultReceiver);
		String subject = resources.getString(StringResourceIds.options_EventLogDefaultSubject);

		// Unlike the crash log subject, this one uses the version string and has no space after
		// "Build:". Attachments come from createEmailIntentWithLogs, so they are the crash log
		// files in files.zip.
		subject += " (" + clientId + ") Build:" + settings.getVersionString();
		String text = resources.getString(StringResourceIds.options_EventLogEmailText);
		Intent emailIntent = createEmailIntentWithLogs(receiver, subject, text, false);
		return emailIntent;
	}

	public final Intent createConnectionLogIntent() {
		Resources resources = TVApplication.getInstance().getResources();

		// An empty receiver leaves EXTRA_EMAIL with one empty address.
		String receiver = "";
		String subject = resources.getString(StringResourceIds.options_ConnectionLogSubject);
		String text = resources.getString(StringResourceIds.options_ConnectionLogEmailText);
		Intent emailIntent = createEmailIntent(receiver, subject, text);

		List<String> fileNames = new LinkedList<String>();
		fileNames.add("connection.txt");
		List<File> files = FileManager.copyFilesToExternalStorage(fileNames);
		// The zip is named connectionlog.zip, which keeps it apart from the files.zip used by the
		// other intents.
		File zipFile = FileManager.zipFiles(files, "connectionlog.zip");
		if (zipFile != null) {
			emailIntent = addAttachment(emailIntent, zipFile.getPath());
		}
		return emailIntent;
	}
}
