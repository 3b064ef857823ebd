package com.ixnevan.remotecontrollib.gui.fragments;

/**
 * The shown group changed: rebuilds the list while the partner list is online.
 */
class BuddyListPartnerRefreshRunnable implements Runnable
{
  final BuddyListPartnerFragment fragment;

  BuddyListPartnerRefreshRunnable(BuddyListPartnerFragment parent)
  {
    fragment = parent;
  }

  @Override
  public void run()
  {
    fragment.refreshIfOnline();
  }
}
