/*
 * Zoom-and-pan viewport whose horizontal scale (getScale) and vertical scale (getTargetScale) are
 * kept apart and clamped separately. Zooming scales both axes and moves the view only as far as
 * needed to keep a stored focus point visible, then clamps the offsets to the scaled frame. In
 * landscape at the session's best-fit resolution, it also stretches any axis that falls short of
 * the view. setViewSize records the focus point, and update re-fits scales and offsets when an
 * observed model changes.
 */
package com.ixnevan.remotecontrollib.gui.input;

import android.content.res.Configuration;
import android.graphics.Point;

import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.ScreenResolution;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.util.Observable;

public class ZoomPanController extends ZoomController {
	/**
	 * Focus point in frame coordinates, written by setViewSize and read by clampOffset.
	 */
	private Point focusPoint = new Point(0, 0);
	/**
	 * Reused result buffer: clampOffset returns this same Point on every call.
	 */
	private Point offset2 = new Point();

	/**
	 * Per axis: if the scaled frame fits in the view, the offset is 0. If the scaled focus is
	 * within half a view of a frame edge, the view is pinned to that edge. Otherwise the current
	 * offset is kept unless the focus falls outside it, in which case the view moves just far
	 * enough to show it. Example: scale 2, frame width 1000, view 400, focus x 500, current offset
	 * 300: (300+400)/2 = 350 < 500, so the offset becomes 1000 - 400 = 600.
	 */
	private Point clampOffset(float scaleFactor, float targetScaleFactor) {
		offset2.x = (int) (focusPoint.x * scaleFactor);
		offset2.y = (int) (focusPoint.y * targetScaleFactor);

		int clientFrameWidth = (int) (frame.getWidth() * scaleFactor);
		int viewableFrameWidth = view.getWidth();
		int targetClientFrameHeight = (int) (frame.getHeight() * targetScaleFactor);
		int viewableFrameHeight = view.getHeight();

		// check horizontal boarders
		if (clientFrameWidth > viewableFrameWidth) {
			if (offset2.x < viewableFrameWidth / 2) {
				offset2.x = 0;
			} else if (offset2.x > clientFrameWidth - viewableFrameWidth / 2) {
				offset2.x = clientFrameWidth - viewableFrameWidth;
			} else {
				int currentFrameOffsetX = (int) transform.getOffsetX();
				float possibleFocus = (currentFrameOffsetX + viewableFrameWidth) / scaleFactor;
				if (possibleFocus < focusPoint.x) {
					int startPoint = (int) (focusPoint.x * scaleFactor);
					if (startPoint + viewableFrameWidth > 0) {
						offset2.x = startPoint - viewableFrameWidth;
					} else {
						offset2.x = 0;
					}
				} else {
					possibleFocus = currentFrameOffsetX / scaleFactor;
					if (possibleFocus > focusPoint.x) {
						int startPoint = (int) (focusPoint.x * scaleFactor);
						// Moving left puts the focus at the left edge, unless the view would then
						// run past the frame's right side.
						if (startPoint + viewableFrameWidth <= clientFrameWidth) {
							offset2.x = startPoint;
						} else {
							offset2.x = clientFrameWidth - viewableFrameWidth;
						}
					}
					else {
						offset2.x = currentFrameOffsetX;  // keep current X
					}
				}
			}
		} else {
			offset2.x = 0;
		}

		// check vertical boarders
		if (targetClientFrameHeight > viewableFrameHeight) {
			if (offset2.y < viewableFrameHeight / 2) {
				offset2.y = 0;
			} else if (offset2.y > targetClientFrameHeight - viewableFrameHeight / 2) {
				offset2.y = targetClientFrameHeight - viewableFrameHeight;
			} else {
				int currentFrameOffsetY = (int) transform.getOffsetY();
				float possibleFocus = (currentFrameOffsetY + viewableFrameHeight) / targetScaleFactor;
				if (possibleFocus < focusPoint.y) {
					int startPoint = (int) (focusPoint.y * targetScaleFactor);
					if (startPoint + viewableFrameHeight > 0) {
						offset2.y = startPoint - viewableFrameHeight;
					} else {
						offset2.x = 0;
					}
				} else {
					possibleFocus = currentFrameOffsetY / targetScaleFactor;
					if (possibleFocus > focusPoint.y) {
						int startPoint = (int) (focusPoint.y * targetScaleFactor);
						if (startPoint + viewableFrameHeight <= targetClientFrameHeight) {
							offset2.y = startPoint;
						} else {
							offset2.y = targetClientFrameHeight - viewableFrameHeight;
						}
					} else {
						offset2.y = currentFrameOffsetY; // keep current Y
					}
				}
			}
		} else {
			offset2.y = 0;
		}

		return offset2;
	}

