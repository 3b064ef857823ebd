/*
 * Immutable display mode made of width, height, color depth and refresh rate. It round-trips
 * through a string with fields separated by an uppercase X, and can be sent to a session as a
 * resolution change command. Equality and hashing use width, height and depth only.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.meeting.CommandSource;

public class ScreenResolution
{
    public final int width;
    public final int height;

    public final int bitsPerPixel;
    public final int frequency;

    public ScreenResolution()
    {
        width = 0;
        height = 0;
        bitsPerPixel = 0;
        frequency = 0;
    }

    public ScreenResolution(final int w, final int h, final int bpp, final int freq)
    {
        width = w;
        height = h;

        bitsPerPixel = bpp;
        frequency = freq;
    }

    /**
     * Expects at least four decimal fields, such as 1920X1080X32X60. Fewer fields throw
     * ArrayIndexOutOfBoundsException, non-numeric ones throw NumberFormatException, and a
     * lowercase x is not treated as a separator.
     */
    public ScreenResolution(final String res)
    {
        final String[] split = res.split("X");
        width = Integer.valueOf(split[0]);
        height = Integer.valueOf(split[1]);
        bitsPerPixel = Integer.valueOf(split[2]);
        frequency = Integer.valueOf(split[3]);
    }

    public String toSerializedString()
    {
        return width + "X" + height + "X" + bitsPerPixel + "X" + frequency;
    }

    public void apply(final SessionHandler s)
    {
        final Command msg = new Command(CommandType.TVCmdChangeScreenResolution, CommandSource.DEFAULT);
        msg.put(ResolutionKey.Width, width);
        msg.put(ResolutionKey.Heigth, height);
        msg.put(ResolutionKey.BPP, bitsPerPixel);
        msg.put(ResolutionKey.Frequency, frequency);

        s.sendCommand(msg, false);
    }

    /**
     * Uses a lowercase x, so the string constructor cannot parse this text back.
     */
    public String toSizeString()
    {
        return width + "x" + height;
    }

    @Override
    public boolean equals(final Object o)
    {
        boolean out = false;
        if (o instanceof ScreenResolution)
        {
            final ScreenResolution other = (ScreenResolution) o;
            // Frequency is ignored, so 1920X1080X32X60 equals 1920X1080X32X75; hashCode mixes the
            // same three fields, so equal objects hash alike.
            out = other.width == width && other.height == height && other.bitsPerPixel == bitsPerPixel;
        }

        return out;
    }

    @Override
    public int hashCode()
    {
        int result = width;
        result = 31 * result + height;
        result = 31 * result + bitsPerPixel;
        return result;
    }
}
