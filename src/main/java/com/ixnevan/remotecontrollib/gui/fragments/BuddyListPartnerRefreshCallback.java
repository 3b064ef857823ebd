package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

/**
 * Partner list login: rebuilds the list once the partner list is online.
 */
class BuddyListPartnerRefreshCallback implements EventListener
{
  final BuddyListPartnerFragment fragment;

  BuddyListPartnerRefreshCallback(BuddyListPartnerFragment parent)
  {
    fragment = parent;
  }

  @Override
  public void handleEvent(EventType type, EventProperties properties)
  {
    fragment.refreshIfOnline();
  }
}
