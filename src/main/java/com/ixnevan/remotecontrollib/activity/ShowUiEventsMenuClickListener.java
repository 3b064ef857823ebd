/*
 * Builds and shows the dialog of Windows UI control events that can be sent to the remote partner.
 * It gets the current session from SessionManager, reads its RemoteSettings and SessionInfo, and
 * adds one option for each event whose bit is set in usedUiControlEvents. Each option listener is
 * given the same RemoteSettings and dialog, so a tap sends that event and closes the dialog.
 * Without a session nothing happens; if the settings or info are missing, it logs an error and
 * shows nothing.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

import com.ixnevan.commonresourcelib.gui.elements.OptionsListView;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.UiControlKey;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.connection.SessionHandler;

class ShowUiEventsMenuClickListener implements View.OnClickListener
{
    /**
     * Also used as the context for the OptionsListView.
     */
    final ClientActivity activity;
    
    ShowUiEventsMenuClickListener(final ClientActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        // The dialog is created and titled before the session is checked, so on the early-exit
        // paths it is built but never shown.
        final DialogCallback dialog = ActivityManager2.getInstance().getDialog().setPositiveButton();
        dialog.setCancelable(true);
        dialog.setTitle(StringResources.IDS_UIEVENT_CTRLEVENTS);
        // The session is fetched again on each click, so the options follow the capabilities that
        // session reports at that moment.
        final SessionHandler session = SessionManager.getSession();
        if (session != null) {
            final RemoteSettings remoteSettings = session.getRemoteSettings();
            final SessionInfo sessionInfo = session.getSessionInfo();
            if (remoteSettings != null && sessionInfo != null) {
                // only offer the UI events the partner supports
                final OptionsListView optionsListView = new OptionsListView(this.activity);
                // Each bit of usedUiControlEvents enables one option, and that option's listener
                // sends the same UiControlKey. With no bits set the dialog still opens with an
                // empty list.
                if ((sessionInfo.usedUiControlEvents & (1 << UiControlKey.START_MENU_CENTER.getValue())) != 0x0) {
                    optionsListView.addItem(StringResources.IDS_UIEVENT_STARTMENU_CENTER, new StartMenuClickListener(this, remoteSettings, dialog));
                }
                // Each check tests one bit. For example, if APPS_BAR.getValue() were 1, the mask
                // would be 1 << 1 = 2, and a usedUiControlEvents value of 6 gives 6 & 2 = 2, which
                // is non-zero, so the option is added.
                if ((sessionInfo.usedUiControlEvents & (1 << UiControlKey.APPS_BAR.getValue())) != 0x0) {
                    optionsListView.addItem(StringResources.IDS_UIEVENT_APPSBAR, new AppsBarClickListener(this, remoteSettings, dialog));
                }
                if ((sessionInfo.usedUiControlEvents & (1 << UiControlKey.APPS_BAR_SECONDARY.getValue())) != 0x0) {
                    optionsListView.addItem(StringResources.IDS_UIEVENT_APPSBAR, new AppsBarSecondaryClickListener(this, remoteSettings, dialog));
                }
                if ((sessionInfo.usedUiControlEvents & (1 << UiControlKey.CHARM_BAR.getValue())) != 0x0) {
                    optionsListView.addItem(StringResources.IDS_UIEVENT_CHARMBAR, new CharmBarClickListener(this, remoteSettings, dialog));
                }
                if ((sessionInfo.usedUiControlEvents & (1 << UiControlKey.SWITCH_APP.getValue())) != 0x0) {
                    optionsListView.addItem(StringResources.IDS_UIEVENT_SWITCHAPP, new SwitchAppClickListener(this, remoteSettings, dialog));
                }
                if ((sessionInfo.usedUiControlEvents & (1 << UiControlKey.SNAP.getValue())) != 0x0) {
                    optionsListView.addItem(StringResources.IDS_UIEVENT_SNAP, new SnapClickListener(this, remoteSettings, dialog));
                }
                if ((sessionInfo.usedUiControlEvents & (1 << UiControlKey.MOVE_MENU.getValue())) != 0x0) {
                    optionsListView.addItem(StringResources.IDS_UIEVENT_MOVEMENU, new MoveMenuClickListener(this, remoteSettings, dialog));
                }
                // Options appear in the order of these checks, not in bit order.
                dialog.setCustomView(optionsListView.getView());
                dialog.show();
                return;
            }
            // Reached when a session exists but its RemoteSettings or SessionInfo is null; no
            // dialog is shown.
            HtmlLogger.error("Connection Settings", "rs or ri null");
        }
    }
}
