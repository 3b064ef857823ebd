/*
 * Keeps one screen decoder per stream. create() builds the instance, whose constructor initialises
 * NativeCompress with the target bitmap and then starts a CompressThread. handleUpdate queues
 * commands from any caller; on the thread, processCommand hands tile data to NativeCompress,
 * collects the changed area in dirtyRect and, on an update-number command, reports that area to
 * the listener and returns an acknowledgement to send. close() stops the thread and recycles the
 * bitmap, while release() frees the native state separately.
 */
package com.ixnevan.teamviewerlib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ixnevan.teamviewerlib.display.ScreenUpdateListener;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.meeting.CommandSource;
import com.ixnevan.teamviewerlib.connection.ActionCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/*
 * decodes screen update commands into a bitmap on a background thread
 */
public class ImageCompressor
{
	/**
	 * Last instance built by create(); close() clears it. If the constructor throws, it keeps its
	 * previous value, which create() then returns.
	 */
	private static ImageCompressor s_Instance;
	private final int bitsPerPixel;
	private final int width;
	private final int height;
	private final int quality;
	private final long options;
	/**
	 * Stays null when sharedBuffer is true, in which case NativeCompress.Init receives null.
	 */
	private Bitmap bitmap;
	/**
	 * Union of all areas decoded since the last update-number command; it is emptied only after
	 * being reported to a listener.
	 */
	private Rect dirtyRect;
	/**
	 * Zero means no local stream, so isLocalStream is then always false.
	 */
	private int streamId = 0;
	/**
	 * Set by handleUpdate on the caller's thread and passed into processCommand by the thread for
	 * each command.
	 */
	ScreenUpdateListener updateListener;

	/**
	 * Unbounded, so put() never waits for room, while take() blocks the thread while the queue is
	 * empty.
	 */
	final BlockingQueue commandQueue = new LinkedBlockingQueue();
	/**
	 * Volatile because close() writes it from another thread than the loop that reads it.
	 */
	volatile boolean running = false;

	static synchronized public ImageCompressor create( int w, int h, int bpp, int quality, long options, boolean sharedBuffer, int streamid )
	{
		if (s_Instance != null)
			HtmlLogger.error("Compress", "create() s_Instance!=null");

		try
		{
			s_Instance = new ImageCompressor(w, h, bpp, quality, options, sharedBuffer, streamid);
		}
		catch (LinkageError e)
		{
			HtmlLogger.error("Compress", "could not load NativeCompress lib: " + e.getMessage());
			TVApplication.showTextById(StringResourceIds.errorMessage_LoadingNativeScreenshotLibrary_Caption);
			SessionManager sessionManager = SessionManager.getInstance();
			sessionManager.onConnectionState(sessionManager.getSessionId(), ActionCode.ERROR_LOADING_NATIVE_LIBRARY);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			HtmlLogger.error("Compress", "create Bitmap throwable: " + t.getMessage());

			Resources r = TVApplication.getInstance().getResources();
			if (r != null)
			{
				String append = r.getString(StringResourceIds.errorMessage_InternalAndroidError) + t.getMessage();
				TVApplication.showText(append, null);
			}
			else
			{
				TVApplication.showText("Internal Android error: " + t.getMessage(), null);
			}
		}

		return s_Instance;
	}

