/*
 * Presents several child timelines as one continuous timeline, mapping global window and period
 * indices to a child plus a local index and back. The per-child data lives in MergedTimeline,
 * which the Timeline overrides reach by casting this. That data is the child timelines, their
 * uids, a uid-to-index map and each child's first global window and period index. Period uids
 * become (child uid, child period uid) pairs. Navigation steps inside the current child first,
 * then across children in list or shuffle order, skipping empty children.
 */
package app.events;

import android.util.Pair;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import java.util.Objects;

import com.google.android.exoplayer2.source.ShuffleOrder;

import com.google.android.exoplayer2.util.Util;

public abstract class ConcatenatedTimeline extends Timeline {

  /**
   * Used as the bound for indices into the subclass's per-child arrays, so those arrays need at
   * least this many entries.
   */
  public final int childCount;
  public final boolean isAtomic;
  public final ShuffleOrder shuffleOrder;

  public ConcatenatedTimeline(ShuffleOrder shuffleOrder) {
    isAtomic = false;
    this.shuffleOrder = shuffleOrder;
    // childCount is the number of children, the length of the shuffle order, and is used as such
    // below.
    childCount = shuffleOrder.getLength();
  }

  /**
   * Maps a global window index to the child that holds it; the subclass supplies the lookup.
   */
  public abstract int getChildIndexByWindowIndex(int windowIndex);

  @Override
  public final int getFirstWindowIndex(boolean shuffleModeEnabled) {
    if (childCount == 0) {
      return -1;
    }
    if (isAtomic) {
      shuffleModeEnabled = false;
    }
    int firstWindowIndexInChild = shuffleModeEnabled ? shuffleOrder.getFirstIndex() : FIRST_INDEX;
    MergedTimeline merged = (MergedTimeline) this;
    // Empty children are skipped in the current order, and -1 results when all are empty. E.g.
    // with firstWindowIndices {0, 3} and child 0 empty, the result is 3 plus child 1's own first
    // window index.
    while (merged.timelines[firstWindowIndexInChild].isEmpty()) {
      firstWindowIndexInChild = getNextChildIndex(firstWindowIndexInChild, shuffleModeEnabled);
      if (firstWindowIndexInChild == -1) {
        return -1;
      }
    }
    return merged.firstWindowIndices[firstWindowIndexInChild] + merged.timelines[firstWindowIndexInChild].getFirstWindowIndex(shuffleModeEnabled);
  }

  @Override
  public final int getIndexOfPeriod(Object uid) {
    // Only (child uid, period uid) pairs can match; any other uid, an unknown child uid or a
    // period the child does not know gives -1.
    if (!(uid instanceof Pair)) {
      return -1;
    }
    Pair<?, ?> childUidAndPeriodUid = (Pair<?, ?>) uid;
    Object childUid = childUidAndPeriodUid.first;
    Object periodUidInChild = childUidAndPeriodUid.second;
    MergedTimeline merged = (MergedTimeline) this;
    Integer storedIndex = merged.childIndexByUid.get(childUid);
    int childIndex = storedIndex == null ? -1 : storedIndex;
    if (childIndex == -1) {
      return -1;
    }
    int periodIndexInChild = merged.timelines[childIndex].getIndexOfPeriod(periodUidInChild);
    // E.g. local period 1 in a child whose first global period index is 4 is global period 5.
    return periodIndexInChild != -1 ? merged.firstPeriodIndices[childIndex] + periodIndexInChild : -1;
  }

  @Override
  public final int getLastWindowIndex(boolean shuffleModeEnabled) {
    if (childCount == 0) {
      return -1;
    }
    if (isAtomic) {
      shuffleModeEnabled = false;
    }
    // Without shuffle the search starts at the last child and walks backwards past empty children.
    int lastWindowIndexInChild = shuffleModeEnabled ? shuffleOrder.getLastIndex() : childCount - 1;
    MergedTimeline merged = (MergedTimeline) this;
    while (merged.timelines[lastWindowIndexInChild].isEmpty()) {
      lastWindowIndexInChild = getPreviousChildIndex(lastWindowIndexInChild, shuffleModeEnabled);
      if (lastWindowIndexInChild == -1) {
        return -1;
      }
    }
    return merged.firstWindowIndices[lastWindowIndexInChild] + merged.timelines[lastWindowIndexInChild].getLastWindowIndex(shuffleModeEnabled);
  }

