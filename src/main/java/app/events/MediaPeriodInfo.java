/*
 * Immutable description of one media period: its id, the requested and actual start positions, the
 * end position, the duration and flags. The flags say whether the period is last, has a following
 * period, or is dummy or placeholder. The constructor rejects inconsistent flag combinations. The
 * with methods return the same instance when the value is unchanged, otherwise a copy differing in
 * that one field.
 */
package app.events;

import com.google.android.exoplayer2.util.Assertions;

import com.google.android.exoplayer2.source.MediaPeriodId;

import com.google.android.exoplayer2.util.Util;

public final class MediaPeriodInfo {

  public final MediaPeriodId mediaPeriodId;

  public final long requestedPositionUs;

  public final long startPositionUs;

  public final long endPositionUs;

  public final long durationUs;

  public final boolean isLast;

  public final boolean hasNextPeriod;

  public final boolean isDummy;

  public final boolean isPlaceholder;

  public MediaPeriodInfo(
      MediaPeriodId mediaPeriodId,
      long requestedPositionUs,
      long startPositionUs,
      long endPositionUs,
      long durationUs,
      boolean isLast,
      boolean hasNextPeriod,
      boolean isDummy,
      boolean isPlaceholder) {
    // Placeholder and dummy periods must have a following period, and a last period must have none
    // and be neither dummy nor placeholder; any violation throws IllegalArgumentException.
    Assertions.checkArgument(!isPlaceholder || hasNextPeriod);
    Assertions.checkArgument(!isDummy || hasNextPeriod);
    Assertions.checkArgument(!isLast || (!hasNextPeriod && !isDummy && !isPlaceholder));
    this.mediaPeriodId = mediaPeriodId;
    this.requestedPositionUs = requestedPositionUs;
    this.startPositionUs = startPositionUs;
    this.endPositionUs = endPositionUs;
    this.durationUs = durationUs;
    this.isLast = isLast;
    this.hasNextPeriod = hasNextPeriod;
    this.isDummy = isDummy;
    this.isPlaceholder = isPlaceholder;
  }

  public MediaPeriodInfo withRequestedPositionUs(long requestedPositionUs) {
    return requestedPositionUs == this.requestedPositionUs
        ? this
        : new MediaPeriodInfo(
            mediaPeriodId,
            requestedPositionUs,
            startPositionUs,
            endPositionUs,
            durationUs,
            isLast,
            hasNextPeriod,
            isDummy,
            isPlaceholder);
  }

  /**
   * Only startPositionUs changes; requestedPositionUs keeps its old value.
   */
  public MediaPeriodInfo withPositionUs(long positionUs) {
    return positionUs == startPositionUs
        ? this
        : new MediaPeriodInfo(
            mediaPeriodId,
            requestedPositionUs,
            positionUs,
            endPositionUs,
            durationUs,
            isLast,
            hasNextPeriod,
            isDummy,
            isPlaceholder);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Requires the exact class; mediaPeriodId is compared through Util.areEqual, which treats two
    // nulls as equal.
    if (obj == null || MediaPeriodInfo.class != obj.getClass()) {
      return false;
    }
    MediaPeriodInfo other = (MediaPeriodInfo) obj;
    return startPositionUs == other.startPositionUs
        && requestedPositionUs == other.requestedPositionUs
        && endPositionUs == other.endPositionUs
        && durationUs == other.durationUs
        && isLast == other.isLast
        && hasNextPeriod == other.hasNextPeriod
        && isDummy == other.isDummy
        && isPlaceholder == other.isPlaceholder
        && Util.areEqual(mediaPeriodId, other.mediaPeriodId);
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + mediaPeriodId.hashCode();
    // Each long is cast to int, keeping only its low 32 bits; equal objects still hash alike
    // because equals compares the full values.
    result = 31 * result + (int) requestedPositionUs;
    result = 31 * result + (int) startPositionUs;
    result = 31 * result + (int) endPositionUs;
    result = 31 * result + (int) durationUs;
    result = 31 * result + (isLast ? 1 : 0);
    result = 31 * result + (hasNextPeriod ? 1 : 0);
    result = 31 * result + (isDummy ? 1 : 0);
    result = 31 * result + (isPlaceholder ? 1 : 0);
    return result;
  }
}
