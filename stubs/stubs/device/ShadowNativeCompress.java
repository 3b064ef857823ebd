// Stands in for the device's copy of the app's native screen decoder, the library "compress"
// (NativeCompress), which this machine lacks: a Robolectric shadow. Init keeps the bitmap the
// remote screen is decoded into; JPEG rectangles are decoded for real through Android's
// BitmapFactory, and CopyRectangle copies pixels within the bitmap. The tile cache and the OpenGL
// drawing are a plain stand-in: their native methods, like the other encodings, which the partner
// stand-in does not send, do nothing (Robolectric's default for native methods of a shadowed class).
package stubs.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixnevan.teamviewerlib.NativeCompress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeCompress.class, isInAndroidSdk = false)
public class ShadowNativeCompress
{
    /** the bitmap given to Init: the remote screen */
    private static Bitmap screen;

    @Implementation
    protected static void __staticInitializer__()
    {
    }

    @Implementation
    protected static void Init(int width, int height, int bitsPerPixel, int quality, long options, Bitmap bitmap)
    {
        screen = bitmap;
    }

    @Implementation
    protected static void Release()
    {
        screen = null;
    }

    /** decodes the JPEG into the rectangle [left, right) x [top, bottom) of the screen */
    @Implementation
    protected static void DecodeJPEG(int left, int top, int right, int bottom, byte[] data)
    {
        Bitmap jpeg = BitmapFactory.decodeByteArray(data, 0, data.length);
        int w = right - left;
        int h = bottom - top;
        int[] pixels = new int[w * h];
        jpeg.getPixels(pixels, 0, w, 0, 0, w, h);
        jpeg.recycle();
        screen.setPixels(pixels, 0, w, left, top, w, h);
    }

    /** copies the rectangle of the screen at (srcX, srcY) to [left, right) x [top, bottom) */
    @Implementation
    protected static void CopyRectangle(int srcX, int srcY, int left, int top, int right, int bottom)
    {
        int w = right - left;
        int h = bottom - top;
        int[] pixels = new int[w * h];
        screen.getPixels(pixels, 0, w, srcX, srcY, w, h);
        screen.setPixels(pixels, 0, w, left, top, w, h);
    }
}
