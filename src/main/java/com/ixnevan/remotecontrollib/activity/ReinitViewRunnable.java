/*
 * Rebuilds the client view for the current session and shows the given bitmap in it, optionally
 * resetting the zoom.
 */
package com.ixnevan.remotecontrollib.activity;

import android.graphics.Bitmap;

import com.ixnevan.remotecontrollib.gui.ClientViewBitmap;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.manager.SessionManager;

class ReinitViewRunnable implements Runnable {
    /**
     * When true, the zoom is reset after the view is rebuilt.
     */
    final boolean resetZoom;
    final ClientActivity activity;

    ReinitViewRunnable(ClientActivity clientactivity, Bitmap bitmap, boolean flag1) {
        activity = clientactivity;
        this.bitmap = bitmap;
        resetZoom = flag1;
    }

    final Bitmap bitmap;
    public void run() {
        RemoteControlSession remotecontrolsessionhandler = (RemoteControlSession)SessionManager.getSession();
        // On a null session or a failed initClientView the task logs and returns, leaving
        // viewInitialized unchanged.
        if(remotecontrolsessionhandler == null || !activity.initClientView(remotecontrolsessionhandler)) {
            HtmlLogger.error("TV_ClientActivity", "reinitView(): initClientView failed!");
            return;
        }
        // Only a ClientViewBitmap gets the bitmap; other view types are just reinitialized.
        if(activity.clientView instanceof ClientViewBitmap) {
            ClientViewBitmap clientviewbitmap = (ClientViewBitmap)activity.clientView;
            clientviewbitmap.setImageBitmap(bitmap);
        }
        if(resetZoom)
            activity.clientView.getZoomControl().setZoom(1.0F, 0.0F, 0.0F);
        // The view is marked initialized only after every earlier step has succeeded.
        activity.viewInitialized = true;
    }
}
