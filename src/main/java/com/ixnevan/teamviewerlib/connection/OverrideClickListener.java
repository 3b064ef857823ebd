package com.ixnevan.teamviewerlib.connection;

import android.content.DialogInterface;

/**
 * Button of the "file exists" dialog of an upload: records the answer (override the file) and wakes
 * the upload thread that waits on the lock.
 */
class OverrideClickListener implements DialogInterface.OnClickListener
{
  final SessionFileTransfer owner;
  final Object lock;

  OverrideClickListener(SessionFileTransfer sessionFileTransfer, Object uploadLock)
  {
    owner = sessionFileTransfer;
    lock = uploadLock;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    synchronized (lock)
    {
      owner.overrideConfirmed = true;
      lock.notifyAll();
    }
  }
}
