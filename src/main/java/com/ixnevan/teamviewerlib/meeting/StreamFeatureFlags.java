package com.ixnevan.teamviewerlib.meeting;

import android.os.Build;

import com.ixnevan.teamviewerlib.Settings2;

/**
 * For example, API 8 or later with OpenGL ES 2 gives 15 and without it gives 7. Older APIs give 1.
 */
public class StreamFeatureFlags
{
  // flag 8 is only announced when OpenGL ES 2 is available
  public static final long featureFlags = (Build.VERSION.SDK_INT >= 8) ? ((Settings2.getInstance().hasOpenGlEs2() ? 8L : 0L) | 7L) : 1L;
}
