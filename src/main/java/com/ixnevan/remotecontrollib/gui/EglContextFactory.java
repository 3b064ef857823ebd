/*
 * Creates and destroys the EGL context for RemoteView's GL surface. createContext requests a
 * client-version-2 context that shares with no other context, and logs pending EGL errors before
 * and after. destroyContext treats a context destroyed before RemoteView has seen surfaceDestroyed
 * as the device failing the current quality. In that case it logs this on the UI thread and
 * switches the active remote control session to speed-mode quality settings.
 */
package com.ixnevan.remotecontrollib.gui;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.PerformanceMode;
import com.ixnevan.teamviewerlib.QualitySettings;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class EglContextFactory implements GLSurfaceView.EGLContextFactory {

	final RemoteView view;

	EglContextFactory(RemoteView remoteView) {
		view = remoteView;
	}

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
		// Drains errors left by earlier calls, so the second log reports only what
		// eglCreateContext raised.
		RemoteView.logEglError("Before eglCreateContext", egl);
		// EGL_CONTEXT_CLIENT_VERSION = 12440
		final int[] attrib_list = { 12440, 2, EGL10.EGL_NONE };
		EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
		RemoteView.logEglError("After eglCreateContext", egl);
		return context;
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		egl.eglDestroyContext(display, context);

		// False means RemoteView has not yet received surfaceDestroyed, so the context went away
		// while the surface was still meant to exist.
		if(!view.surfaceDestroyed) {
			Activity activity = ActivityManager2.getInstance().getActiveActivity();
			if (activity != null) {
				activity.runOnUiThread(new EarlyDestroyLogTask(this));
			}

			SessionHandler session = SessionManager.getSession();
			if (session instanceof RemoteControlSession) {
				RemoteControlSession rcSession = (RemoteControlSession) session;
				RemoteSettings settings = rcSession.getRemoteSettings();
				if (settings != null) {
					QualitySettings currentQs = settings.getQualitySettings();
					if (currentQs != null) {
						HtmlLogger.info("ClientViewOpenGL", "change quality: speed");
						// Builds fresh speed-mode settings but carries over the wallpaper and
						// remote-cursor choices from the current ones.
						QualitySettings oldQs = new QualitySettings(PerformanceMode.Speed);
						oldQs.removeWallpaper	= currentQs.removeWallpaper;
						oldQs.showRemoteCursor	= currentQs.showRemoteCursor;
						settings.setQualitySettings(oldQs);
					} else if ( currentQs == null ) {
						HtmlLogger.error("ClientViewOpenGL", "QualitySettings is null!");
					}
				}
			}
		}
	}
}
