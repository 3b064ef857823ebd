package com.ixnevan.teamviewerlib;

/**
 * Outcome passed to onAuthResult. LoginHandler never produces ServerWasRestarted.
 */
public enum AuthResult {
    AuthCancelledOrError,  //< session canceled
    AuthDenied,                   //< denied
    AuthOk,            //< accepted
    ServerWasRestarted

}
