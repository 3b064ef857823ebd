/*
 * Redraws a ClientViewBitmap region given in remote pixels, scaling x by getScale and y by
 * getTargetScale; e.g. (10, 20, 30, 40) at scales 2 and 1.5 becomes (20, 30, 60, 60). Nothing
 * happens without a ZoomState.
 */
package com.ixnevan.remotecontrollib.gui;

import com.ixnevan.teamviewerlib.gesture.ZoomState;

class InvalidateRegionRunnable implements Runnable
{
  final ClientViewBitmap view;
  final int left;
  final int top;
  final int right;
  final int bottom;

  InvalidateRegionRunnable(ClientViewBitmap clientView, int left, int top, int right, int bottom)
  {
    this.view = clientView;
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  @Override
  public void run()
  {
    ZoomState currZoomState = this.view.zoomState;
    if (currZoomState != null)
    {
      float zoomX = currZoomState.getScale();
      float zoomY = currZoomState.getTargetScale();

      this.view.invalidate((int)(this.left * zoomX), (int)(this.top * zoomY), (int)(this.right * zoomX), (int)(this.bottom * zoomY));
    }
  }
}
