package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.HtmlLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * represents a group of buddies in the buddy list
 * 
 */
public class BuddyGroup implements Displayable {
    @Override
    public String toString() {
           return getDisplayName();
    }

    public String name;
	public int id;
	public boolean accepted = false;
	public boolean visible = false;
	int groupFlags = 0;
	int version = 0;
	int priority = 2;
	byte[] cookie = null;
	String alias;

	/**
	 * Keyed by buddy id. The concurrent map lets this class iterate over the values while buddies
	 * are added or removed.
	 */
	private final Map buddiesById = new ConcurrentHashMap();

	private final ArrayList onlineMembers = new ArrayList();
	private final ArrayList offlineMembers = new ArrayList();
	
	/**
	 * sorts all buddies of the group into the online and offline lists,
	 * each ordered by display name
	 */
	private void rebuildMemberLists() {
		// Works on a snapshot of the map values, so changes made during the rebuild do not affect
		// this pass.
		ArrayList<BuddyListElement> buddies 
			= new ArrayList<BuddyListElement>(buddiesById.values());
		
		/** first clear all previously displayed buddies **/
		synchronized (offlineMembers) {
			offlineMembers.clear();
		}
		synchronized (onlineMembers) {
			onlineMembers.clear();
		}

		for(int i = 0; i < buddies.size(); ++i) {
			BuddyListElement bl = buddies.get(i);
			// A buddy without an account counts as online only in KeepAlive state; an account
			// buddy counts as online when it has at least one machine.
			if(bl.accountId == 0) {
				/** buddies without an account **/
				if(bl.state != SessionMode.KeepAlive) {
					synchronized (offlineMembers) {
						offlineMembers.add(bl);
					}
				} else {
					synchronized (onlineMembers) {
						onlineMembers.add(bl);
					}
					
				}
			} else {
				/** handle accounts **/
				if(bl.hasMachines()) {
					synchronized (onlineMembers) {
						onlineMembers.add(bl);
					}
				} else {
					synchronized (offlineMembers) {
						offlineMembers.add(bl);
					}
				}
			}
		}

		synchronized (offlineMembers) {
			Collections.sort(offlineMembers, new BuddyNameComparator());
		}
		synchronized (onlineMembers) {
			Collections.sort(onlineMembers, new BuddyNameComparator());
		}
	}
	
	/**
	 * Linear scan that returns the first match, or null when none matches.
	 */
	public BuddyListElement findByDyngateId(long dyngateId) {
		for(Object entry: buddiesById.values()) {
			BuddyListElement ble = (BuddyListElement) entry;
			if(ble.dyngateId == dyngateId) {
				return ble;
			}
		}
		return null;
	}

	@Override
	public String getDisplayName() {
		// Falls back to the id when no name is set; for example, id 7 shows as "7".
		return (name != null && name.length() > 0)?name:String.valueOf(id);
	}

	/**
	 * Rebuilds both lists on every call and returns a copy of the requested list. An
	 * unknown mode returns null.
	 */
	public synchronized ArrayList getMembers(GroupType mode) {
		rebuildMemberLists();
		
		ArrayList list = null;

		switch(mode) {
		case Online:
			list = onlineMembers;
			break;
		case Offline:
			list = offlineMembers;
			break;
		default:
			HtmlLogger.error("Group", "unkown member list requested");
		}
		
		return list == null ? null : new ArrayList(list);
	}

	public void removeBuddy(int buddyId) {
		buddiesById.remove(buddyId);
	}
	
	public void addBuddy(BuddyListElement buddy) {
		buddiesById.put(buddy.id, buddy);
		// Also sets the buddy's group reference, which decryptPassword and the response callbacks
		// read for group.id.
		buddy.group = this;
	}

	public BuddyListElement getBuddy(int buddyId) {
		return (BuddyListElement) buddiesById.get(buddyId);
	}
	
	/**
	 * 
	 * @return returns all buddies as a sorted list
	 */
	public ArrayList getAllBuddies() {
		ArrayList list = new ArrayList(buddiesById.values());
		
		Collections.sort(list, new BuddyNameComparator());
		
		return list;
	}
}