	/**
	 * NativeCompress.Init runs before the thread starts, so no command is decoded before the
	 * native side is set up.
	 */
	private ImageCompressor( int w, int h, int bpp, int quality, long options, boolean sharedBuffer, int streamID )
	{
		bitsPerPixel = bpp;
		width = w;
		height = h;
		this.quality = quality;
		this.options = options;
		streamId = streamID;


		// 16 bits per pixel selects RGB_565; any other depth gets ARGB_8888.
		if (sharedBuffer == false)
		{
			if (bitsPerPixel == 16)
			{
				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
			}
			else
			{
				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
		}

		dirtyRect = new Rect();
		NativeCompress.Init(w, h, bpp, quality, options, bitmap);

		compressThread.start();
	}

	/**
	 * Field initialisers run before the constructor body, so this thread already exists when the
	 * constructor starts it.
	 */
	protected Thread compressThread = new CompressThread(this);

	/**
	 * Right and bottom may equal width and height, and empty rectangles pass; with width 1024,
	 * right = 1024 is accepted and right = 1025 is rejected.
	 */
	private boolean isInsideScreen( int left, int top, int right, int bottom )
	{
		return left >= 0 && top >= 0 && left <= right && top <= bottom && right <= width && bottom <= height;
	}

	final Command processCommand( Command cmd, final ScreenUpdateListener updateListener )
	{
		// A combined command is decoded natively in one call and never answered; it counts as
		// local only when streamId is non-zero and equals the command's stream ID.
		if (cmd.getType() == CommandType.TVCmdCombinedCommands)
		{
			boolean isLocalStream = (streamId != 0) && (streamId == cmd.getParamInt(StreamParam.StreamID).value);
			
			OptionalValue<byte[]> commandVector = cmd.getParamBuffer(CombinedCommandsParam.BCommandVector);
			if (commandVector.length > 0)
			{
				NativeCompress.DecodeTilesCombinedCommand(commandVector.data, isLocalStream);
			}						
			else
			{
				HtmlLogger.error("Compress", "received_Update(): TVCmdCombinedCommands empty!");
			}
			return null;		
		}
		
		
		final Rect rect = new Rect();
		Command answer = null;

		// The presence of Number marks the end of an update; the reply echoes that number back.
		OptionalValue<Integer> TVCmdUpdatereceived = cmd.getParamInt(UpdateParam.Number);
		if (TVCmdUpdatereceived.length > 0)
		{
			// Native tile completion runs only when quality is positive and the bit with value 2
			// is set in options.
			if ((quality > 0) && ((options & 2L) != 0))
			{
				NativeCompress.TileUpdateComplete();
			}

			if (updateListener != null)
			{
				// Grows the area by 4 on each side, e.g. (10,10,20,20) becomes (6,6,24,24).
				// Without a listener the area is neither reported nor cleared and keeps growing.
				dirtyRect.inset(-4, -4);
				updateListener.onUpdate(dirtyRect.left, dirtyRect.top, dirtyRect.right, dirtyRect.bottom);
				dirtyRect.setEmpty();
			}

			int value = TVCmdUpdatereceived.value;
			answer = new Command(CommandType.TVCmdUpdateReceived, CommandSource.DEFAULT);
			answer.addParam(UpdateReceivedParam.Number, value);
		} 
		else
		{
			UpdateEncoding encoding = UpdateEncoding.fromValue(cmd.getParamByte(UpdateParam.Encoding).value);

			// The buffer must hold 16 bytes: four little-endian 32-bit ints for left, top, right
			// and bottom. Without it, rect stays (0,0,0,0).
			OptionalValue<byte[]> rectByteBuffer = cmd.getParamBuffer(UpdateParam.Rect);
			if (rectByteBuffer.length > 0)
			{
				if (rectByteBuffer.length != 16)
				{
					HtmlLogger.error("Compress", "TVCmdUpdate.Rect wrong length");
					return null;
				}
				ByteBuffer buf = ByteBuffer.wrap(rectByteBuffer.data);
				buf.order(ByteOrder.LITTLE_ENDIAN);
				rect.left = buf.getInt();
				rect.top = buf.getInt();
				rect.right = buf.getInt();
				rect.bottom = buf.getInt();
				if (!isInsideScreen(rect.left, rect.top, rect.right, rect.bottom))
				{
					HtmlLogger.error("Compress", "TVCmdUpdate.Rect out of bounds");
					return null;
				}
			}
			OptionalValue<Integer> updateCache = cmd.getParamInt(UpdateParam.DataCached);
			// Only uncached updates are decoded; a cached one is logged and skipped, and no area
			// is added.
			if (updateCache.length <= 0)
			{
				byte[] data = cmd.getParamBuffer(UpdateParam.Data).data;

				switch (encoding)
				{
					case EncodingJPEG:
						NativeCompress.DecodeJPEG(rect.left, rect.top, rect.right, rect.bottom, data);
						break;

					case EncodingXOR_RLE_ZIP:
						NativeCompress.DecodeXor(rect.left, rect.top, rect.right, rect.bottom, data);
						break;

					// The source has the destination's size at OldLeft/OldTop. With rect
					// (100,50,200,150) and old (0,0), the source is (0,0,100,100). Both areas
					// become dirty, the destination through the union after the switch.
					case EncodingCopyRect:
					{
						int x = cmd.getParamInt(UpdateParam.OldLeft).value;
						int y = cmd.getParamInt(UpdateParam.OldTop).value;
						if (!isInsideScreen(x, y, x + rect.width(), y + rect.height()))
						{
							HtmlLogger.error("Compress", "TVCmdUpdate copy source out of bounds");
							return null;
						}
						NativeCompress.CopyRectangle(x, y, rect.left, rect.top, rect.right, rect.bottom);
						Rect source = new Rect(x, y, x + rect.width(), y + rect.height());
						dirtyRect.union(source);
					}
						break;

					// Uses no rectangle; a present SameMarker selects RleDecodeByte, otherwise the
					// 128 variant is used with the line alone.
					case EncodingRLE256Line:
					{
						OptionalValue<Byte> line = cmd.getParamByte(UpdateParam.Line);
						OptionalValue<Byte> sameMarker = cmd.getParamByte(UpdateParam.SameMarker);
						if (sameMarker.length > 0)
						{
							NativeCompress.RleDecodeByte(data, line.value, sameMarker.value);
						}
						else
						{
							NativeCompress.RleDecodeByte128(data, line.value);
						}
					}
						break;

					// Hands the rectangle, line and palette to the native side without the data
					// buffer.
					case EncodingRLE256:
					{
						OptionalValue<Byte> line = cmd.getParamByte(UpdateParam.Line);
						OptionalValue<byte[]> colorsPalette = cmd.getParamBuffer(UpdateParam.ColorsPal);
						NativeCompress.SetEncoding256Params(rect.left, rect.top, rect.right, rect.bottom, line.value, colorsPalette.data);
					}
						break;

					case EncodingRLE:
					{
						OptionalValue<byte[]> colorsPal = cmd.getParamBuffer(UpdateParam.ColorsPal);
						// Palette entries are bytes × 8 / bpp, e.g. 64 bytes at 32 bpp give 16
						// entries and at 16 bpp give 32; zero entries select the table-free
						// decoder.
						int colorsPaletteSize = (colorsPal.length * 8) / bitsPerPixel;
						if ((bitsPerPixel == 32) || (bitsPerPixel == 16))
						{
							if (colorsPaletteSize == 0)
							{
								NativeCompress.DecodeInt(rect.left, rect.top, rect.right, rect.bottom, data);
							}
							else
								NativeCompress.DecodeIntWithTable(rect.left, rect.top, rect.right, rect.bottom, data, colorsPaletteSize, colorsPal.data);
						} else
						{
							assert (false);
						}
					}
						break;

					// An unknown encoding is only logged; its rectangle is still added to the
					// dirty area below.
					default:
						HtmlLogger.error("Compress", "encoding " + encoding + " not implemented!");
						break;
				}

				dirtyRect.union(rect);
			}
			else
			{
				HtmlLogger.error("Compress", "TVCmdUpdate invalid cache command");
			}
		}
		return answer;
	}

	/**
	 * Interrupting wakes the thread from take(), and joining waits for it to finish, so the bitmap
	 * is recycled only after decoding into it has stopped; the native state is left for release().
	 */
	synchronized public void close()
	{
		s_Instance = null;
		running = false;

		try
		{
			if (compressThread != null) {
				compressThread.interrupt();
				compressThread.join();
			}
		}
		catch (InterruptedException e)
		{
			HtmlLogger.error("Compress", "interrupted in close " + e.getMessage());
			e.printStackTrace();
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		updateListener = null;
	}

	/**
	 * Runs on the caller's thread and only queues the command; decoding happens later on the
	 * compress thread.
	 */
	public final void handleUpdate( Command cmd, ScreenUpdateListener updateListener )
	{
		this.updateListener = updateListener;
		try
		{
			commandQueue.put(cmd);
		}
		catch (InterruptedException e)
		{
			HtmlLogger.warning("Compress", "handleUpdate: InterruptedException caught " + e.getMessage());
			e.printStackTrace();
		}
	}

	synchronized public void release()
	{
		NativeCompress.Release();
	}

	/**
	 * Null when a shared buffer was requested or after close().
	 */
	public final Bitmap getBitmap()
	{
		return bitmap;
	}
}
