package com.ixnevan.teamviewerlib;

import android.graphics.Bitmap;

/**
 * The native screen decoder: decodes the update rectangles of the remote screen into the bitmap
 * given to Init, keeps the tile cache, and draws the screen with OpenGL. Loading the library fails
 * with a LinkageError on first use when it is missing.
 */
public class NativeCompress
{
	static
	{
		System.loadLibrary("compress");
	}

	private NativeCompress()
	{
	}

	public static native void Init(int width, int height, int bitsPerPixel, int quality, long options, Bitmap bitmap);

	public static native void Release();

	public static native void DecodeTilesCombinedCommand(byte[] commandVector, boolean isLocalStream);

	public static native void TileUpdateComplete();

	public static native void DecodeJPEG(int left, int top, int right, int bottom, byte[] data);

	public static native void DecodeXor(int left, int top, int right, int bottom, byte[] data);

	public static native void CopyRectangle(int srcX, int srcY, int left, int top, int right, int bottom);

	public static native void RleDecodeByte(byte[] data, int width, int markers);

	public static native void RleDecodeByte128(byte[] data, int width);

	public static native void SetEncoding256Params(int left, int top, int right, int bottom, int width, byte[] colorTable);

	public static native void DecodeInt(int left, int top, int right, int bottom, byte[] data);

	public static native void DecodeIntWithTable(int left, int top, int right, int bottom, byte[] data, int colorTableSize, byte[] colorTable);

	public static native void RemoveElementsFromTileCache(byte[] indices);

	public static native void ClearTileCache();

	public static native void OpenGLSurfaceCreated();

	public static native void OpenGLSurfaceChanged(int width, int height);

	public static native void OpenGLStep(float scale, float targetScale, int offsetX, int offsetY);
}
