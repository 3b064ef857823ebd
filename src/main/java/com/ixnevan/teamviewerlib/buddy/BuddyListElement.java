/*
 * Holds one buddy list entry: ids, presence fields, the buddy's machines in a concurrent map keyed
 * by machine id, and an encrypted password decrypted on demand through the keep-alive manager's
 * buddy list with the owning group's id. The display name comes from the first nonempty of alias,
 * name and user name, else the dyngate or account id, and is cached.
 */
package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * represents one buddy list entry
 * 
 */
public class BuddyListElement implements Displayable {
    public int id = 0;
    public long dyngateId = 0;
    // not 0, if this buddy is linked to an account
    public int accountId = 0;
    public BuddyGroup group = null;
    public String alias;
    public int flags = 0;
    public int priority = 0;
    public int rank = 0;
    public int index = 0;
    public String name = "";
    public boolean visibleFlag = true;
    public boolean online = false;
    public ClientType clientType = ClientType.Undefined;
    public SessionMode state;
    public AccountType status = AccountType.Undefined;
    public String userName;
    public String note;
    private byte[] encryptedPassword;
    /**
     * cached display name, reset to null when the alias changes
     */
    public String cachedDisplayName = null;
    /**
     * An account buddy (accountId not 0) goes into its group's online list only while this map is
     * nonempty.
     */
    private Map machines = new ConcurrentHashMap();

    public MachineEntry getOrCreateMachine(int machineId) {
        // Returns the stored entry or registers a new empty one, so the result is never null.
        MachineEntry rval = (MachineEntry)machines.get(machineId);
        if(rval == null) {
            rval = new MachineEntry();
            machines.put(machineId, rval);
        }
        return rval;
    }

    @Override
    public String getDisplayName() {
        // Computed once and reused; only setting cachedDisplayName to null, as AliasUpdateResponse
        // does after an alias change, forces a recompute.
        if(cachedDisplayName == null) {
            if(alias != null && alias.length() > 0) {
                cachedDisplayName = alias;
            } else if(name != null && name.length() > 0) {
                cachedDisplayName = name;
            } else if(userName != null && userName.length() > 0){
                cachedDisplayName = userName;
            } else if(dyngateId != 0) {
                cachedDisplayName = String.valueOf(dyngateId);
            } else {
                cachedDisplayName = String.valueOf(accountId);
            }
        }
        
        return cachedDisplayName;
    }

    public void addMachine(MachineEntry machine) {
        // Keyed by the entry's machineId, so a second entry with that id replaces the first.
        machines.put(machine.machineId, machine);
    }

    public void setEncryptedPassword(byte[] encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    public List getMachines() {
        return new ArrayList(machines.values());
    }

    public void removeMachine(int machineId) {
        machines.remove(machineId);
    }

    public MachineEntry getMachine(int machineId) {
        return (MachineEntry)machines.get(machineId);
    }

    public boolean hasMachines() {
        return machines.size() > 0;
    }

    public boolean hasDyngateId() {     
        return dyngateId != 0;
    }

    public boolean hasAccount() {
        return accountId != 0;
    } 
    
    public String decryptPassword() {
        KeepAliveManager kAMgr = TVApplication.getInstance().getKeepAliveManager();
        if(kAMgr != null) {
            BuddyList bl = kAMgr.getBuddyList();
            if(bl != null) {
                // Passes the owning group's id, so group must already be set, as
                // BuddyGroup.addBuddy does.
                return bl.decryptBuddyData(encryptedPassword, group.id);
            } else {
                HtmlLogger.error("BuddyListElement", "getPassword(): could not decrypt - BL is null");
            }
        } else {
            HtmlLogger.error("BuddyListElement", "getPassword(): could not decrypt - kA is null");
        }
        // Empty string when the manager or buddy list is missing, which hasPassword treats as no
        // password.
        return "";
    }
    
    public boolean hasPassword() {
        String password = decryptPassword();
        if(password == null) {
            HtmlLogger.error("BuddyListElement", "getPassword() returned null!");
        } 
        
        // True only when stored bytes exist and decrypt to a nonempty string; a null result is
        // logged first and counts as false.
        return encryptedPassword != null && encryptedPassword.length != 0 
                && password != null && !password.equals(""); 
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(30);
        buf.append("Buddy id=").append(id);
        buf.append(" alias=").append(alias);
        buf.append(" dyngateID=").append(dyngateId);
        buf.append(" accountID=").append(accountId);

        return buf.toString();
    }
}