	/**
	 * Clamps against the scale already in the transform. It gives 0 when the scaled frame is
	 * narrower than the view or the value is negative, and frame*scale - view when the view would
	 * pass the right edge. Example: frame 1000, scale 2, view 400, value 1700 gives 1600.
	 */
	private float clampX(float value) {
		float offsetX = value;
		float svalue = transform.getScale();
		if (view.getWidth() > (frame.getWidth() * svalue)) {
			offsetX = 0;
		} else if (offsetX < 0) {
			offsetX = 0;
		} else if (view.getWidth() + offsetX >= frame.getWidth() * svalue) {
			offsetX = frame.getWidth() * svalue - view.getWidth();
		}
		return offsetX;
	}

	/**
	 * Same as clampX for the vertical axis, using getTargetScale.
	 */
	private float clampY(float value) {
		float offsetY = value;
		float svalue = transform.getTargetScale();
		if (view.getHeight() > (frame.getHeight() * svalue)) {
			offsetY = 0;
		} else if (offsetY < 0) {
			offsetY = 0;
		} else if (view.getHeight() + offsetY >= frame.getHeight() * svalue) {
			offsetY = frame.getHeight() * svalue - view.getHeight();
		}
		return offsetY;
	}

	@Override
	public void setPan(float x, float y) {
		float offsetX = clampX(x);
		float offsetY = clampY(y);
		transform.setOffsetX(offsetX);
		transform.setOffsetY(offsetY);
		// Asks the zoom state to notify its observers once both offsets are stored.
		transform.notifyObservers();
	}

	@Override
	public void setZoom(float zoom, float sx, float sy) {
		// changes scale
		float scaleFactor = transform.getScale();
		// Both axes take the same factor, so their ratio holds unless one hits a clamp bound.
		scaleFactor *= zoom;
		scaleFactor = clampScale(scaleFactor);

		// do the same for targetscale and clamp
		float targetScaleFactor = transform.getTargetScale();
		targetScaleFactor *= zoom;
		targetScaleFactor = clampScale(targetScaleFactor);

		// offset around the focus point
		Point pt = clampOffset(scaleFactor, targetScaleFactor);

		// set offsets
		transform.setScale(scaleFactor);
		transform.setTargetScale(targetScaleFactor);
		float offsetX = clampX(pt.x);
		float offsetY = clampY(pt.y);
		// The transform holds the new scales here, so clampX and clampY above used them. The
		// final scales are stored last.
		transform.setOffsetX(offsetX);
		transform.setOffsetY(offsetY);

		// if screen is larger than resolution and we are in landscape
		// and the current resolution is at best quality then scale according
		// to bestfit resolution
		SessionHandler session = SessionManager.getSession();
		// Without a session, only the clamped scales are stored. In landscape at the best-fit
		// resolution, an axis whose scaled frame is smaller than the view is stretched to fill it;
		// e.g. frame width 1280, view 1920, scale 1 becomes 1.5. The offsets were set before this
		// stretch.
		if (session != null) {
			RemoteSettings rcInfo = session.getRemoteSettings();
			ScreenResolution currentResolution = rcInfo.getCurrentResolution();
			ScreenResolution bestFitResolution = rcInfo.getBestFitResolution();
			Configuration config = TVApplication.getInstance().getResources().getConfiguration();
			boolean hasHeightBorders = !(config.orientation == Configuration.ORIENTATION_LANDSCAPE && currentResolution.equals(bestFitResolution));
			if (!hasHeightBorders) {
				if (this.frame.getWidth() * scaleFactor < view.getWidth() && this.frame.getWidth() > 0)
					scaleFactor = view.getWidth() / (float)this.frame.getWidth();
				if (this.frame.getHeight() * targetScaleFactor < view.getHeight() && this.frame.getHeight() > 0)
					targetScaleFactor = view.getHeight() / (float)this.frame.getHeight();
			}
		}
		// set scales
		transform.setScale(scaleFactor);
		transform.setTargetScale(targetScaleFactor);
	}

