/*
 * Converts cursor images between Android bitmaps and a wire format made of bottom-up rows. The
 * format has a 32-bit blue-green-red-alpha color plane and a 1-bit AND mask in which a set bit
 * marks a transparent pixel, each described by an info header with size 40. createCursorMessage
 * packs a bitmap, both planes, their headers and the hot spot into a cursor command.
 * onCursorReceived goes the other way: it decodes a command into top-down ARGB ints for the
 * MouseHandler, then, when the session settings allow, moves the pointer and sets grabbing.
 */
package com.ixnevan.teamviewerlib;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.input.MouseHandler;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.nio.ByteBuffer;

public class RemoteCursor
{
    /**
     * Null when the no-argument constructor is used; onCursorReceived then still decodes images
     * but applies nothing and logs an error.
     */
    private final MouseHandler mouse;
    
    /**
     * Last received hot spot. Only messages that carry mask info overwrite it, so position-only
     * messages keep the previous value.
     */
    private int hotSpotX;
    private int hotSpotY;
    
    public RemoteCursor()
    {
        mouse = null;
    }

    public RemoteCursor(final MouseHandler inputmouse)
    {
        mouse = inputmouse;
        if (mouse == null)
            HtmlLogger.error("Cursor", "Mouse null on creation");
    }

    /** \brief Creates a TVCmdCursor which transfers the given bitmap
     * Inverse of received_Cursor  
     */
    public static Command createCursorMessage(Bitmap img, int hotspotX, int hotspotY)
    {
        Command cursor = new Command(CommandType.TVCmdCursor);

        byte[] color = createColorData(img);
        byte[] mask = createAndMask(img);

        cursor.put(ParameterKey.Color, color);
        cursor.put(ParameterKey.ColorInfo, createBitmapInfo(img.getWidth(), img.getHeight(), (short)32));

        cursor.put(ParameterKey.Mask, mask);
        cursor.put(ParameterKey.MaskInfo, createBitmapInfo(img.getWidth(), img.getHeight(), (short)1));

        cursor.put(ParameterKey.XHotSpot, hotspotX);
        cursor.put(ParameterKey.YHotSpot, hotspotY);
        return cursor;
    }

    public static byte[] createBitmapInfo(int width, int height, short bitPerPixel)
    {
        BitmapInfoHeader h = new BitmapInfoHeader();

        h.size = 40;
        h.width = width;
        h.height = height;
        h.planes = 1;
        h.bitCount = bitPerPixel;
        h.compression = 0; //RGB (uncompressed)
        int colorPerDWord = 32;
        // Despite the name, this is the row length in bits, rounded up to a multiple of 32 so that
        // each row ends on a 4-byte boundary. Width 20 gives 32 bits at 1 bit per pixel (4 bytes
        // per row, so sizeImage is 80 for height 20) and 640 bits at 32 bits per pixel.
        int dWordPerScanline = (width  * bitPerPixel + colorPerDWord-1)  & ~(colorPerDWord-1);
        int scanlineSizeInByte = dWordPerScanline>>3;
        h.sizeImage = scanlineSizeInByte * height;
        h.xPelsPerMeter = 0; //unknown
        h.yPelsPerMeter = 0; //unknown
        h.clrUsed = 0;//unknown, no palette
        h.clrImportant = 0; //unknown

        return h.toBytes();
    }

