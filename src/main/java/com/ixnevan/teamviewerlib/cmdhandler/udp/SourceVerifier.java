package com.ixnevan.teamviewerlib.cmdhandler.udp;

/**
 * The 16-bit value that marks the UDP frames of one session's sender.
 */
public final class SourceVerifier
{
	private SourceVerifier()
	{
	}

	/**
	 * @return a non-zero value derived from the sender's client id and channel id
	 */
	public static short compute(int clientId, int channelId)
	{
		int h = clientId * 31 + channelId;
		h ^= (h >>> 16);
		short sv = (short)h;
		return sv == 0 ? (short)1 : sv;
	}
}
