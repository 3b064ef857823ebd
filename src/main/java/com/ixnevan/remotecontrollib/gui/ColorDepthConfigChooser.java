/*
 * Chooses an EGL configuration for a GLSurfaceView in two passes. chooseConfig asks EGL how many
 * configurations match configSpec, fetches that many, and hands them to chooseBestConfig.
 * chooseBestConfig returns the first configuration whose depth and stencil sizes are at least the
 * requested ones and whose red, green, blue and alpha sizes equal the requested ones exactly. If
 * none qualifies, it returns the first configuration EGL listed. valueBuffer is scratch shared by
 * every attribute query, so one instance should not be queried from two threads at once.
 */
package com.ixnevan.remotecontrollib.gui;

import android.opengl.GLSurfaceView;

import com.ixnevan.teamviewerlib.HtmlLogger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class ColorDepthConfigChooser implements GLSurfaceView.EGLConfigChooser {

	protected final int redSize;
	protected final int greenSize;
	protected final int blueSize;
	protected final int alphaSize;
	protected final int depthSize;
	protected final int stencilSize;

	/**
	 * Single-slot out-array that getConfigAttrib reuses for every query.
	 */
	private final int[] valueBuffer = new int[1];

	public ColorDepthConfigChooser(int redSize, int greenSize, int blueSize,	int alphaSize, int depthSize, int stencilSize) {
		this.redSize	= redSize;
		this.greenSize	= greenSize;
		this.blueSize	= blueSize;
		this.alphaSize	= alphaSize;
		this.depthSize	= depthSize;
		this.stencilSize= stencilSize;
	}

	/**
	 * Returns the attribute's value, or defaultValue when the EGL query fails. Every caller passes
	 * 0, so a failed query counts as a zero-bit size.
	 */
	private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attrib, int defaultValue) {
		if (egl.eglGetConfigAttrib(display, config, attrib, valueBuffer)) {
			return valueBuffer[0];
		}
		return defaultValue;
	}

	public EGLConfig chooseBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {

		// Fallback when no configuration matches. For the 8,8,8,0,0,0 request made by RemoteView,
		// the depth and stencil test passes for any size. A config with red 8, green 8, blue 8 and
		// alpha 0 is returned, while an 8/8/8/8 one is skipped.
		EGLConfig candidate = configs[0];

		for (EGLConfig config : configs) {
			int d  = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE  , 0);
			int s	= getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
			if ((d >= depthSize) && (s >= stencilSize)) {
				int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
				int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
				int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
				int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
				if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
					return config;
				}
			}
		}

		return candidate;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		final int[] all = new int[1];
		// The first call passes a null array only to learn the number of matches in all[0].
		egl.eglChooseConfig(display, configSpec, null, 0, all);
		final int count = all[0];
		if (count <= 0) {
			HtmlLogger.error("ClientViewOpenGL", "!!! OpenGLES chooseConfig: no matching config found !!! --> Reducing Quality Settings to Speed may work");
			// Thrown when nothing matches, so view setup fails rather than going on without a
			// configuration.
			throw new IllegalArgumentException("No configs match configSpec");
		}
		HtmlLogger.info("ClientViewOpenGL", "Number of possible OpenGLES configurations: "+count);
		final EGLConfig[] configs = new EGLConfig[count];
		egl.eglChooseConfig(display, configSpec, configs, count, all);
		return chooseBestConfig(egl, display, configs);
	}

	/**
	 * Attribute/value pairs terminated by EGL_NONE. Colour sizes here are minimums of 4 bits, so
	 * the exact-size narrowing happens in chooseBestConfig.
	 */
	public static final int[] configSpec = {
		EGL10.EGL_RED_SIZE		, 4,
		EGL10.EGL_GREEN_SIZE   	, 4,
		EGL10.EGL_BLUE_SIZE		, 4,
		12352 /* EGL_RENDERABLE_TYPE */	, 4,
		EGL10.EGL_NONE
	};

}
