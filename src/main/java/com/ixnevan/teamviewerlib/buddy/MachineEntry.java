/*
 * Plain data holder for one machine of a buddy; its display name is the dyngate id, and toString
 * shows buddy and dyngate ids.
 */
package com.ixnevan.teamviewerlib.buddy;

public class MachineEntry implements Displayable {
    public int buddyId;
    public int machineId;
    public long dyngateId;
    public AosStatus state;
    public int port;
    public int flags;
    
    @Override
    public String getDisplayName() {
    	return String.valueOf(dyngateId);
    }
    
    @Override
    public String toString() {
    	return "Machine buddyID=" + buddyId + " dyngateID=" + dyngateId;
    }
}
