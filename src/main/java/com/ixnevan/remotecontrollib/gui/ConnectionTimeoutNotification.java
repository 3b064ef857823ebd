/*
 * Shows and removes one status-bar notification through the application's NotificationManager,
 * always under id 2. A new showNotification therefore replaces the previous one, and
 * hideNotification removes it. Title and message are string resource ids resolved against the
 * application's resources. Tapping the notification opens the given activity class.
 */
package com.ixnevan.remotecontrollib.gui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixnevan.remotecontrollib.Drawable2;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;

public class ConnectionTimeoutNotification {

	/**
	 * Icon and app-name resource ids, fixed when the class loads.
	 */
	private static int notificationIcon	= Drawable2.notification;
	private static int appName			= StringResources.teamviewer;

	public static void hideNotification() {
		NotificationManager notificationManager =
				(NotificationManager) TVApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

		if (notificationManager != null) {
			// Same id 2 that showNotification posts under.
			notificationManager.cancel(2);
		}
		else {
			HtmlLogger.error("ConnectionTimeoutNotification", "showNotification: NotificationManager is NULL");
		}
	}

	public static void showNotification(int title, int message, Class aClass) {
		NotificationManager notificationManager =
					(NotificationManager) TVApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			long when = System.currentTimeMillis();
			Notification notification = new Notification(notificationIcon,
						TVApplication.getInstance().getResources().getString(title),
						when);
			Context context	= TVApplication.getInstance().getApplicationContext();
			String messageString = TVApplication.getInstance().getResources().getString(message);
			Intent intent = new Intent(TVApplication.getInstance(), aClass);
			// Only for MainActivity: FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward
			// and finishes the activities above it, instead of stacking a new one.
			if ( aClass.equals(MainActivity.class) )
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Request code 0 with FLAG_UPDATE_CURRENT: a matching pending intent is reused and its
			// extras are replaced.
			PendingIntent contentIntent = PendingIntent.getActivity(
						TVApplication.getInstance(),
						0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context,
										TVApplication.getInstance().getResources().getString(appName),
										messageString, contentIntent);
			notificationManager.notify(2, notification);
		}
		else {
			HtmlLogger.error("ConnectionTimeoutNotification",
			"showNotification: NotificationManager is NULL");
		}
	}

}
