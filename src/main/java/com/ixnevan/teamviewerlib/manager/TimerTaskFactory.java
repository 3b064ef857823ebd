package com.ixnevan.teamviewerlib.manager;

import java.util.TimerTask;

/**
 * Builds the task of a timer; each call returns a new task, since a TimerTask can be scheduled once.
 */
public interface TimerTaskFactory
{
    TimerTask create();
}
