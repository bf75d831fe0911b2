package util;

import com.google.android.exoplayer2.util.Util;

/** Mirrors ExoPlayer's Util.SDK_INT. */
public final class Platform {
    public static final int API_LEVEL = Util.SDK_INT;
}
