package com.ixnevan.teamviewerlib.manager;

import com.ixnevan.teamviewerlib.event.EventEnum;

/**
 * What happened to the connection timeout timer; carried as EP_TIMER with EVENT_TIMER.
 */
public enum TimeoutAction implements EventEnum
{
    CONNECTION_TIMEOUT_START,
    CONNECTION_TIMEOUT_STOP
}