  @Override
  public final int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
    if (isAtomic) {
      // Treat repeat mode one as repeat mode all.
      repeatMode = repeatMode == Player.REPEAT_MODE_ONE
          ? Player.REPEAT_MODE_ALL : repeatMode;
      // Ignore shuffling.
      shuffleModeEnabled = false;
    }

    // Find next window within current child.
    int childIndex = getChildIndexByWindowIndex(windowIndex);
    MergedTimeline merged = (MergedTimeline) this;
    int firstWindowIndexInChild = merged.firstWindowIndices[childIndex];
    // Repeat-all becomes repeat-off inside the child, so the child returns -1 at its end instead
    // of wrapping to its own start, and the search moves on to the next child. Repeat-one is
    // passed through, so the child keeps returning the same window.
    int nextWindowIndexInChild = merged.timelines[childIndex].getNextWindowIndex(
        windowIndex - firstWindowIndexInChild,
        repeatMode == Player.REPEAT_MODE_ALL ? Player.REPEAT_MODE_OFF
            : repeatMode,
        shuffleModeEnabled);
    if (nextWindowIndexInChild != -1) {
      return firstWindowIndexInChild + nextWindowIndexInChild;
    }

    // Find next window in subsequent child.
    int nextChildIndex = getNextChildIndex(childIndex, shuffleModeEnabled);
    // Empty children contribute no windows; the next child is entered at its first window.
    while (nextChildIndex != -1 && merged.timelines[nextChildIndex].isEmpty()) {
      nextChildIndex = getNextChildIndex(nextChildIndex, shuffleModeEnabled);
    }
    if (nextChildIndex != -1) {
      return merged.firstWindowIndices[nextChildIndex]
          + merged.timelines[nextChildIndex].getFirstWindowIndex(shuffleModeEnabled);
    }

    // Wrap around for repeat mode all.
    if (repeatMode == Player.REPEAT_MODE_ALL) {
      return getFirstWindowIndex(shuffleModeEnabled);
    }

