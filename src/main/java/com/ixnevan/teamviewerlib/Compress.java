package com.ixnevan.teamviewerlib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;

import com.ixnevan.teamviewerlib.listener.UpdateListener;
import com.ixnevan.teamviewerlib.stream.EncodingRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Compress
{
	private static Compress instance;
	final private Bitmap m_Bitmap;
	private Rect dirtyRect;
	private final int bitDepth;
	private final int maxWidth;
	private final int maxHeight;
	static
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			System.loadLibrary("compress8");
		}
		else
		{
			System.loadLibrary("compress");
		}
		HtmlLogger.info("Compress", " lib loaded");
	}

	
	private Compress(int w, int h, int bitDepth)
    {
		this.bitDepth = bitDepth;
		this.maxWidth = w;
		this.maxHeight = h;
		
		if(bitDepth==16)
			m_Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		else
			m_Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		dirtyRect = new Rect();
		natInit(w, h, bitDepth);
		thread.start();

    }
	
	/**
	 * Creates a new instance of the Compressor object
	 */
	public static synchronized Compress create2(int w, int h, int bd)
	{
		if (instance != null)
		{
			HtmlLogger.error("Compress", "create() s_Instance!=null");
		}
		
		try
		{
			instance = new Compress(w,h, bd);
		}
		catch(UnsatisfiedLinkError e)
		{
			HtmlLogger.error("Compress", "could not loard native lib: " + e.getMessage());
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			HtmlLogger.error("Compress", "create Bitmap throwable: " + e.getMessage());
			Resources resources = TVApplication.getInstance().getResources();
			if(resources != null) 
				TVApplication.showText(resources.getString(StringResourceIds.errorMessage_InternalAndroidError) + e.getMessage(), null);
			else 
				TVApplication.showText("Internal Android error: "+ e.getMessage(), null);
		}
		
		return instance;
	}
	
	/**
	 * Releases all resources of the Compress module
	 */
	public synchronized void close()
	{
		if(m_Bitmap!=null)
			m_Bitmap.recycle();
		instance = null;
		running = false;
		try
		{
			thread.interrupt(); thread.join();
		}
		catch (InterruptedException e)
		{
			HtmlLogger.error("Compress", "interrupted in close " + e.getMessage());
			e.printStackTrace();
		}
		updateListener = null;
	}

	/**
	 * post for decoding
	 */
	public final void handleUpdate(CommandMessage m, UpdateListener ul)
	{
		updateListener = ul;

		try
		{
			updateQueue.put(m);
		}
		catch (InterruptedException e)
		{
			HtmlLogger.error("Compress", "handleUpdate: exception caught " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Cleanup the native heap.
	 */
	public synchronized void release()
	{
		natRelease();
	}

	/**
	 * gets the bitmap object used by decompress for drawing purpose
	 * @return this.bitmap
	 */
	public final Bitmap getBitmap()
	{
		return m_Bitmap;
	}


	private boolean isInsideBitmap(int left, int top, int right, int bottom)
	{
		return left >= 0 && top >= 0 && left <= right && top <= bottom && right <= maxWidth && bottom <= maxHeight;
	}

	final BlockingQueue updateQueue = new LinkedBlockingQueue();
	UpdateListener updateListener;
	volatile boolean running = false;
	final protected Thread thread = new UpdateDecodeThread(this);

	/**
	 * decode the received update and return a confirmation
	 * @return null or the confirmation message
	 */
	final CommandMessage decodeUpdate(CommandMessage aMessage, UpdateListener ul)
	{
		IntValue number = aMessage.getIntParam(CommandField.Number);
		if (number.size>0)
		{
			if (ul != null)
			{
				dirtyRect.inset(-4, -4);
				ul.onUpdate(dirtyRect.left, dirtyRect.top, dirtyRect.right, dirtyRect.bottom);
				dirtyRect.setEmpty();
			}
			int updNumber = number.value;							
			CommandMessage response = new CommandMessage(CommandType.TVCmdUpdateReceived, EncodingRect.DEFAULT);
			response.addParam(ParamField.Number, updNumber);
			return response;
		}

		UIntValue enc = aMessage.getUIntParam(CommandField.Encoding);
		EncodingType encodingType = EncodingType.fromValue(enc.value);
		Rect rect = new Rect();
		BinaryValue val = aMessage.getBinaryParam(CommandField.Rect);
		if (val.size > 0)
		{
			if (val.size != 16)
			{
				HtmlLogger.error("Compress", "TVCmdUpdate.Rect wrong length");
				return null;
			}
			ByteBuffer tmp = ByteBuffer.wrap((byte[]) val.value);
			tmp.order(ByteOrder.LITTLE_ENDIAN);
			rect.left = tmp.getInt();
			rect.top = tmp.getInt();
			rect.right = tmp.getInt();
			rect.bottom = tmp.getInt();
		}
		if (!isInsideBitmap(rect.left, rect.top, rect.right, rect.bottom))
		{
			HtmlLogger.error("Compress", "TVCmdUpdate.Rect out of bounds");
			return null;
		}

		IntValue cached = aMessage.getIntParam(CommandField.DataCached);
		if (cached.size > 0)
		{
			HtmlLogger.error("Compress", "TVCmdUpdate invalid cache command");
			return null;
		}

		val = aMessage.getBinaryParam(CommandField.Data);
		byte[] data = (byte[]) val.value;
		if ((data == null) && (encodingType != EncodingType.EncodingCopyRect) && (encodingType != EncodingType.EncodingRLE256))
		{
			HtmlLogger.error("Compress", "TVCmdUpdate data==null");
			return null;
		}
		else
		{
			switch (encodingType)
			{
				case EncodingXOR_RLE_ZIP:
					natDecodeXor(rect.left, rect.top, rect.right, rect.bottom, data);
					break;
	
				case EncodingCopyRect:
					IntValue srcX = aMessage.getIntParam(CommandField.OldLeft);
					IntValue srcY = aMessage.getIntParam(CommandField.OldTop);
					if (!isInsideBitmap(srcX.value, srcY.value, srcX.value + rect.width(), srcY.value + rect.height()))
					{
						HtmlLogger.error("Compress", "TVCmdUpdate source rect out of bounds");
						return null;
					}
					natCopyRectangle(srcX.value, srcY.value, rect.left, rect.top, rect.right, rect.bottom);
					Rect sourceRect = new Rect(srcX.value, srcY.value, srcX.value + rect.width(), srcY.value + rect.height());
					dirtyRect.union(sourceRect);
					break;
	
				case EncodingRLE:
					BinaryValue colorTable = aMessage.getBinaryParam(CommandField.ColorsPal);
					int colorTableSize = colorTable.size * 8 / bitDepth;
					
					if(bitDepth!=32 && bitDepth != 16)
					{
						assert(false);
						break;
					}
					if (colorTableSize == 0)
					{
					
						natDecodeInt(rect.left, rect.top, rect.right, rect.bottom, data);
					}
					else
					{
						natDecodeIntWithTable(rect.left, rect.top, rect.right, rect.bottom, data, colorTableSize,
								(byte[]) colorTable.value);
					}
					break;
	
				case EncodingRLE256:
					UIntValue width = aMessage.getUIntParam(CommandField.Line);
					BinaryValue pal = aMessage.getBinaryParam(CommandField.ColorsPal);
					natSetEncoding256Params(rect.left, rect.top, rect.right, rect.bottom, width.value, (byte[]) pal.value);
					break;
	
				case EncodingRLE256Line:
					width = aMessage.getUIntParam(CommandField.Line);
					UIntValue markers = aMessage.getUIntParam(CommandField.SameMarker);
					if(markers.size > 0)
						natRleDecodeByte(data, width.value, markers.value);
					else
						natRleDecodeByte128(data, width.value);
					break;
	
				case EncodingJPEG:
					natDecodeJPEG(rect.left, rect.top, rect.right, rect.bottom, data);
					break;
				default:
					HtmlLogger.error("Compress", "encoding " + encodingType + " not implemented!");
			}
			dirtyRect.union(rect);
			return null;
		}
	}
	
	// JNI functions
	/**
	 * copy the image data to the bitmap buffer
	 * 
	 * @param left
	 *            where to write left
	 * @param top
	 *            where to write top
	 * @param right
	 *            where to write right
	 * @param bottom
	 *            where to write bottom
	 * @param srcX
	 *            from where to read left
	 * @param srcY
	 *            from where to read top
	 */
	private native void natCopyRectangle(int srcX, int srcY, int left, int top, int right, int bottom);

	/**
	 * decodes an image from a given byte array to an int array
	 * 
	 * @param left
	 *            where to write left
	 * @param top
	 *            where to write top
	 * @param right
	 *            where to write right
	 * @param bottom
	 *            where to write bottom
	 * @param data
	 *            byte array from which we get the data array
	 */
	private native void natDecodeInt(int left, int top, int right, int bottom, byte[] data);

	/**
	 * decodes an image from a given byte array to an int array, using a color table
	 * 
	 * @param left
	 *            where to write left
	 * @param top
	 *            where to write top
	 * @param right
	 *            where to write right
	 * @param bottom
	 *            where to write bottom
	 * @param data
	 *            byte array from which we get the data array
	 * @param colorTableSize
	 *            the size of the colortable
	 * @param colorTable
	 *            the colortable
	 */
	private native void natDecodeIntWithTable(int left, int top, int right, int bottom, byte[] data, int colorTableSize, byte[] colorTable);

	/**
	 * decodes a JPEG image from a given byte array to the bitmap buffer
	 * 
	 * @param left
	 *            where to write left
	 * @param top
	 *            where to write top
	 * @param right
	 *            where to write right
	 * @param bottom
	 *            where to write bottom
	 * @param data
	 *            byte array from which we get the data array
	 */
	private native void natDecodeJPEG(int left, int top, int right, int bottom, byte[] data);

	/** this should be called once to set the maximum width and height of the desktop */
	private native void natInit(int maxWidth, int maxHeight, int bitDepth);

	/** called to free all internal resources */
	private native void natRelease();

	/**
	 * decodes an image from a given byte array to byte array (0-255) using RLE
	 * 
	 * @param data
	 *            byte array from which we get the data array
	 * @param width
	 *            image width
	 */
	private native void natRleDecodeByte(byte[] data, int width, int markers);

	/**
	 * decodes an image from a given byte array to to byte array (128,129) using RLE
	 * 
	 * @param data
	 *            byte array from which we get the data array
	 * @param width
	 *            image width
	 */
	private native void natRleDecodeByte128(byte[] data, int width);

	/**
	 * used if encoding==EncodingRLE256; we only get encoding parameters and the colortable
	 * 
	 * @param left
	 *            where to write left
	 * @param top
	 *            where to write top
	 * @param right
	 *            where to write right
	 * @param bottom
	 *            where to write bottom
	 * @param width
	 *            image width
	 * @param colorTable
	 *            the colortable
	 */
	private native void natSetEncoding256Params(int left, int top, int right, int bottom, int width, byte[] colorTable);

	/**
	 * decodes an image from a given byte array to an int array using Xor encoding
	 * 
	 * @param left
	 *            where to write left
	 * @param top
	 *            where to write top
	 * @param right
	 *            where to write right
	 * @param bottom
	 *            where to write bottom
	 * @param data
	 *            byte array from which we get the data array
	 */
	private native void natDecodeXor(int left, int top, int right, int bottom, byte[] data);

}
