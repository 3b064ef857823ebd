/*
 * Interface for objects that supply a name used for display and sorting.
 */
package com.ixnevan.teamviewerlib.buddy;

public interface Displayable {
    String getDisplayName();
}