    return -1;
  }

  @Override
  public final int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
    if (isAtomic) {
      // Treat repeat mode one as repeat mode all.
      repeatMode = repeatMode == Player.REPEAT_MODE_ONE
          ? Player.REPEAT_MODE_ALL : repeatMode;
      // Ignore shuffling.
      shuffleModeEnabled = false;
    }

    // Find previous window within current child.
    int childIndex = getChildIndexByWindowIndex(windowIndex);
    MergedTimeline merged = (MergedTimeline) this;
    int firstWindowIndexInChild = merged.firstWindowIndices[childIndex];
    // Repeat-all is turned off for the child, so -1 at the child's start hands over to the
    // previous child instead of wrapping inside it.
    int previousWindowIndexInChild = merged.timelines[childIndex].getPreviousWindowIndex(
        windowIndex - firstWindowIndexInChild,
        repeatMode == Player.REPEAT_MODE_ALL ? Player.REPEAT_MODE_OFF
            : repeatMode,
        shuffleModeEnabled);
    if (previousWindowIndexInChild != -1) {
      return firstWindowIndexInChild + previousWindowIndexInChild;
    }

    // Find previous window in previous child.
    int previousChildIndex = getPreviousChildIndex(childIndex, shuffleModeEnabled);
    while (previousChildIndex != -1 && merged.timelines[previousChildIndex]
        .isEmpty()) {
      previousChildIndex = getPreviousChildIndex(previousChildIndex, shuffleModeEnabled);
    }
    if (previousChildIndex != -1) {
      // The previous child is entered at its last window.
      return merged.firstWindowIndices[previousChildIndex]
          + merged.timelines[previousChildIndex].getLastWindowIndex(shuffleModeEnabled);
    }

    // Wrap around for repeat mode all.
    if (repeatMode == Player.REPEAT_MODE_ALL) {
      return getLastWindowIndex(shuffleModeEnabled);
    }

    return -1;
  }

  @Override
  public final Timeline.Period getPeriod(int periodIndex, Timeline.Period period, boolean setIds) {
    MergedTimeline merged = (MergedTimeline) this;
    // Searching exclusively for periodIndex + 1 finds the last child whose first period index is
    // at most periodIndex, which skips empty children with equal starts. E.g. firstPeriodIndices
    // {0, 2, 2, 5} and periodIndex 2 give child 2 and local period 0.
    int childIndex = Util.binarySearchFloor(merged.firstPeriodIndices, periodIndex + 1, false, false);
    int firstWindowIndexInChild = merged.firstWindowIndices[childIndex];
    int firstPeriodIndexInChild = merged.firstPeriodIndices[childIndex];
    merged.timelines[childIndex]
        .getPeriod(periodIndex - firstPeriodIndexInChild, period, setIds);
    // The child fills in its own window index; adding the child's first global window index makes
    // it global.
    period.windowIndex += firstWindowIndexInChild;
    if (setIds) {
      // The period uid becomes (child uid, child period uid), the form getIndexOfPeriod and
      // getPeriodByUid take apart.
      period.uid = Pair.create(merged.uids[childIndex], Objects.requireNonNull(period.uid));
    }
    return period;
  }

  @Override
  public final Timeline.Period getPeriodByUid(Object periodUid, Timeline.Period period) {
    // periodUid must be such a pair, or the cast fails; the child's period is filled in, and its
    // uid is set back to the full pair.
    Pair<?, ?> childUidAndPeriodUid = (Pair<?, ?>) periodUid;
    Object childUid = childUidAndPeriodUid.first;
    Object periodUidInChild = childUidAndPeriodUid.second;
    MergedTimeline merged = (MergedTimeline) this;
    Integer storedIndex = merged.childIndexByUid.get(childUid);
    int childIndex = storedIndex == null ? -1 : storedIndex;
    int firstWindowIndexInChild = merged.firstWindowIndices[childIndex];
    merged.timelines[childIndex].getPeriodByUid(periodUidInChild, period);
    period.windowIndex += firstWindowIndexInChild;
    period.uid = periodUid;
    return period;
  }

  @Override
  public final Object getUidOfPeriod(int periodIndex) {
    MergedTimeline merged = (MergedTimeline) this;
    int childIndex = Util.binarySearchFloor(merged.firstPeriodIndices, periodIndex + 1, false, false);
    int firstPeriodIndexInChild = merged.firstPeriodIndices[childIndex];
    Object periodUidInChild = merged.timelines[childIndex].getUidOfPeriod(periodIndex - firstPeriodIndexInChild);
    // Same child lookup as getPeriod, returning the pair of the child's uid and the child's period
    // uid.
    return Pair.create(merged.uids[childIndex], periodUidInChild);
  }

  @Override
  public final Timeline.Window getWindow(int windowIndex, Timeline.Window window, long defaultPositionProjectionUs) {
    int childIndex = getChildIndexByWindowIndex(windowIndex);
    MergedTimeline merged = (MergedTimeline) this;
    int firstWindowIndexInChild = merged.firstWindowIndices[childIndex];
    int firstPeriodIndexInChild = merged.firstPeriodIndices[childIndex];
    merged.timelines[childIndex].getWindow(windowIndex - firstWindowIndexInChild, window, defaultPositionProjectionUs);
    Object oldUid = merged.uids[childIndex];
    // A child window with the single-window uid takes the child's uid alone, while any other
    // window uid is paired with the child's uid so uids stay distinct across children.
    window.uid = !Timeline.Window.SINGLE_WINDOW_UID.equals(window.uid) ? Pair.create(oldUid, window.uid) : oldUid;
    // The period range moves into global indices, e.g. local periods 0 to 1 in a child starting at
    // period 4 become 4 to 5.
    window.firstPeriodIndex += firstPeriodIndexInChild;
    window.lastPeriodIndex += firstPeriodIndexInChild;
    return window;
  }

  /**
   * Without shuffle, -1 follows the last child; with shuffle the shuffle order decides, including
   * its own -1 at the end.
   */
  public final int getNextChildIndex(int childIndex, boolean shuffleModeEnabled) {
    return shuffleModeEnabled ? shuffleOrder.getNextIndex(childIndex)
        : childIndex < childCount - 1 ? childIndex + 1 : -1;
  }

  public final int getPreviousChildIndex(int childIndex, boolean shuffleModeEnabled) {
    return shuffleModeEnabled ? shuffleOrder.getPreviousIndex(childIndex)
        : childIndex > 0 ? childIndex - 1 : -1;
  }

  public static final int FIRST_INDEX = 0;
}
