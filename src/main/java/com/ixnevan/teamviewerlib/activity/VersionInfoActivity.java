/*
 * Shows a read-only preference list with the version, license and own ID, plus the connection
 * type, partner ID and a session duration row while a connection client is active.
 * buildPreferenceScreen fills the screen. When a session has started, it also stores the duration
 * row and a repeating SessionDurationTask on the activity. onStop cancels and clears that task,
 * and onStart builds a new one if the duration row exists. refreshSessionDuration hands its update
 * to the UI thread.
 */
package com.ixnevan.teamviewerlib.activity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.AppSettings;
import com.ixnevan.teamviewerlib.ConnectionClient;
import com.ixnevan.teamviewerlib.SessionManager;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.server.ServerConnection;
import com.ixnevan.teamviewerlib.status.ConnectionStatus;
import com.ixnevan.teamviewerlib.status.OnlineState;
import com.ixnevan.teamviewerlib.util.Util;

public class VersionInfoActivity extends PreferenceActivity {
    /**
     * Repeating task for the duration row. It is null whenever no task is scheduled, and onStart
     * uses that null to avoid scheduling a second task.
     */
    SessionDurationTask durationTimer;
    /**
     * Null unless buildPreferenceScreen found a started session. onStart restarts the timer only
     * when this row exists.
     */
    Preference sessionDurationPref;

    /**
     * Static builder that also writes sessionDurationPref and durationTimer on the given activity.
     * Rows go in a fixed order: version, license, the connection rows, then own ID.
     */
    static PreferenceScreen buildPreferenceScreen(VersionInfoActivity activity) {
        PreferenceScreen screen = activity.getPreferenceManager().createPreferenceScreen(activity);
        Resources res = TVApplication.getInstance().getResources();
        ConnectionClient client = ConnectionClient.getActiveClient();
        PreferenceCategory category = new PreferenceCategory(activity);
        category.setTitle(R.string.options_VersionInfo);
        // An active client switches the category title to connection info. Otherwise it stays as
        // version info.
        if (client != null)
            category.setTitle(R.string.options_ConnectionInfo);
        // The category is added to the screen before any row, so it is already attached to the
        // screen's preference manager when its rows are added to it.
        screen.addPreference(category);

        Preference versionPref = new Preference(activity);
        versionPref.setTitle(R.string.options_Version);
        versionPref.setSummary(AppSettings.getInstance().getVersion());
        category.addPreference(versionPref);

        // Falls back to the free-license string when nothing is stored under LICENSE_NAME.
        String licenseName = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance())
                .getString("LICENSE_NAME", res.getString(R.string.license_Free));
        ServerConnection serverConnection = TVApplication.getInstance().getServerConnection();
        if (serverConnection != null) {
            ConnectionStatus status = serverConnection.getStatus();
            // while online, a known license type replaces the stored license name
            if (status != null && status.getState() == OnlineState.online) {
                AppSettings settings = AppSettings.getInstance();
                int licenseType = settings.getLicenseType();
                // A license type of 0 keeps the stored name even while online.
                if (licenseType != 0)
                    licenseName = LicenseNames.getLicenseName(licenseType, settings.getLicenseFeatures());
            }
        }
        Preference licensePref = new Preference(activity);
        licensePref.setTitle(R.string.license);
        licensePref.setSummary(licenseName);
        category.addPreference(licensePref);

        if (client != null) {
            String connectionType = client.getConnectionType().name();
            Preference connectionTypePref = new Preference(activity);
            connectionTypePref.setTitle(R.string.options_ConnectionType);
            connectionTypePref.setSummary(connectionType);
            category.addPreference(connectionTypePref);

            String partnerId = Util.formatId((long) client.getPartnerId());
            Preference partnerIdPref = new Preference(activity);
            partnerIdPref.setTitle(R.string.options_PartnerID);
            partnerIdPref.setSummary(partnerId);
            category.addPreference(partnerIdPref);

            // Without a recorded session start, no duration row or timer is created here, and
            // onStart will not create one later either.
            if (SessionManager.getInstance().getSessionStart() != null) {
                activity.sessionDurationPref = new Preference(activity);
                activity.sessionDurationPref.setTitle(R.string.options_SessionDuration);
                category.addPreference(activity.sessionDurationPref);
                activity.durationTimer = new SessionDurationTask(activity);
                // The first run comes after 1000 ms, then one every 1000 ms.
                // refreshSessionDuration is also called at once rather than waiting for the first
                // tick.
                Util.timer.schedule(activity.durationTimer, 1000L, 1000L);
                activity.refreshSessionDuration();
            }
        }

        String ownId = Util.formatId((long) AppSettings.getInstance().getOwnId());
        Preference ownIdPref = new Preference(activity);
        ownIdPref.setTitle(R.string.teamViewerID);
        ownIdPref.setSummary(ownId.toString());
        category.addPreference(ownIdPref);
        return screen;
    }

    final void refreshSessionDuration() {
        runOnUiThread(new SessionDurationUpdater(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the UI thread, so runOnUiThread runs the setup immediately instead of
        // queueing it.
        runOnUiThread(new PreferenceScreenSetup(this));
        ListView lv = getListView();
        // Devices other than Samsung get a cache colour hint of 0 and the app background drawable
        // on the list.
        if (!"samsung".equals(Build.BRAND)) {
            lv.setCacheColorHint(0);
            lv.setBackgroundResource(R.drawable.background);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TVApplication.getInstance().activityStarted(this);
        // Restarts the duration timer that onStop cancelled when the screen returns.
        if (sessionDurationPref != null && durationTimer == null
                && SessionManager.getInstance().getSessionStart() != null) {
            // A new task object is built because the previous one was cancelled and dropped in
            // onStop.
            durationTimer = new SessionDurationTask(this);
            Util.timer.schedule(durationTimer, 1000L, 1000L);
            refreshSessionDuration();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        TVApplication.getInstance().activityStopped(this);
        // Cancelling and clearing the field is what lets onStart pass its null check and
        // reschedule.
        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }
    }
}
