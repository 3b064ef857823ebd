package com.ixnevan.teamviewerlib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 40-byte BITMAPINFOHEADER of a Windows bitmap (little endian), as sent with the cursor
 * image and its mask.
 */
public class BitmapInfoHeader
{
	public static final int SIZE = 40;

	public int size;
	public int width;
	public int height;
	public short planes;
	public short bitCount;
	public int compression;
	public int sizeImage;
	public int xPelsPerMeter;
	public int yPelsPerMeter;
	public int clrUsed;
	public int clrImportant;

	/**
	 * @return the header in the bytes; a header of zeros if there are fewer than 40 bytes
	 */
	public static BitmapInfoHeader fromBytes(byte[] data)
	{
		BitmapInfoHeader h = new BitmapInfoHeader();
		if (data == null || data.length < SIZE)
		{
			HtmlLogger.error("BitmapInfoHeader", "fromBytes: header too short");
			return h;
		}

		ByteBuffer buf = ByteBuffer.wrap(data, 0, SIZE);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		h.size = buf.getInt();
		h.width = buf.getInt();
		h.height = buf.getInt();
		h.planes = buf.getShort();
		h.bitCount = buf.getShort();
		h.compression = buf.getInt();
		h.sizeImage = buf.getInt();
		h.xPelsPerMeter = buf.getInt();
		h.yPelsPerMeter = buf.getInt();
		h.clrUsed = buf.getInt();
		h.clrImportant = buf.getInt();
		return h;
	}

	public byte[] toBytes()
	{
		ByteBuffer buf = ByteBuffer.allocate(SIZE);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.putInt(size);
		buf.putInt(width);
		buf.putInt(height);
		buf.putShort(planes);
		buf.putShort(bitCount);
		buf.putInt(compression);
		buf.putInt(sizeImage);
		buf.putInt(xPelsPerMeter);
		buf.putInt(yPelsPerMeter);
		buf.putInt(clrUsed);
		buf.putInt(clrImportant);
		return buf.array();
	}
}
