package app.util;

import java.util.Locale;

/** Mirrors ExoPlayer's util.Util: the SDK level and the display locale. */
public final class Util {
    public static final int SDK_INT = com.google.android.exoplayer2.util.Util.SDK_INT;

    public static Locale getDisplayLocale() {
        return com.google.android.exoplayer2.util.Util.getDefaultDisplayLocale();
    }
}
