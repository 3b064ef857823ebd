/*
 * Wraps a resetZoom call so ensureVisible can queue it on the UI thread.
 */
package com.ixnevan.remotecontrollib.gui;

class ClientViewUpdateRunnable implements Runnable
{
  final ClientViewBitmap view;
  
  ClientViewUpdateRunnable(ClientViewBitmap view) 
  {
	  this.view = view;
  }

  public void run()
  {
	  this.view.resetZoom();
  }
}
