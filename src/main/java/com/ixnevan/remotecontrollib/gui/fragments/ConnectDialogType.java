package com.ixnevan.remotecontrollib.gui.fragments;

/**
 * Entries of the partner context menu; the ordinal is the menu item id.
 */
enum ConnectDialogType
{
  CONNECT_PW, CONNECT_CONFIRM, PROPERTIES, DELETE
}