    public static byte[] createAndMask(Bitmap img)
    {
        int ARGB[] = new int[img.getWidth() * img.getHeight()];
        img.getPixels(ARGB, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        int colorPerDWord = 32;
        // Same 32-bit rounding at 1 bit per pixel. Width 10 gives 4 bytes per row; only the first
        // 2 are written, and the rest stay 0.
        int dWordPerScanline = (img.getWidth()  + colorPerDWord-1)  & ~(colorPerDWord-1);
        int dataSize = (dWordPerScanline>>3) * img.getHeight();
        byte[] And = new byte[dataSize];

        int srcCol = 0;
        for (int y = 0; y < img.getHeight(); y++)
        {
            // Source rows are read top-down but written bottom-up, so source row 0 lands in the
            // last mask row.
            int pos = (img.getHeight()-1-y) * (dWordPerScanline>>3);

            // Laufende Bitposition ( Alpha-Maske )
            byte BitPos = 0;
            // Alphamaske vorbereiten
            byte tempAnd = 0;

            for (int x = 0; x < img.getWidth(); x++)
            {
                // Any nonzero alpha counts as opaque; the byte cast makes values 128 to 255
                // negative, but they stay nonzero.
                byte Alpha = (byte) Color.alpha(ARGB[srcCol++]);

                // Opaque pixels set their bit, with the leftmost pixel in bit 7, and the byte is
                // inverted on copy. In the mask, opaque becomes 0 and transparent becomes 1.
                // Unused low bits of a partial last byte are 0 before the inversion, so they end
                // up as 1.
                if (Alpha!=0)
                    tempAnd |= (1<<(7 - BitPos));

                // Ein Byte fertig. Dieses wegkopieren
                if (++BitPos == 8)
                {
                    // Alphamaske kopieren
                    And[pos] = (byte) (~tempAnd);
                    pos++;
                    BitPos  = 0;
                    tempAnd = 0;
                }
            }
            // Angebrochenes Byte muss noch rauskopiert werden
            if (BitPos != 0)
            {
                // Alphamaske kopieren
                And[pos] = (byte) (~tempAnd);
                pos++;
            }
        }
        return And;
    }

    /**
     * Writes 4 bytes per pixel in B, G, R, A order, bottom-up. Rows need no padding because 4
     * bytes per pixel already keeps them 4-byte aligned.
     */
    public static byte[] createColorData(Bitmap img)
    {
        int ARGB[] = new int[img.getWidth() * img.getHeight()];
        img.getPixels(ARGB, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        byte[] Xor = new byte[img.getWidth() * img.getHeight() * (32>>3)];

        int srcCol = 0;
        for (int y = 0; y < img.getHeight(); y++)
        {
            // Rows are 4 * width bytes and are written bottom-up like the mask: source row y goes
            // to output row height - 1 - y.
            int pos = (img.getHeight()-1-y) * img.getWidth() * 4;
            for(int x = 0; x < img.getWidth(); x++)
            {
                int col  = ARGB[srcCol++];

                Xor[pos++] = (byte) Color.blue(col);
                Xor[pos++] = (byte) Color.green(col);
                Xor[pos++] = (byte) Color.red(col);
                Xor[pos++] = (byte) Color.alpha(col);
            }
        }
        return Xor;
    }

    public final void onCursorReceived(final Command message)
    {
        byte[] imageDataMask = null;

        BitmapInfoHeader maskinfo = null;
        int andmask_offset = 0;

        int[] cursorimage = null;

        // Without mask info, the image and hot spot are left as they are and only the position
        // part at the end runs.
        OptionalValue<byte[]> pMaskInfo = message.get(ParameterKey.MaskInfo);

        // cursor image only with mask data
        if (pMaskInfo.size > 0)
        {
            maskinfo = BitmapInfoHeader.fromBytes(pMaskInfo.value);

            OptionalValue<byte[]> pMask = message.get(ParameterKey.Mask);
            // Mask info without mask data returns before the position update.
            if (pMask.size == 0)
            {
                HtmlLogger.error("Cursor", "received_Cursor: mask is missing");
                return;
            }
            imageDataMask = pMask.value;

            OptionalValue<byte[]> pColorInfo = message.get(ParameterKey.ColorInfo);

            int colorWidth;
            int colorHeight;

            // HOST/Client DOES NOT WANT TO SEND Color Data
            if (pColorInfo.size <= 0)
            {
                // For a monochrome cursor, the mask holds the XOR plane followed by the AND plane,
                // so the header height counts both and is halved. A 32x64 header gives a 32x32
                // cursor.
                colorWidth = maskinfo.width;
                colorHeight = maskinfo.height /2;
                if (colorWidth <= 0)
                    HtmlLogger.warning("Cursor", "received_Cursor width invalid" + colorWidth);

                if (colorHeight <= 0)
                    HtmlLogger.warning("Cursor", "received_Cursor height invalid" + colorHeight);

                // The product is taken as a long so that an oversized header is rejected instead
                // of overflowing an int.
                long pixelCount = (long) colorWidth * colorHeight;
                if (colorWidth < 0 || colorHeight < 0 || pixelCount > Integer.MAX_VALUE)
                {
                    HtmlLogger.error("Cursor", "received_Cursor: invalid cursor size " + colorWidth + "x" + colorHeight);
                    return;
                }

                // Byte offset where the AND plane starts, computed as (width * height) >> 3
                // because * binds tighter than >>; 32x32 gives 128.
                andmask_offset = colorHeight * colorWidth >> 3;

                // check if all bits are set to 1 in AndMask to transfer it as software Cursor
                // ANDmask ==  0 and XORMask== 1 > Invert
                // check if all pixels are one
                boolean inverted = true;
                {
                    // The cursor is drawn in inverted mode only if every AND byte is 0xFF. An
                    // index past the array end stops the scan and keeps the flag as it stood at
                    // that point.
                    for(int i=0; i < andmask_offset;i++)
                    {
                        try
                        {
                            if ((imageDataMask[(i + andmask_offset)] & 0xFF) != 255) {
                                inverted = false;
                                break;
                            }
                        }
                        catch(ArrayIndexOutOfBoundsException e)
                        {
                            HtmlLogger.error("Cursor", "received_Cursor: ArrayIndexOutOfBoundsException - andmask_offset" + e.getMessage());
                            HtmlLogger.error("Cursor", "received_Cursor: " + maskinfo);
                            break;
                        }
                    }
                }

                // Requires a byte for every XOR pixel bit and, outside inverted mode, the whole
                // AND plane as well. For 32x32 that is (1023 >> 3) + 1 = 128 bytes, or 256 with
                // the AND plane. A zero-sized cursor skips the check and yields an empty image.
                if (pixelCount > 0 && imageDataMask.length < ((pixelCount - 1) >> 3) + 1 + (inverted ? 0 : andmask_offset))
                {
                    HtmlLogger.error("Cursor", "received_Cursor: mask too small for cursor size " + colorWidth + "x" + colorHeight);
                    return;
                }

                // create alpha from and mask and Color from XOR mask
                cursorimage = new int[colorWidth * colorHeight];

                for (int row = 0; row < colorHeight; ++row)
                {
                    int destPos = row * colorWidth;
                    // Destination rows go top-down while source rows are read bottom-up. The
                    // source is indexed as bits with no row padding: bit srcPos sits in byte
                    // srcPos >> 3, at bit 7 - srcPos % 8.
                    int srcPos = (colorHeight - row - 1) * colorWidth;

                    // Fill pixels in the current row
                    for (int col = 0; col < colorWidth; ++col)
                    {
                        int color = 0;
                        int alpha = 0;
                        // In inverted mode, a set XOR bit gives opaque black and a clear one
                        // leaves the pixel fully transparent.
                        if (inverted)
                        {
                            // black from Xor mask
                            if ((imageDataMask[(srcPos >> 3)] & (1 << (7 - srcPos % 8))) != 0)
                            {
                                color = 0x00000000;
                                alpha = 0xFF000000;
                            }
                            else
                                alpha = 0x00000000;
                        }
                        else
                        {
                            // xor mask defines color
                            if ((imageDataMask[(srcPos >> 3)] & (1 << (7 - srcPos % 8))) != 0)
                                color = 0x00FFFFFF;
                            // Otherwise, a set XOR bit gives white, and the bit at the same
                            // position in the AND plane decides the alpha: set means transparent,
                            // clear means opaque.
                            if ((imageDataMask[(srcPos >> 3) + andmask_offset] & (1 << (7 - srcPos % 8))) != 0)
                                alpha = 0x00000000;
                            else
                                alpha = 0xFF000000;
                        }
                        srcPos++;
                        // Compose final pixel, color + transparency
                        cursorimage[destPos++] =  alpha | color;
                    }
                }
            }
            else
            {
                BitmapInfoHeader colorinfo = BitmapInfoHeader.fromBytes(pColorInfo.value);
                // A depth other than 32 only logs a warning here. 16 bits is decoded below, and
                // any other positive depth leaves the zero-filled, fully transparent image.
                if (colorinfo.bitCount != 32)
                    HtmlLogger.warning("Cursor", "received_Cursor colorinfo.biBitCount" + colorinfo.bitCount);

                if (colorinfo.width <= 0)
                    HtmlLogger.warning("Cursor", "received_Cursor width invalid" + colorinfo.width);

                if (colorinfo.height <= 0)
                    HtmlLogger.warning("Cursor", "received_Cursor height invalid" + colorinfo.height);

                colorWidth = colorinfo.width;
                colorHeight = colorinfo.height;

                long pixelCount = (long) colorWidth * colorHeight;
                // Negative sizes, a depth of zero or less, or more than Integer.MAX_VALUE pixels
                // end the method; zero sizes pass with only the warnings above.
                if (colorWidth < 0 || colorHeight < 0 || colorinfo.bitCount <= 0 || pixelCount > Integer.MAX_VALUE)
                {
                    HtmlLogger.error("Cursor", "received_Cursor: invalid cursor format " + colorWidth + "x" + colorHeight + "x" + colorinfo.bitCount);
                    return;
                }


                OptionalValue<byte[]> pColorData = message.get(ParameterKey.Color);
                ByteBuffer colorData = ByteBuffer.wrap(pColorData.value);

                // Compares needed and available sizes in bits as longs; 32x32 at 32 bits needs
                // 32768 bits, which is 4096 bytes.
                if (pixelCount * colorinfo.bitCount > (long) colorData.remaining() * 8)
                {
                    HtmlLogger.error("Cursor", "received_Cursor: color data too small for cursor size " + colorWidth + "x" + colorHeight);
                    return;
                }

                cursorimage = new int[colorWidth * colorHeight];

                // Despite the name, this is a byte count: the width divided by the depth and
                // rounded up, times bytes per pixel. At 32 bits it equals a 1-bit mask row padded
                // to whole 32-bit words (width 20 gives 4, width 40 gives 8). At 16 bits it rounds
                // the width up to 16 bits (width 10 gives 2). It is multiplied by 8 below to give
                // the mask's bit stride per row.
                int LineWidthInBits = (colorWidth/colorinfo.bitCount) + (colorWidth%colorinfo.bitCount>0?1:0);
                LineWidthInBits *= (colorinfo.bitCount/8);

                // The mask must reach the byte that holds the last pixel's bit. For 32x32 at 32
                // bits that is (31 * 32 + 31) >> 3 = 127, so at least 128 bytes are needed.
                if ((colorinfo.bitCount == 32 || colorinfo.bitCount == 16) && pixelCount > 0
                        && imageDataMask.length <= ((long) (colorHeight - 1) * LineWidthInBits * 8 + colorWidth - 1) >> 3)
                {
                    HtmlLogger.error("Cursor", "received_Cursor: mask too small for cursor size " + colorWidth + "x" + colorHeight);
                    return;
                }



                // 32 bit pictures
                if (colorinfo.bitCount == 32 )
                {
                    int rgb;
                    int Offset;
                    int dstPos = 0;
                    //Fill scanlines
                    for (int row = colorHeight - 1; row >= 0; --row)
                    {
                        // The destination is filled from its bottom row up, so the color data,
                        // read in order and stored bottom-up, ends up top-down. Offset walks the
                        // mask in its stored order.
                        dstPos = row * colorWidth;
                        for (int col = 0; col < colorWidth; ++col)
                        {
                            Offset = (colorHeight - row - 1) * LineWidthInBits * 8 + col;

                            int blue = (int)colorData.get() & 0xff;
                            int green = (int)colorData.get() & 0xff;
                            int red = (int)colorData.get() & 0xff;
                            // Bytes arrive as blue, green, red, alpha, the order createColorData
                            // writes. A set AND bit forces alpha to 0; otherwise an alpha of 0 is
                            // treated as opaque, so color data without alpha still shows.
                            int alpha = (int)colorData.get() & 0xff;
                                // AND finds transparent pixels
                            if ((imageDataMask[Offset >> 3] & (1<<(7-Offset%8))) != 0)
                                alpha = 0;
                            else if (alpha <= 0)
                                alpha = 255;

                            rgb = (alpha << 24) | (red << 16) |  (green << 8) | blue;
                            cursorimage[dstPos++] = rgb;
                        }
                    }
                }
                // 16 bit pictures
                else if (colorinfo.bitCount == 16)
                {
                    int rgb;
                    int bits16;
                    int Offset;
                    int dstPos = 0;
                    for (int row = colorHeight - 1; row >= 0; --row)
                    {
                        dstPos = row * colorWidth;
                        for (int col = 0; col < colorWidth; ++col)
                        {
                            Offset = (colorHeight- row-1) * LineWidthInBits * 8 + col;

                            // The first byte is taken as the high byte of the 5-6-5 pixel.
                            bits16 = ((((int)colorData.get() & 0xFF) << 8) | ((int)colorData.get() & 0xFF));

                            // Each channel is widened by a left shift: 0xF800 gives red 0xF8 with
                            // green and blue 0, and 0x001F gives blue 0xF8.
                            rgb = ((bits16 & 0x001F) << 3);         // Blue	
                            rgb |= (((bits16 >> 11) << 3) & 0xFF) << 16; // Red				
                            rgb |= (((bits16 >> 5) << 2) & 0xFF) << 8; // Green	

                            // AND mask finds transparent pix
                            if ((imageDataMask[Offset >> 3] & (1<<(7-Offset%8))) != 0)
                                rgb |= 0;
                            else
                                rgb |= 0xFF000000; // alpha
		
                            // Pixels whose AND bit is set keep alpha 0 and stay transparent; all
                            // others were given full opacity.
                            cursorimage[dstPos++] = rgb;
                        }
                    }
                }
            }

            // Reached only after a decode that did not return early, so the stored hot spot
            // changes only together with a new image.
            hotSpotX = message.getInt(ParameterKey.XHotSpot).value;
            hotSpotY = message.getInt(ParameterKey.YHotSpot).value;

            if (mouse != null && cursorimage != null)
            {
                mouse.setCursor(colorWidth, colorHeight, hotSpotX, hotSpotY, cursorimage);
            }
        }
        // Runs for every message not rejected above, including those without mask info, so
        // position-only cursor messages still move the pointer.
        final SessionHandler client = SessionManager.getSession();
        if (mouse != null && client != null)
        {
            RemoteSettings s = client.getRemoteSettings();
            if (s != null)
            {
            	// The position is applied only when the remote cursor is shown or the session is
            	// a meeting.
            	if (s.isCursorShown() || client.isMeeting())
            	{
            		mouse.setPosition(message.getInt(ParameterKey.X).value, message.getInt(ParameterKey.Y).value);
            		// Grabbing is optional and is applied only when the message carries it.
            		OptionalValue grabbing = message.getBoolean(ParameterKey.Grabbing);
            		if (grabbing.size>0)
            			mouse.setGrabbing((Boolean)grabbing.value);
            	}
            }
            else
                HtmlLogger.error("Cursor","received_Cursor:RemoteSettings is null");
        }
        else
            HtmlLogger.error("Cursor", "received_Cursor: mouse or client is null");
    }
}
