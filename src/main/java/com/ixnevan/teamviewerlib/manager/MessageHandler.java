package com.ixnevan.teamviewerlib.manager;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its content, resets the session if a SessionManager exists.
 */
class MessageHandler extends Handler
{
    @Override
    public void handleMessage(Message message)
    {
        if (SessionManager.instance != null)
        {
            SessionManager.instance.resetSession();
        }
    }
}
