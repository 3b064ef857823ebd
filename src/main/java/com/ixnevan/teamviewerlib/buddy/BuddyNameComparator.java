package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.HtmlLogger;

import java.util.Comparator;

public class BuddyNameComparator implements Comparator {
    /**
     * Compares two elements by display name, ignoring case. Elements that are null or have
     * no display name are sorted after the others.
     */
    public int compareNames(Displayable first, Displayable second) {
        int result = 0;
        if (first == null || first.getDisplayName() == null) {
            HtmlLogger.error("BuddyListElement", "object1 or displayname is null");
            return 1;
        }
        if (second == null || second.getDisplayName() == null) {
            HtmlLogger.error("BuddyListElement", "object2 or displayname is null");
            return -1;
        }
        // Case is ignored, so "alice" and "Alice" compare equal and Collections.sort keeps their
        // existing order.
        result = first.getDisplayName().compareToIgnoreCase(second.getDisplayName());
        return result;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        // Both arguments must implement Displayable; any other type fails the cast with
        // ClassCastException.
        return compareNames((Displayable) arg0, (Displayable) arg1);
    }
}
