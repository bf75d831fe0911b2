/*
 * A lambda Bundleable.Creator that checks the stored rating type, then rebuilds the rating from
 * two bundle keys.
 */
package app.events;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.util.Assertions;

/** Mirrors ExoPlayer's Bundleable.Creator of StarRating (StarRating.CREATOR, fromBundle). */
public interface BundleCreator extends Bundleable.Creator<StarRating> {

    /** Rebuilds a StarRating from the bundle StarRating.toBundle writes; -1 stars means unrated. */
    BundleCreator STAR_RATING = bundle -> {
        // Throws IllegalArgumentException when the type key is missing (read as -1) or not 2.
        Assertions.checkArgument(bundle.getInt(MediaRating.KEY_TYPE, -1) == 2);
        int maxStars = bundle.getInt(StarRating.keyMaxStars, 5);
        // A missing maximum defaults to 5 stars; a missing rating reads -1 and selects the unrated
        // constructor.
        float starRating = bundle.getFloat(StarRating.keyStarRating, -1f);
        return starRating == -1f ? new StarRating(maxStars) : new StarRating(maxStars, starRating);
    };
}
