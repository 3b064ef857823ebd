/*
 * Immutable holder that keeps two Callback references together, set once at construction.
 */
package com.ixnevan.teamviewerlib.buddy;

class CallbackPair {
    final Callback first;
    final Callback second;
    CallbackPair (Callback first, Callback second) {
        this.first = first;
        this.second = second;
    }
}
