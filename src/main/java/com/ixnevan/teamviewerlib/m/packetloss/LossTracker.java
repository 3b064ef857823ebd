package com.ixnevan.teamviewerlib.m.packetloss;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ids of packets not yet received, as ranges, with the time each range was last requested.
 */
public class LossTracker
{
	private static final long RESEND_INTERVAL = 500;

	private static final class Missing
	{
		PacketId first;
		PacketId last;
		long requested;

		Missing(PacketId first, PacketId last)
		{
			this.first = first;
			this.last = last;
			this.requested = System.currentTimeMillis();
		}
	}

	private final List<Missing> missing = new ArrayList<>();

	/**
	 * @return the lowest missing id, or PacketId.NONE
	 */
	public synchronized PacketId getFirstMissingId()
	{
		PacketId first = PacketId.NONE;
		for(Missing m : missing)
		{
			if(first == PacketId.NONE || m.first.isLessThan(first))
				first = m.first;
		}
		return first;
	}

	public synchronized PacketRange addMissingRange(PacketId first, PacketId last)
	{
		missing.add(new Missing(first, last));
		return new PacketRange(first, last);
	}

	/**
	 * @return true if id was missing; it is missing no more
	 */
	public synchronized boolean markReceived(PacketId id)
	{
		for(int i = 0; i < missing.size(); i++)
		{
			Missing m = missing.get(i);
			if(m.first.isLessOrEqual(id) && id.isLessOrEqual(m.last))
			{
				missing.remove(i);
				if(m.first.isLessThan(id))
				{
					Missing before = new Missing(m.first, id.previous());
					before.requested = m.requested;
					missing.add(before);
				}
				if(id.isLessThan(m.last))
				{
					Missing after = new Missing(id.next(), m.last);
					after.requested = m.requested;
					missing.add(after);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the missing ranges last requested longer ago than the resend interval; they count
	 *         as requested now
	 */
	public synchronized List<PacketRange> getPendingRequests()
	{
		List<PacketRange> pending = new ArrayList<>();
		long now = System.currentTimeMillis();
		for(Iterator<Missing> it = missing.iterator(); it.hasNext();)
		{
			Missing m = it.next();
			if(now - m.requested >= RESEND_INTERVAL)
			{
				m.requested = now;
				pending.add(new PacketRange(m.first, m.last));
			}
		}
		return pending;
	}
}
