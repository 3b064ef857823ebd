/*
 * Runnable that GlRenderer posts when the mouse state is absent or disabled. It hides the local
 * mouse image with GONE, so the image takes no layout space, and logs when the image view is
 * missing.
 */
package com.ixnevan.remotecontrollib.gui;

import android.view.View;
import android.widget.ImageView;

import com.ixnevan.teamviewerlib.HtmlLogger;

class HideMouseViewTask implements Runnable {

	final GlRenderer renderer;

	HideMouseViewTask(GlRenderer glRenderer) {
		renderer = glRenderer;
	}

	@Override
	public void run() {
		ImageView imageView = renderer.view.mouseView;
		if (imageView != null) {
			imageView.setVisibility(View.GONE);
		}
		else {
			HtmlLogger.error("ClientViewOpenGL", "render: mouseview is null");
    	}
	}

}
