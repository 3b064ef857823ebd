package com.ixnevan.remotecontrollib.gui.input;

public class FitZoomController extends ZoomPanController {

	/**
	 * With minScale equal to maxScale, clampScale and reset pin every scale to the fit value.
	 */
	@Override
	public void setScrollSpeed(float speed) {
		// the argument is ignored; the scale is fixed to fit the whole frame into the view
		maxScale = minScale = Math.min((float) view.getWidth() / frame.getWidth(), (float) view.getHeight() / frame.getHeight());
	}
}
