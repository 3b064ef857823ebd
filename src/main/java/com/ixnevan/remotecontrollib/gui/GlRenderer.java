/*
 * Renders RemoteView's frames on the GL thread by forwarding surface creation, size changes and
 * each draw step to NativeCompress. On surface creation it records the maximum texture size the GL
 * implementation allows. If the remote screen does not fit in one texture, it asks the remote
 * control session for a fitting resolution. After a frame that follows a render request flagged by
 * renderPending, it posts a UI-thread task that either places the local mouse image or hides it.
 * The renderer and those tasks use the view's package-private fields directly.
 */
package com.ixnevan.remotecontrollib.gui;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.LocalConstraints;
import com.ixnevan.teamviewerlib.NativeCompress;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.gesture.PointerState;
import com.ixnevan.teamviewerlib.gesture.ZoomState;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GlRenderer implements GLSurfaceView.Renderer {

	final RemoteView view;

	GlRenderer(RemoteView remoteView) {
		view = remoteView;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Skipped while zoomState is unset: setControlZoom sets it and invalidate2, also from other
		// threads, clears it, so it is read once. The offsets are negated and truncated to ints for
		// the native renderer.
		view.getDrawingRect(view.mouseRect);
		// Runs before the zoomState check, so cursor hiding is checked even on frames that draw
		// nothing.
		view.hideRemoteCursor2();
		ZoomState zs = view.zoomState;
		if (zs == null) {
			return;
		}
		NativeCompress.OpenGLStep(
				zs.getScale(),
				zs.getTargetScale(),
				(int) -zs.getOffsetX(),
				(int) -zs.getOffsetY());

		// renderPending is set by RenderRequestTask and fitToScreen. Clearing it here makes the
		// mouse update run once per request, not on every frame.
		if(view.renderPending) {
			view.renderPending = false;

			// Read once into a local, because invalidate2 can set the field to null from another
			// thread.
			PointerState mouseCopy = view.mouseState;
			Activity activity = ActivityManager2.getInstance().getActiveActivity();

			if(mouseCopy != null && mouseCopy.isEnabled()) {
				if (activity != null) {
					activity.runOnUiThread(new MouseLayoutUpdateTask(this, mouseCopy));
				}
			}
			else if (activity != null) {
				activity.runOnUiThread(new HideMouseViewTask(this));
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		NativeCompress.OpenGLSurfaceChanged(w, h);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		int[] maxTextureSize = new int[1];
		// GL10.GL_MAX_TEXTURE_SIZE = 3379
		gl.glGetIntegerv(3379, maxTextureSize, 0);
		LocalConstraints local = LocalConstraints.getInstance();
		local.setMaxTextureSize(maxTextureSize[0]);
		if (!local.fitsTexture(view.dimensionBitmap.getWidth(), view.dimensionBitmap.getHeight())) {
			SessionHandler session = SessionManager.getSession();
			if (session instanceof RemoteControlSession) {
				RemoteControlSession rcSession = (RemoteControlSession) session;
				rcSession.findFittingResolution();
			} else {
				HtmlLogger.error("ClientViewOpenGL", "onSurfaceCreated: SessionRemoteControl is null");
			}
		}
		NativeCompress.OpenGLSurfaceCreated();
	}
}
