package com.ixnevan.teamviewerlib.diagnostics;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Test helper put in place of the program's HelperFuncs.timer: a scheduled TimerTask runs on the
 * main looper's clock, so Robolectric's idleFor() runs the program's minute-long timers. Each task
 * is also held, never due, by its own Timer; purge() there tells whether the program cancelled it.
 */
public class LooperTimer extends Timer {
    private static final long NEVER = 365L * 24 * 3600 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void install() {
        HelperFuncs.timer = new LooperTimer();
    }

    private LooperTimer() {
        super(true);
    }

    @Override
    public void schedule(TimerTask task, long delay) {
        Timer holder = new Timer(true);
        holder.schedule(task, NEVER);
        handler.postDelayed(() -> {
            if (holder.purge() == 0) task.run();
            holder.cancel();
        }, delay);
    }

    @Override
    public void schedule(TimerTask task, long delay, long period) {
        Timer holder = new Timer(true);
        holder.schedule(task, NEVER, NEVER);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (holder.purge() != 0) {
                    holder.cancel();
                    return;
                }
                task.run();
                handler.postDelayed(this, period);
            }
        }, delay);
    }
}
