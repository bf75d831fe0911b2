package app.events;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.util.Util;

/** Mirrors ExoPlayer's Rating, the bundleable base of StarRating. */
public abstract class MediaRating implements Bundleable {
    /** Bundle key of the rating type (Rating.FIELD_RATING_TYPE). */
    public static final String KEY_TYPE = Util.intToStringMaxRadix(0);
}
