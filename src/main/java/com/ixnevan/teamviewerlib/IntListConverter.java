package com.ixnevan.teamviewerlib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts a list of ints to a parameter value and back: the ints one after the other, each
 * 4 bytes little-endian.
 */
public class IntListConverter
{
    public byte[] toBytes(List<Integer> list)
    {
        ByteBuffer out = ByteBuffer.allocate(list.size() * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (Integer i : list)
        {
            out.putInt(i);
        }
        return out.array();
    }

    public ArrayList<Integer> fromBytes(byte[] data)
    {
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        ArrayList<Integer> list = new ArrayList<Integer>();
        while (in.remaining() >= 4)
        {
            list.add(in.getInt());
        }
        return list;
    }
}
