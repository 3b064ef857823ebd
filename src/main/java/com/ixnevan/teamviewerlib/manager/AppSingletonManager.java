package com.ixnevan.teamviewerlib.manager;

/**
 * The singletons of one application (remote control, meeting, ...), started and stopped by the
 * SingletonManager after the shared ones.
 */
public interface AppSingletonManager
{
    /**
     * creates the application singletons
     */
    void start();

    /**
     * destroys the application singletons
     */
    void stop();

    /**
     * drops the per-session singletons at the end of a session
     */
    void onSessionEnded();
}
