/*
 * Keeps one long counter per StatisticType in an EnumMap. add and get synchronize on the instance,
 * and increment goes through add.
 */
package com.ixnevan.teamviewerlib.cmdhandler.transport;

import java.util.EnumMap;
import java.util.Map;

/**
 * Counts events of the packet-loss control by type.
 */
public class TransportStatistics
{
	private final Map<StatisticType, Long> counters = new EnumMap<>(StatisticType.class);

	public synchronized void add(StatisticType type, long amount)
	{
		Long old = counters.get(type);
		// A type that has never been added is absent from the map and counts from 0. For example,
		// two increments give 2.
		counters.put(type, (old == null ? 0L : old) + amount);
	}

	public void increment(StatisticType type)
	{
		add(type, 1);
	}

	public synchronized long get(StatisticType type)
	{
		Long v = counters.get(type);
		return v == null ? 0L : v;
	}
}
