/*
 * Measures the device once, on the first getInstance, into a shared object: the screen diagonal in
 * inches and whether a hardware menu key exists, and logs both. The texture limit starts at 0,
 * meaning unlimited, until setMaxTextureSize is called. Screen width, height and dpi are read
 * fresh from the application's display metrics on each call. destroyInstance drops the object so
 * that the next getInstance measures again.
 */
package com.ixnevan.teamviewerlib;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LocalConstraints
{
    private static LocalConstraints instance = null;
    private int maxTextureSize = 0;
    private double screenDiagonal;
    private boolean hardwareMenuButton;

    private LocalConstraints()
    {
        final TVApplication app = TVApplication.getInstance();

        screenDiagonal = computeScreenDiagonal(app);
        hardwareMenuButton = detectHardwareMenuButton(app);

        HtmlLogger.info("LocalConstraints", "ScreenDiagonal is " + screenDiagonal);
        HtmlLogger.info("LocalConstraints", "HardwareMenuButton is " + hardwareMenuButton);
    }

    private final double computeScreenDiagonal(final Context ctx)
    {
        final DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        final double xInches = dm.widthPixels / dm.xdpi;
        final double yInches = dm.heightPixels / dm.ydpi;

        double diagonal;

        // xdpi is compared with the density bucket, and a ratio outside 0.75 to 1.25 counts as a
        // bad report. Both branches yield inches, since pixels divided by dots per inch is inches.
        // For example, 1080x1920 at 480 dpi gives sqrt(2.25² + 4²) ≈ 4.59.
        final double ratio = Math.abs(dm.xdpi / dm.densityDpi);
        if (ratio > 1.25 || ratio < 0.75)
        {
            // reported xdpi does not fit the density, so use the density instead
            final double widthDp = (double) dm.widthPixels / (double) (dm.densityDpi);
            final double heightDp = (double) dm.heightPixels / (double) (dm.densityDpi);
            diagonal = Math.sqrt(widthDp * widthDp + heightDp * heightDp);
        }
        else
            diagonal = Math.sqrt(xInches * xInches + yInches * yInches);

        return diagonal;
    }

    public static LocalConstraints getInstance()
    {
        if (instance == null)
            instance = new LocalConstraints();
        return instance;
    }

    public static void destroyInstance()
    {
        HtmlLogger.info("LocalConstraints", "destroyInstance()");
        instance = null;
    }

    private boolean detectHardwareMenuButton(final Context self)
    {

        // Starts as true, so API levels 10 and below report a menu key, as does an API 14+ device
        // whose reflective call throws one of the caught exceptions. API levels 11 to 13 report
        // none.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= 14)
        {
            final ViewConfiguration config = ViewConfiguration.get(self);

            try
            {
                final Method hasPermanentMenuKey = config.getClass().getMethod("hasPermanentMenuKey");

                //if we found the method, then
                // we explicitly _have_ or _have no_ menu key.
                if (hasPermanentMenuKey != null)
                {
                    // The returned Boolean is unboxed, and its value replaces the true default.
                    final boolean hasMenuButton = (Boolean) hasPermanentMenuKey.invoke(config, (Object[]) null);
                    result = hasMenuButton;
                }
            }
            catch (final IllegalArgumentException e) {}
            catch (final NoSuchMethodException e) {}
            catch (final IllegalAccessException e) {}
            catch (final InvocationTargetException e) {}
        }
        else if (Build.VERSION.SDK_INT > 10)
            result = false;

        return result;
    }

    public final void setMaxTextureSize(int size)
    {
        HtmlLogger.info("LocalConstraints", "MaxTextureSize is " + size);
        // Negative sizes are clamped to 0, which fitsTexture treats as no limit.
        maxTextureSize = size < 0 ? 0 : size;
    }

    public final boolean fitsTexture(int desiredWidth, int desiredHeight)
    {
        // Each side is checked on its own, not the area: with a limit of 2048, 2048x1024 fits but
        // 4096x100 does not.
        return maxTextureSize <= 0 || (desiredWidth <= maxTextureSize && desiredHeight <= maxTextureSize);
    }



    public final int getMaxTextureSize()
    {
        return maxTextureSize;
    }

    public final boolean isLargeScreen()
    {
        // The threshold is in inches of diagonal, measured once when the instance was created.
        return screenDiagonal > 6.5;
    }

    public final int getScreenWidth()
    {
        return TVApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public final int getScreenHeight()
    {
        return TVApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return true, if device has a hardware menu button, else false.
     *         Don't assume that a hardware menu button is there,
     *         ask this function.
     */
    public final boolean hasHardwareMenuButton()
    {
        return hardwareMenuButton;
    }

    public final float getDpi()
    {
        DisplayMetrics dm = TVApplication.getInstance().getResources().getDisplayMetrics();
        // Averages the horizontal and vertical physical dpi, so 400 and 402 give 401.
        float dpi = (dm.xdpi + dm.ydpi) / 2.0f;
        return dpi;
    }
}
