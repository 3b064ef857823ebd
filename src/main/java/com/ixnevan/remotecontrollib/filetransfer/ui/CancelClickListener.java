/*
 * Cancel-button handler for the progress dialog that stops the transfer on one side and clears the
 * path parts of the other.
 */
package com.ixnevan.remotecontrollib.filetransfer.ui;

import android.view.View;

import com.ixnevan.remotecontrollib.filehandler.LocalFileHandler;
import com.ixnevan.remotecontrollib.filehandler.RemoteFileHandler;
import com.ixnevan.teamviewerlib.HtmlLogger;

import java.util.ArrayList;
import java.util.List;

class CancelClickListener implements android.view.View.OnClickListener  {
  final FileTransferProgressDialog dialog;

  CancelClickListener(FileTransferProgressDialog dialog) {
    this.dialog = dialog;
  }

  public void onClick(View view) {
    List<?> pathParts = LocalFileHandler.getInstance().getPathParts();
    HtmlLogger.info("DialogProgress", "Filetransfer cancelled");

    // Non-empty local path parts select the remote handler to close; null or empty ones close the
    // local handler. Either way the other handler's path parts are reset to an empty list. The
    // dialog is not dismissed here.
    if ((pathParts != null) && pathParts.size() > 0) {
      RemoteFileHandler.getInstance().onClose();
      LocalFileHandler.getInstance().setPathParts(new ArrayList());
    } else {
      LocalFileHandler.getInstance().onClose();
      RemoteFileHandler.getInstance().setPathParts(new ArrayList());
    }
  }
}
