/*
 * Worker loop for MultimediaManager: it blocks on the owner's command queue, dispatches each
 * command in order at urgent audio priority and runs until interrupted.
 */
package com.ixnevan.teamviewerlib.manager;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.Command;

class MultimediaThread extends Thread
{
    final MultimediaManager owner;

    MultimediaThread(MultimediaManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        HtmlLogger.info("MultimediaManager", "MultimediaManager thread started");
        Thread.currentThread().setName("MultimediaManager thread");
        // Give this thread a higher priority.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

        // The loop ends only by interruption; any other exception from a command is logged and the
        // next one is taken.
        while (!isInterrupted())
        {
            try
            {
                // blocks till data item is available
                Command cmd = (Command) owner.commandQueue.take();
                owner.dispatchCommand(cmd);
            }
            catch (InterruptedException e)
            {
                // set again interrupted flag, so isInterrupted() returns true
                HtmlLogger.info("MultimediaManager", "MultimediaManager thread interrupt");
                // Catching the exception cleared the flag, and without resetting it take would
                // block again and shutdown's join would not return.
                this.interrupt();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                HtmlLogger.error("MultimediaManager", "caught exception when processing multimedia data: " + e.getMessage());
            }
        }

        HtmlLogger.info("MultimediaManager", "MultimediaManager thread ending");
    }
}
