/*
 * Runnable that logs a caller's message with an EGL error code in hex, so code 255 prints as
 * "0xff". logEglError posts one for each pending error.
 */
package com.ixnevan.remotecontrollib.gui;

import com.ixnevan.teamviewerlib.HtmlLogger;

final class EglErrorLogTask implements Runnable {
    final String message;
    final int errorCode;

    EglErrorLogTask(String string, int i) {
        message = string;
        errorCode = i;
    }

    @Override
    public void run() {
        HtmlLogger.error("ClientViewOpenGL", String.format("%s: EGL error: 0x%x", message, errorCode));
    }
}
