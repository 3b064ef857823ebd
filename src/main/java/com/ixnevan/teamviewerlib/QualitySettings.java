/*
 * Holds the screen-transfer settings of a session, derived from a PerformanceMode. Block size and
 * JPEG quality are fixed from the mode when the object is built, while the cursor and wallpaper
 * flags start from the default shared preferences and can be changed later. qualityFromString maps
 * a localized option label to a mode, and getQualityName maps a mode back to its label.
 */
package com.ixnevan.teamviewerlib;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

public class QualitySettings {
    public final PerformanceMode quality;
    public final int blockSize;
    public final int jpegQuality;
    public final boolean supportsCompression;
    public final boolean supportsScaling;
    /**
     * Unlike the final fields above, these two flags stay writable after construction.
     */
    public boolean showRemoteCursor;
    public boolean removeWallpaper;

    public QualitySettings(PerformanceMode mode) {
        quality = mode;

        // Quality selects block size 16 and JPEG quality 100. Auto, Speed and Custom select 8 and
        // 80. Any other value logs and takes 32 and 50. The default branch also lets the compiler
        // see both final fields assigned on every path.
        switch (quality) {
            case Auto:
                blockSize = 8;
                jpegQuality = 80;
                break;
            case Quality:
                blockSize = 16;
                jpegQuality = 100;
                break;
            case Speed:
                blockSize = 8;
                jpegQuality = 80;
                break;
            case Custom:
                blockSize = 8;
                jpegQuality = 80;
                break;
            default:
                HtmlLogger.error("QualitySettings", "Unknown quality level: taking defaults");
                blockSize = 32;
                jpegQuality = 50;
                break;
        }

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());

        supportsCompression = true;
        supportsScaling = true;

        // When a key is absent, the remote cursor is hidden (false) and the wallpaper is removed
        // (true).
        showRemoteCursor = sharedPrefs.getBoolean("SHOW_REMOTE_CURSOR", false);
        removeWallpaper = sharedPrefs.getBoolean("REMOVE_WALLPAPER", true);

    }

    /**
     * Compares the text against the localized option labels. For example, the OptimizeSpeed label
     * gives Speed. Null or any unmatched text gives Auto.
     */
    public static PerformanceMode qualityFromString(String mode) {
        PerformanceMode quality = PerformanceMode.Auto;

        if (mode != null) {
            Resources res = TVApplication.getInstance().getResources();

            if (mode.equals(res.getString(StringResourceIds.options_Automatic))) {
                quality = PerformanceMode.Auto;
            } else if (mode.equals(res.getString(StringResourceIds.options_OptimizeQuality))) {
                quality = PerformanceMode.Quality;
            } else if (mode.equals(res.getString(StringResourceIds.options_OptimizeSpeed))) {
                quality = PerformanceMode.Speed;
            }
        }

        return quality;
    }

    public int getQualityCode() {
        return quality.getCode();
    }

    /**
     * The reverse of qualityFromString for Auto, Quality and Speed. Custom or any other mode logs
     * and returns null.
     */
    public String getQualityName() {
        Resources res = TVApplication.getInstance().getResources();

        String output = null;
        if (quality == PerformanceMode.Auto) {
            output = res.getString(StringResourceIds.options_Automatic);
        } else if (quality == PerformanceMode.Quality) {
            output = res.getString(StringResourceIds.options_OptimizeQuality);
        } else if (quality == PerformanceMode.Speed) {
            output = res.getString(StringResourceIds.options_OptimizeSpeed);
        } else {
            HtmlLogger.error("QualitySettings", "getQualityModeString: unkown mode");
        }

        return output;
    }
}
