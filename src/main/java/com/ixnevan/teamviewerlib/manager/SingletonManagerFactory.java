package com.ixnevan.teamviewerlib.manager;

/**
 * Builds the AppSingletonManager of the application.
 */
public interface SingletonManagerFactory
{
    AppSingletonManager create();
}
