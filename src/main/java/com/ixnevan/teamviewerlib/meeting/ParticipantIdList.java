/*
 * Collects participant ids in insertion order, keeping duplicates and nulls.
 */
package com.ixnevan.teamviewerlib.meeting;

import java.util.ArrayList;
import java.util.List;

/**
 * A snapshot of participant ids.
 */
public class ParticipantIdList
{
    private final List<ParticipantId> ids = new ArrayList<ParticipantId>();

    public void add(ParticipantId id)
    {
        ids.add(id);
    }

    public List<ParticipantId> getList()
    {
        // Returns the backing list, not a copy.
        return ids;
    }
}