	@Override
	public void setSize(int w, int h) {
		// Clamps both scales into [minScale, maxScale] without touching offsets, then applies the
		// same landscape best-fit stretch as setZoom, dividing the given w and h by the frame
		// size.
		float svalue = transform.getScale();
		float tvalue = transform.getTargetScale();
		svalue = (svalue <= minScale) ? minScale : ((svalue >= maxScale) ? maxScale : svalue);
		tvalue = (tvalue <= minScale) ? minScale : ((tvalue >= maxScale) ? maxScale : tvalue);
		
		// if screen is larger than resolution and we are in landscape
		// and the current resolution is at best quality then scale according
		// to bestfit resolution
		SessionHandler session = SessionManager.getSession();
		if (session != null) {
			RemoteSettings rcInfo = session.getRemoteSettings();
			ScreenResolution currentResolution = rcInfo.getCurrentResolution();
			ScreenResolution bestFitResolution = rcInfo.getBestFitResolution();
			Configuration config = TVApplication.getInstance().getResources().getConfiguration();
			boolean hasHeightBorders = !(config.orientation == Configuration.ORIENTATION_LANDSCAPE && currentResolution.equals(bestFitResolution));
			if (!hasHeightBorders) {
				if (frame.getWidth() * svalue <= view.getWidth() && frame.getWidth() > 0)
					svalue = w / (float)frame.getWidth();
				if (frame.getHeight() * tvalue <= view.getHeight() && frame.getHeight() > 0)
					tvalue = h / (float)frame.getHeight();
			}
		}
		
		transform.setScale(svalue);
		transform.setTargetScale(tvalue);
	}

	@Override
	public void reset() {
		// update viewport based on target size
		setSize(view.getWidth(), view.getHeight());
	}

	@Override
	public void setViewSize(int width, int height) {
		// Turns a view point into a frame focus point as (offset + coordinate) / scale per axis;
		// e.g. offsetX 600, width 200, scale 2 gives 400. (0,0) resets the focus to the origin.
		if (width == 0 && height == 0) {
			focusPoint.x = 0;
			focusPoint.y = 0;
		} else {
			float scale = transform.getScale();
			float targetScale = transform.getTargetScale();
			focusPoint.x = (int) ((transform.getOffsetX() + width) / scale);
			focusPoint.y = (int) ((transform.getOffsetY() + height) / targetScale);
		}
	}
        
	@Override
	public void setScrollSpeed(float speed) {
		// the argument is ignored; the minimum scale fits the whole frame into the view
		minScale = Math.min((float) view.getWidth() / frame.getWidth(), (float) view.getHeight() / frame.getHeight());
	}

	@Override
	public void update(Observable observable, Object data) {
		float scale = transform.getScale();
		// This test must run before setScrollSpeed replaces minScale. A view that sat at the old
		// minimum is zoomed by new/old, so it stays fully zoomed out; e.g. 0.5 with a new minimum
		// of 0.3 zooms by 0.6.
		if (scale == minScale) {
			setScrollSpeed(0);
			setZoom(minScale / scale, transform.getOffsetX(), transform.getOffsetY());
		}
		else
			setScrollSpeed(0);
		// reset re-clamps both scales to the new range, then setPan re-clamps the offsets against
		// the new sizes and notifies observers.
		reset();
		setPan(transform.getOffsetX(), transform.getOffsetY());
	}
}
