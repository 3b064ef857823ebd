/*
 * Contract for a receiver of remote screen images: onFrame hands over each Bitmap with an isLast
 * flag, alongside lifecycle, connection and state callbacks.
 */
package com.ixnevan.teamviewerlib.gui;

import android.graphics.Bitmap;

import com.ixnevan.teamviewerlib.cmdhandler.ConnectionState;

public interface RemoteFrameListener 
{
   public void onFrame(final Bitmap frame, final boolean isLast);
   public void onStart();
   public void onStop();
   public void onRelease();
   
   public void setConnected(boolean bValue);
   
   public boolean isActive();
   public void onStateChanged(final ConnectionState state);
}
