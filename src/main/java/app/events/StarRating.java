package app.events;

import android.os.Bundle;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

import com.google.android.exoplayer2.util.Util;

/**
 * A star rating with an integer number of total stars and a star rating. The star rating may be
 * unrated or any value between 0 and the total number of stars.
 */
public final class StarRating extends MediaRating {

  /**
   * Type tag written under MediaRating.KEY_TYPE, so a reader can tell a star rating from other
   * rating types.
   */
  private static final int STAR_RATING = 2;

  public final int maxStars;
  public final float starRating;

  /**
   * Bundle keys are derived from the fixed numbers 1 and 2 and must stay stable for bundles to
   * round-trip.
   */
  public static final String keyMaxStars = Util.intToStringMaxRadix(1);
  public static final String keyStarRating = Util.intToStringMaxRadix(2);

  public static final BundleCreator creator = BundleCreator.STAR_RATING;

  /** Creates an unrated star rating with the specified maximum number of stars. */
  public StarRating(int maxStars) {
    Assertions.checkArgument(maxStars > 0, "maxStars must be a positive integer");
    this.maxStars = maxStars;
    // -1 marks the rating as unrated.
    this.starRating = -1.0F;
  }

  /**
   * Creates a star rating with the specified maximum number of stars and star rating.
   *
   * <p>The star rating value can be any value between 0 and the total number of stars.
   *
   * @param maxStars The maximum number of stars in the rating. Must be greater than zero.
   * @param starRating The star rating.
   */
  public StarRating(int maxStars, float starRating) {
    Assertions.checkArgument(maxStars > 0, "maxStars must be a positive integer");
    // Both bounds are inclusive. With maxStars 5, the values 0 and 5 pass, but 5.5 and NaN fail.
    Assertions.checkArgument(starRating >= 0 && starRating <= maxStars, "starRating is out of range [0, maxStars]");
    this.maxStars = maxStars;
    this.starRating = starRating;
  }

  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt(MediaRating.KEY_TYPE, STAR_RATING);
    bundle.putInt(keyMaxStars, maxStars);
    // An unrated instance writes -1 here.
    bundle.putFloat(keyStarRating, starRating);
    return bundle;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof StarRating)) {return false;}
    StarRating other = (StarRating) obj;
    // Float comparison with ==, so two unrated ratings (-1) with the same maxStars are equal.
    return maxStars == other.maxStars && starRating == other.starRating;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {maxStars, starRating});
  }
}
