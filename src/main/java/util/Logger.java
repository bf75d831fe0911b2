package util;

import com.google.android.exoplayer2.util.Log;

/** Mirrors ExoPlayer's util.Log. */
public final class Logger {

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
